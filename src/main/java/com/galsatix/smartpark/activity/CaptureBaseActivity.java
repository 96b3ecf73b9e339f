/*
 * Base scanner activity. It reads fromType from the launching intent once, and a scanning flag
 * that onResume arms lets through only the first decode, passing it to the subclass's
 * activityResult together with fromType.
 */
package com.galsatix.smartpark.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galsatix.smartpark.R;

/**
 * The scanner screen. While it is in front, the decoder hands each decoded text to handleDecode;
 * after one result it takes no more until scanAgain() or until the screen comes back to the front.
 */
public abstract class CaptureBaseActivity extends Activity {
    private String fromType;
    /**
     * Starts false, so decodes that arrive before the first onResume are dropped.
     */
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Null when the launcher set no extra; it is passed on unchanged. MainActivity sends "0"
        // for charging and "1" for payment.
        fromType = getIntent().getStringExtra("fromType");
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanAgain();
    }

    public void handleDecode(String result) {
        // The flag is cleared before the callback, so a second decode arriving while the subclass
        // handles the first is ignored.
        if (scanning) {
            scanning = false;
            activityResult(result, fromType);
        }
    }

    public void scanAgain() {
        scanning = true;
    }

    public abstract void activityResult(String result, String fromType);
}
