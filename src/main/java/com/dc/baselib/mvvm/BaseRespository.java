package com.dc.baselib.mvvm;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the data sources: keeps its requests for disposal and posts results to LiveBus.
 */
public class BaseRespository {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BaseRespository() {
    }

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    protected void postData(String eventKey, Object value) {
        LiveBus.post(eventKey, value);
    }

    /** Cancels the requests still running. */
    public void unDisposable() {
        mCompositeDisposable.clear();
    }
}
