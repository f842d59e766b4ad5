/*
 * Shows legal aid channels as a paged list with pull-to-refresh and load-more, built the same way
 * as the attorney tab but with a different endpoint and row type. initView hands listData to the
 * adapter and starts a refresh. The listeners either set curPage to 1 or add one to it, then call
 * getListData. Its success handler empties listData on page 1, appends the page, stops both
 * spinners and compares the list size with the server count.
 */
package com.dc.module_main.legal;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleFragment;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.home.HomeMainViewModel;
import com.dc.module_main.legal.adapter.LegalAidChannelAdapter;
import com.dc.module_main.legal.bean.LegalAidChannelBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*法律援助渠道*/

@Route(path = "/module_main/legal_aid/channel")
public class LegalAidChannelFragment extends AbsLifecycleFragment<HomeMainViewModel> {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LegalAidChannelAdapter mAdapter;
    private int curPage = 1;
    private List<LegalAidChannelBean> listData = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.common_refresh_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        try {
            // Registration errors are only printed, so the views below are still set up.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The adapter ignores the -1 and always uses its own row layout.
        mAdapter = new LegalAidChannelAdapter(getContext(), listData, -1);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The opening load goes through the refresh listener below, which asks for page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the success handler clear listData before adding, so a refresh
                // replaces the list instead of appending to it.
                curPage = 1;
                getListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curPage++;
                getListData();
            }
        });

    }


    /**
     * Requests 20 items per page.
     */
    public void getListData() {
        // Subscribes on an io thread and observes on the main thread, so the callback can change
        // the list and the views.
        MainApiClient.getApiStores().getLawAids(curPage,20).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<BasePageBean<LegalAidChannelBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<LegalAidChannelBean> basePageBean) {
                        // curPage is read when the response arrives, so it reflects the last page
                        // requested.
                        if (curPage == 1) {
                            listData.clear();
                        }
                        if (StringUtil.isNotNull(basePageBean.getResults())) {
                            listData.addAll(basePageBean.getResults());
                        }
                        finishLoad();
                        // With count 30, page one leaves 20 items and load-more stays on. Page two
                        // brings the total to 30, which meets the count and turns load-more off.
                        if(listData.size()>=basePageBean.getCount()){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.setNoMoreData(false);
                        }
                        // The whole list is rebound, since items may have been cleared as well as
                        // added.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastUtils.showToast("" + message);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (curPage > 1) curPage--;
                        finishLoad();
                    }
                });
    }

    /**
     * Both indicators are stopped because one handler serves refresh and load-more alike.
     */
    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void dataObserver() {

    }


    @Override
    protected void initData() {

    }


}
