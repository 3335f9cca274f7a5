/*
 * Shows a release's version and notes, and hands clicks on its update and cancel buttons to
 * listeners the caller sets. Each listener receives the dialog itself, so the caller decides
 * whether to dismiss or keep it.
 */
package com.example.chybox.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.chybox.R;

public class AppUpdateDialog extends Dialog {

    private OnUpdateClickListener onUpdateClickListener;
    private OnCancelClickListener onCancelClickListener;

    public AppUpdateDialog(Context context, int themeResId, String version, String content) {
        super(context, themeResId);
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.tv_version)).setText(version);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // Listeners are read at click time, so they may be set after construction but must be set
        // before a button is pressed; neither button dismisses the dialog on its own.
        findViewById(R.id.btn_update).setOnClickListener(v -> onUpdateClickListener.update(this));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClickListener.cancel(this));
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnUpdateClickListener {
        void update(AppUpdateDialog dialog);
    }

    public interface OnCancelClickListener {
        void cancel(AppUpdateDialog dialog);
    }
}
