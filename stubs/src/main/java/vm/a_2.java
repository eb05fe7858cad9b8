// Stand-in for Hilt's FragmentGetContextFix (dagger.hilt.android.flags.FragmentGetContextFix), which the
// app's hand-written Hilt fragment bases call under the shrunk name vm.a_2. The call hands on to the real
// class.
package vm;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

public final class a_2 {

    private a_2() {
    }

    /**
     * FragmentGetContextFix.isFragmentGetContextFixDisabled: true when the app turned Hilt's fragment
     * getContext() fix off, so getContext() keeps returning the wrapper after detach.
     */
    public static boolean a(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
