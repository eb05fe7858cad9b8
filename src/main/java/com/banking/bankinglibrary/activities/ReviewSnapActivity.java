package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseCameraFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

/**
 * Shows the picture of one side of the check (1001 front, 1002 back): fresh from the camera (action
 * "KEY_PROCESS_IMAGE", bytes in "KEY_IMAGE_DATA") or the one kept earlier, with the errors found
 * on it. "Use" keeps it for the deposit, "Retake" drops it; either way the deposit screen gets the
 * side back through onNewIntent.
 */
public class ReviewSnapActivity extends IFSActivityController {

    private int side;
    private byte[] image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_snap_activity);
        Intent intent = getIntent();
        side = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        image = "KEY_PROCESS_IMAGE".equals(intent.getAction())
                ? intent.getByteArrayExtra("KEY_IMAGE_DATA") : BaseCameraFragment.capturedImages.get(side);
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        ((ImageView) findViewById(R.id.review_image)).setImageBitmap(bitmap);

        VertifyHardErrors hardErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
        String errors = bitmap == null ? getString(R.string.rdc_error)
                : hardErrors != null ? hardErrors.mStrUserErrorMessage
                : intent.hasExtra("KEY_SERVER_ERRORS") ? intent.getStringExtra("KEY_SERVER_ERRORS")
                : intent.getStringExtra("KEY_SOFT_ERRORS");
        if (!TextUtils.isEmpty(errors)) {
            TextView errorText = findViewById(R.id.review_errors);
            errorText.setText(errors);
            errorText.setVisibility(View.VISIBLE);
        }

        View use = findViewById(R.id.review_use);
        use.setEnabled(bitmap != null);
        use.setOnClickListener(v -> {
            BaseCameraFragment.capturedImages.put(side, image);
            returnToDeposit();
        });
        findViewById(R.id.review_retake).setOnClickListener(v -> {
            BaseCameraFragment.capturedImages.remove(side);
            returnToDeposit();
        });
    }

    /** The deposit screen below takes the side (and the capture's flags) as a new intent. */
    private void returnToDeposit() {
        Intent intent = new Intent(this, RDCGetStartedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_CHECK_SIDE", side);
        intent.putExtra("KEY_IMAGE_PROCESSED", getIntent().getBooleanExtra("KEY_IMAGE_PROCESSED", true));
        intent.putExtra("KEY_CHECK_ERROR", getIntent().getBooleanExtra("KEY_CHECK_ERROR", false));
        intent.putExtra("KEY_VERTIFY_ERRORS", getIntent().getSerializableExtra("KEY_VERTIFY_ERRORS"));
        startActivity(intent);
        finish();
    }
}
