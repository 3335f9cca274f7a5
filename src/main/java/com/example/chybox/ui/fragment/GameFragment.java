/*
 * Empty fragment; the no-argument constructor lets the system recreate it, and the other
 * constructor ignores its context.
 */
package com.example.chybox.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class GameFragment extends Fragment {

    public GameFragment() {
    }

    public GameFragment(Context context) {
    }
}
