/*
 * Fetches attendance data over the network and hands each result to a LiveData supplied by the
 * caller. Each request is subscribed on an IO thread, delivers on the main thread and is
 * registered through the base class's addDisposable. Success posts the response bean and failure
 * posts null, which both screens treat as an empty result.
 */
package com.dc.module_main.attend;

import androidx.lifecycle.MutableLiveData;

import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.attend.model.AttendDteailExtendsBean;
import com.dc.module_main.attend.model.AttendListExtendsBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AttendRespository extends BaseRespository {

    public void getAttendList(MutableLiveData<AttendListExtendsBean> liveData){
        // The list request always passes a fixed 100 as its first argument, so callers have no
        // paging control.
        addDisposable(MainApiClient.getApiStores().getWorkerAttend(100).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<AttendListExtendsBean>() {
                    @Override
                    public void onSuccess(AttendListExtendsBean bean) {
                        liveData.postValue(bean);
                    }

                    @Override
                    public void onFailure(String errorMsg, String code) {
                        // Posting null rather than leaving the value unset lets the observer clear
                        // the screen on errors; the message and code are dropped.
                        liveData.postValue(null);
                    }

                }));
    }

    public void getAttendDetail(MutableLiveData<AttendDteailExtendsBean> liveData, int selectYear, int selectMonth, int workId){
        // Year and month arrive as the 1-based values kept by the detail screen, together with its
        // worker id.
        addDisposable(MainApiClient.getApiStores().getWorkerAttendances(1000, selectYear, selectMonth, workId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<AttendDteailExtendsBean>() {
                    @Override
                    public void onSuccess(AttendDteailExtendsBean bean) {
                        liveData.postValue(bean);
                    }

                    @Override
                    public void onFailure(String errorMsg, String code) {
                        liveData.postValue(null);
                    }

                }));
    }
}
