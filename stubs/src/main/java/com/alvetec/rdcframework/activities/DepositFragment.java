// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositFragment, the SDK's
// deposit screen that a_2.a creates. This plain stand-in shows an empty screen.
package com.alvetec.rdcframework.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class DepositFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
