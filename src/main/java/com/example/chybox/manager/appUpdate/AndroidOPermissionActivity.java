/*
 * Opens the system screen where the user can let this app install packages. It reports the outcome
 * through the static sListener and then closes itself.
 */
package com.example.chybox.manager.appUpdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class AndroidOPermissionActivity extends Activity {

    /**
     * Must be set before this activity starts, since onActivityResult calls it directly.
     */
    public static AppDownloadManager.AndroidOInstallPermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; the current permission state decides, so backing out of
        // settings after granting still counts as success.
        if (getPackageManager().canRequestPackageInstalls()) {
            sListener.permissionSuccess();
        } else {
            sListener.permissionFail();
        }
        finish();
    }
}
