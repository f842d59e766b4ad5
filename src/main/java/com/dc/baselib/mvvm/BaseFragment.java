/*
 * Inflates getLayout() without attaching it to the container, which the fragment manager does. It
 * then runs initView and initData on the view before returning it. Both run on every onCreateView
 * call, including when the view is recreated.
 */
package com.dc.baselib.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base page: inflates getLayout(), then initView(view) and initData().
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayout();

    protected void initView(View view) {
    }

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initData();
        return view;
    }
}
