// Stand-in for the receipts SDK (Sensibill) web UI fragment: no registry serves it. The partner's
// web UI is not rebuilt; this fragment shows an empty frame so the host screen can run.
package com.getsensibill.web.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.getsensibill.web.data.UiFinishReason;

/** Receipts web UI, connected to the default SensibillSDK. */
public class WebUiFragment extends Fragment {

    /** Implemented by the host activity. */
    public interface Listener {
        void onRequestFinish(UiFinishReason reason);

        void onDisplayNetworkError(boolean networkNotAvailable);
    }

    public WebUiFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
