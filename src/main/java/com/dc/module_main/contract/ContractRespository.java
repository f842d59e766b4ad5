/*
 * Fetches the worker's contract list page. The request runs on the io scheduler and its result is
 * delivered on the main thread. The subscription is registered through the base class's
 * addDisposable, and the outcome is posted into the caller's LiveData.
 */
package com.dc.module_main.contract;

import androidx.lifecycle.MutableLiveData;

import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.module_main.api.MainApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the worker's contract list.
 */
public class ContractRespository extends BaseRespository {


    /**
     * 获取合同列表
     */
    public void getWorkerContracts(MutableLiveData<BasePageBean<ContractListBean>> liveData) {


        addDisposable(MainApiClient.getApiStores().GetContractList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SimpleHttpSubscriber<BasePageBean<ContractListBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<ContractListBean> bean) {
                        // The page is posted as received; its results list goes straight to the
                        // adapter's setList.
                        liveData.postValue(bean);
                    }

                    @Override
                    public void onFailure(String failMsg, String code) {
                        // null is the only failure signal.
                        liveData.postValue(null);
                    }
                }));


    }


}
