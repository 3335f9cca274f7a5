/*
 * Empty fragment with no view and no added behavior.
 */
package com.example.chybox.ui.fragment;

import androidx.fragment.app.Fragment;

public class ServeFragment extends Fragment {
}
