/*
 * Gives each view model a repository of the class its subclass names as type argument, built by
 * reflection through a public no-argument constructor. It also holds a set of the view model's own
 * requests; onCleared clears this set and the repository's.
 */
package com.dc.baselib.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View model with a repository made from its type argument. Requests added here and in the
 * repository are cancelled when the view model is cleared.
 */
public abstract class AbsViewModel<T extends BaseRespository> extends AndroidViewModel {

    public T mRepository;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        try {
            // A repository class without a public no-argument constructor fails here, so creating
            // the view model throws IllegalStateException.
            mRepository = (T) TypeArguments.find(this, BaseRespository.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the repository of " + getClass(), e);
        }
    }

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * LiveBus posts with postValue, so observers get the value on the main thread even when this
     * is called from an Rx worker thread.
     */
    protected void postData(String eventKey, Object value) {
        LiveBus.post(eventKey, value);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the current requests but leaves the set usable, unlike dispose.
        mCompositeDisposable.clear();
        mRepository.unDisposable();
    }
}
