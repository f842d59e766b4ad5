package com.dc.baselib.mvvm;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen with a view model of the class given as its type argument.
 */
public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends BaseActivity {

    protected T mViewModel;

    /** Creates mViewModel, then dataObserver(). Subclasses call super first. */
    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewModel = (T) new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(TypeArguments.find(this, AbsViewModel.class));
        dataObserver();
    }

    /** Place to observe the view model's data. */
    protected void dataObserver() {
    }

    /** The LiveBus data of an event key. */
    protected <E> MutableLiveData<E> registerSubscriber(String eventKey, Class<E> tClass) {
        return LiveBus.with(eventKey);
    }
}
