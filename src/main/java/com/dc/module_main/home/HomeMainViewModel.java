/*
 * ViewModel that supplies the home screen's data by posting it on event keys: a banner fetched
 * from the server and a fixed menu built locally. Observers must subscribe with this same
 * instance's key fields, because each key comes from EventUtils.getEventKey when the ViewModel is
 * constructed. A banner request that fails or returns nothing is reported on EVENT_FINISHREFRESH
 * so the screen can end its refresh state.
 */
package com.dc.module_main.home;

import android.app.Application;

import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsViewModel;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.baselib.mvvm.EventUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.dc.module_main.home.model.HomeMenuBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeMainViewModel extends AbsViewModel<BaseRespository> {
    public String EVENT_KEY_RELEASE_FAILURE = EventUtils.getEventKey();

    public String EVENT_FINISHREFRESH = EventUtils.getEventKey();
    public String EVENT_GET_WAGES_LIST = EventUtils.getEventKey();//工资确认列表事件key
    public String EVENT_GET_BANNER = EventUtils.getEventKey();
    public String EVENT_GET_MENU_LIST = EventUtils.getEventKey();

    public HomeMainViewModel(Application application) {
        super(application);

    }

    public void getBanner() {
        // The banner is requested only for a logged-in user with stored user info; otherwise
        // nothing is posted on any key.
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUserInfo(getApplication()) != null) {
                // The request runs on the io scheduler and its callbacks run on the Android main
                // thread; the subscription is added as a disposable of this ViewModel.
                addDisposable(MainApiClient.getApiStores().getBanner(0, 0, 3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new SimpleHttpSubscriber<HomeBannerExtendsBean>() {

                            @Override
                            public void onSuccess(HomeBannerExtendsBean data) {
                                // A null banner is not forwarded; the finish-refresh event is
                                // posted instead so the refresh state still ends.
                                if(data!=null)
                                    postData(EVENT_GET_BANNER, data);
                            else
                                    postData(EVENT_FINISHREFRESH, "finsh");

                            }

                            @Override
                            public void onFailure(String message, String code) {
                                postData(EVENT_FINISHREFRESH, "finsh");
                            }
                        })
                );
            }
        }
    }
    /**
     * Builds eight fixed menu entries, each a label, a drawable and a route path, and posts them
     * synchronously; the menu shows them in the order they are added.
     */
    public void getMenuList()
    {
        HomeMenuBean homeMenuBean = new HomeMenuBean();
        List<HomeMenuBean.ResultsBean> results = new ArrayList<>();
        HomeMenuBean.ResultsBean  menuItem= new HomeMenuBean.ResultsBean("考勤", R.drawable.home_attendance,"/module_main/checkhistory/list");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("合同", R.drawable.home_contract,"/module_main/contract");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("工作经历", R.drawable.home_workexperience,"/module_main/workhistory/list");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("用工信息", R.drawable.home_ygxx,"/module_main/employment/list");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("网上维权", R.drawable.home_wswq,"/module_main/protect_power");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("法律援助", R.drawable.home_flyz,"/module_main/legal_aid");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("劳动权利", R.drawable.home_ldql,"/module_main/law/list");
        results.add(menuItem);
        menuItem= new HomeMenuBean.ResultsBean("违法举报", R.drawable.home_wfjb,"/module_main/protect_report/add");
        results.add(menuItem);

        homeMenuBean.setResults(results);
        // Posted directly with no network call, so the menu is available as soon as it is
        // requested.
        postData(EVENT_GET_MENU_LIST, homeMenuBean);
    }
}
