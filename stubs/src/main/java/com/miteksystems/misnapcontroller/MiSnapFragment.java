// Stand-in for the check capture SDK's (com.miteksystems.misnapcontroller) MiSnapFragment, the camera
// fragment that talks to its host over the default EventBus. This stand-in has no camera device: it shows
// an empty preview area, says it has started, and answers the host's requests as a camera without torch
// or focus would (no torch, focus not reached, shutdown acknowledged). It never produces a frame.
package com.miteksystems.misnapcontroller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TorchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiSnapFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        bus.post(new OnStartedEvent());
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoFocusOnceEvent event) {
        EventBus.getDefault().post(new OnAutoFocusedOnceEvent(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TorchStateEvent event) {
        EventBus.getDefault().post(new OnTorchStateEvent(event.function, -1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShutdownEvent event) {
        EventBus.getDefault().post(new OnShutdownEvent(event.code, event.reason));
    }
}
