/*
 * Lists complaints page by page, 20 per request, with pull-to-refresh and load-more, and opens
 * ProtePowerDetailActivity for a tapped row. curPage and listData are shared by the refresh
 * listener, the load-more listener and getComplaintList's callbacks. Refresh resets curPage to 1,
 * load-more advances it, and a successful first-page response clears listData before appending.
 * listData is the list given to the adapter's constructor, and each successful response ends with
 * notifyDataSetChanged.
 */
package com.dc.module_main.protectpower;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.protectpower.adapter.ComplaintAdapter;
import com.dc.module_main.protectpower.bean.ComplaintListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能/用途/说明: 投诉进度查询
 *
 */
public class ProtePowerListActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the 1-based page for the next request. It is changed only by the two listeners and by
     * a failed load-more.
     */
    private int curPage = 1;
    /**
     * Accumulates every page loaded since the last refresh. It is never reassigned, only cleared
     * and refilled in place, because it is the list handed to the adapter.
     */
    private List<ComplaintListBean> listData = new ArrayList<>();
    private ComplaintAdapter mAdapter;


    @Override
    protected int getLayout() {
        return R.layout.common_refresh_layout;
    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        mTvTitle.setText("投诉进度查询");
        initRcv();
        // The listener is registered after initRcv because mAdapter is created there. It passes
        // the tapped bean to the detail screen.
        mAdapter.setOnItemClickListener((view, position) -> {
            ComplaintListBean item = mAdapter.getList().get(position);
            ProtePowerDetailActivity.start(mContext, item);
        });
        getComplaintList();

    }

    @Override
    protected void initData() {

    }

    private void initRcv() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new ComplaintAdapter(this, listData, -1));

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear listData, so a refresh replaces the
                // list instead of appending to it.
                curPage = 1;
                getComplaintList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curPage++;
                getComplaintList();
            }
        });
    }


    public void getComplaintList() {
        // Requests page curPage with 20 rows. The three nulls leave out the name, case-number and
        // card-number arguments that ProtePowerQueryActivity fills. The call runs on the io
        // scheduler and results arrive on the main thread, where views can be updated.
        MainApiClient.getApiStores().getComplaint_list(curPage, 20, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<BasePageBean<ComplaintListBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<ComplaintListBean> commonBean) {
                        if (curPage == 1) {
                            listData.clear();
                        }
                        if (StringUtil.isNotNull(commonBean.getResults())) {
                            listData.addAll(commonBean.getResults());
                        }
                        // Both indicators are stopped, whichever gesture started the request.
                        finishLoad();
                        // getCount is the total across all pages.
                        if (listData.size() >= commonBean.getCount()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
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
     * Called on both success and failure so that neither the refresh nor the load-more indicator
     * stays active.
     */
    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
