/*
 * Takes a permission list from its intent extra and asks for it once on fresh creation. It folds
 * every result into one granted flag for the listener parked in YYPerUtils.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Transparent screen that asks for the permissions in its intent, reports the answer to the
 * pending YYPerUtils listener and closes.
 */
public class PerActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation so the still-open system dialog is not requested a second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as Android gives for an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Cleared before finishing and reporting, so a stale listener never receives a later
        // answer.
        OnPerListener onPerListener = YYPerUtils.mOnPerListener;
        YYPerUtils.mOnPerListener = null;
        finish();
        if (onPerListener != null) {
            onPerListener.result(granted, granted ? "" : "权限被拒绝");
        }
    }
}
