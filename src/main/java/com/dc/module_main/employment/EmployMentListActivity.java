/*
 * Pages through job postings, 20 at a time, in a pull-to-refresh list. curPage and listData are
 * shared by the refresh, load-more and response handlers. A refresh resets curPage to 1 and
 * load-more raises it. Each successful response clears listData on page 1, appends the new rows
 * and notifies the adapter, which was built on that same list. Pending requests are collected and
 * disposed in onDestroy. Tapping a row opens the detail screen for that posting.
 */
package com.dc.module_main.employment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.employment.adapter.EmployMentListAdapter;
import com.dc.module_main.employment.model.EmployMentBean;
import com.dc.module_main.protectpower.ProtePowerViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用工信息
 */
@Route(path = "/module_main/employment/list")
public class EmployMentListActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent with each request.
     */
    private int curPage = 1;

    private EmployMentListAdapter mAdapter;
    /**
     * The adapter holds this same instance, so the list must be changed in place, not replaced,
     * for notifyDataSetChanged to show new rows.
     */
    private List<EmployMentBean> listData = new ArrayList<>();
    /**
     * The list requests in flight, dropped when the screen is destroyed.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected int getLayout() {
        return R.layout.common_refresh_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        mTvTitle.setText("用工信息");
        // Must run before the click listener is set, since it creates mAdapter.
        initRcv();
        mAdapter.setOnItemClickListener((view, position) -> {
            EmployMentBean bean = mAdapter.getList().get(position);
            EmployMentDetailActivity.start(mContext, bean);
        });
        // Requests the page in curPage, which is 1 on a fresh screen.
        getListData();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void dataObserver() {
    }


    private void initRcv() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EmployMentListAdapter(this, listData, -1);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));

        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next success clear the old rows before adding new
                // ones.
                curPage = 1;
                getListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so the request asks for the next page.
                curPage++;
                getListData();
            }
        });

    }

    /**
     * 用工信息列表
     */
    public void getListData() {
        // Page size is 20. With a server count of 45, pages give 20, 40 and then 45 rows, and the
        // third page turns load-more off.
        requests.add(MainApiClient.getApiStores().getEmployMents(curPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<BasePageBean<EmployMentBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<EmployMentBean> result) {
                        // Compares against curPage as it is when the response arrives, not as it
                        // was when the request was sent.
                        if (curPage == 1) {
                            listData.clear();
                        }

                        // Rows are appended only when StringUtil.isNotNull accepts the results
                        // list.
                        if (StringUtil.isNotNull(result.getResults())) {
                            listData.addAll(result.getResults());
                        }

                        finishLoad();
                        // Load-more stops once the rows reach the server total; otherwise it is
                        // re-enabled, since a refresh can follow an exhausted list.
                        if (listData.size() >= result.getCount()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        // A full notify is used because page 1 may have removed rows as well as
                        // added them.
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // On failure only the message is shown, and the current rows stay. A failed
                        // load-more gives its page back, so the next one asks for it again.
                        ToastUtils.showToast(message + "");
                        if (curPage > 1) curPage--;
                        finishLoad();

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes all pending requests so their callbacks cannot reach the views after destroy;
        // clear() leaves the container usable.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Ends both indicators, since either a refresh or a load-more may have started the request.
     */
    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

}
