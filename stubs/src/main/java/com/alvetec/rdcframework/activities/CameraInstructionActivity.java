// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) CameraInstructionActivity, the
// screen with capture instructions for the front, the back or the preview. This plain stand-in shows which
// instructions were asked for (extra "com.alvetec.deposit.instructionKind") and closes on a tap.
package com.alvetec.rdcframework.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CameraInstructionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().getStringExtra("com.alvetec.deposit.instructionKind");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(kind == null ? "" : kind);
        text.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        setContentView(text);
    }
}
