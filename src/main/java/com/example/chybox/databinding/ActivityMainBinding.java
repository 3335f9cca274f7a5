/*
 * Holds typed references to the views of the activity_main layout. Each view is looked up once by
 * id when the binding is built, so callers reach views through fields instead of repeated lookups.
 */
package com.example.chybox.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.chybox.R;

public final class ActivityMainBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout llHome, llWelfare, llServe, llMy;
    public final ImageView ivHome, ivWelfare, ivServe, ivMy, gameImage;
    public final TextView tvHome, tvWelfare, tvServe, tvMy;

    /**
     * findViewById searches the whole inflated tree; an id absent from the layout leaves its field
     * null here rather than failing.
     */
    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        llHome = rootView.findViewById(R.id.ll_home);
        llWelfare = rootView.findViewById(R.id.ll_welfare);
        llServe = rootView.findViewById(R.id.ll_serve);
        llMy = rootView.findViewById(R.id.ll_my);
        ivHome = rootView.findViewById(R.id.iv_home);
        ivWelfare = rootView.findViewById(R.id.iv_welfare);
        ivServe = rootView.findViewById(R.id.iv_serve);
        ivMy = rootView.findViewById(R.id.iv_my);
        gameImage = rootView.findViewById(R.id.game_image);
        tvHome = rootView.findViewById(R.id.tv_home);
        tvWelfare = rootView.findViewById(R.id.tv_welfare);
        tvServe = rootView.findViewById(R.id.tv_serve);
        tvMy = rootView.findViewById(R.id.tv_my);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root itself,
        // as BaseActivity does through setContentView; the cast requires the layout's root element
        // to be a LinearLayout.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
