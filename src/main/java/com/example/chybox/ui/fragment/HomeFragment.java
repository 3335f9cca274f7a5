/*
 * Empty fragment with no view; the home tab shows it.
 */
package com.example.chybox.ui.fragment;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
