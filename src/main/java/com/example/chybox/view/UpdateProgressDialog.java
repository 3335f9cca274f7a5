/*
 * Horizontal progress dialog for download byte counts.
 */
package com.example.chybox.view;

import android.app.ProgressDialog;
import android.content.Context;

public class UpdateProgressDialog extends ProgressDialog {

    public UpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setProgressStyle(STYLE_HORIZONTAL);
    }

    /**
     * Sets the max first so the new progress is not clamped to the old max; 40 of 100 shows 40%.
     */
    public void setProgress(int currentByte, int totalByte) {
        setMax(totalByte);
        setProgress(currentByte);
    }
}
