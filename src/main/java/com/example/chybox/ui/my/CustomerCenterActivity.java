/*
 * Empty activity that the serve tab starts, adding nothing to AppCompatActivity.
 */
package com.example.chybox.ui.my;

import androidx.appcompat.app.AppCompatActivity;

public class CustomerCenterActivity extends AppCompatActivity {
}
