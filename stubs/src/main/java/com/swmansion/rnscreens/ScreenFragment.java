// Stand-in for react-native-screens' ScreenFragment: the library ships only as an npm package
// (Android sources), not on a Maven registry.
package com.swmansion.rnscreens;

import androidx.fragment.app.Fragment;

/** Fragment that hosts one React Native screen. */
public class ScreenFragment extends Fragment {

    public ScreenFragment() {
    }
}
