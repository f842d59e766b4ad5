/*
 * Sends wage requests through MainApiClient on the io scheduler, handles the results on the main
 * thread, and registers each subscription with addDisposable. getWagesList hands the page to
 * postData under the caller's event key, or null on failure. requestConfirm sets the caller's
 * LiveData on success and posts a COMMON_REFRE event so other screens reload.
 */
package com.dc.module_main.wages;

import androidx.lifecycle.MutableLiveData;

import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.http.newhttp.StrAbsHttpSubscriber;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.home.model.WagesListExtendsBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WageRespository extends BaseRespository {

    /**
     * 获取 工资列表
     * @param event 返回eventBus
     * @param pageSize 每页条数
     * @param page 页码
     * @param isConfirm 是否已确认
     * @param payMonth 月份前缀
     */
    public void getWagesList(String event, int pageSize, int page, Boolean isConfirm, String payMonth){
        // isConfirm is a boxed Boolean, so callers can pass null as well as true or false.
        addDisposable(MainApiClient.getApiStores()
                .getWorkerWages(pageSize, page, isConfirm, payMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<WagesListExtendsBean>() {
                    @Override
                    public void onSuccess(WagesListExtendsBean bean) {
                        postData(event,bean);
                    }

                    @Override
                    public void onFailure(String errorMsg, String code)
                    {
                        // Failure is reported as null under the same event key, so receivers must
                        // treat null as an error.
                        postData(event,null);
                    }
                }));

    }

    /**
     * 请求工资-确认接口
     */
    public void requestConfirm(MutableLiveData<String> liveData, int id){
        // On failure only a toast with the message is shown and liveData is never set, so observers
        // waiting on it are never called.
        addDisposable(MainApiClient.getApiStores()
                .requestWagesConfirm(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StrAbsHttpSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                        // postValue delivers in a later main-thread task, so observers of liveData
                        // run after the EventBus event below has been posted.
                        liveData.postValue(s);
                        //刷新列表和首页
                        EventBus.getDefault().post(new EventBusCommonBean(EventBusCommonBean.COMMON_REFRE));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastUtils.showToast("操作失败:"+msg);

                    }
                }));
    }

}
