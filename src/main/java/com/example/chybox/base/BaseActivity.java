/*
 * Runs the setup common to activities built on a ViewBinding. onCreate asks the subclass for its
 * binding and shows that binding's root view. It then calls initView, initController and onState
 * in that order, so each later hook can use what the earlier ones set up.
 */
package com.example.chybox.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.example.chybox.view.CustomTitleBar;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {

    protected T binding;

    protected abstract T getBinding();

    protected abstract CustomTitleBar getCustomTitleBar();

    protected abstract void initView();

    protected abstract void initController();

    protected abstract void onState(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getBinding();
        setContentView(binding.getRoot());
        initView();
        initController();
        onState(savedInstanceState);
    }
}
