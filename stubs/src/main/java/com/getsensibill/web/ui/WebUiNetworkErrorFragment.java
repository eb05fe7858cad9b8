// Stand-in for the receipts SDK (Sensibill) network-error fragment: no registry serves it. It
// shows an empty frame in place of the partner UI's error page.
package com.getsensibill.web.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Shown in place of the receipts web UI when the network is not available. */
public class WebUiNetworkErrorFragment extends Fragment {

    public WebUiNetworkErrorFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
