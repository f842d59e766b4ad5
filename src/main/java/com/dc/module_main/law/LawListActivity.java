/*
 * Shows a paged list of labour-rights documents, fetched 20 per request, with pull-to-refresh and
 * load-more. Tapping a row opens FilePriviewActivity with the document's name and attachments.
 * curPage is the only paging state: refresh resets it to 1, load-more increments it, and
 * getLawList requests whatever page it holds. listData is the list the adapter was built on, so
 * onSuccess edits it in place and then calls notifyDataSetChanged.
 */
package com.dc.module_main.law;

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
import com.dc.module_main.protectpower.FilePriviewActivity;
import com.dc.module_main.protectpower.ProtePowerViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/module_main/law/list")
public class LawListActivity extends AbsLifecycleActivity<ProtePowerViewModel> {
    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LawAdapter mAdapter;
    /**
     * Page to fetch next, starting at 1. A failed load-more steps it back.
     */
    private int curPage = 1;
    private List<LawBean> listData = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.common_refresh_layout;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        mTvTitle.setText("劳动权利");
        initRcv();
        // This must come after initRcv, which creates mAdapter.
        mAdapter.setOnItemClickListener((view, position) -> {
            LawBean bean = mAdapter.getList().get(position);
            FilePriviewActivity.start(mContext, bean.getName(), bean.getAttachements());
        });
        // Requests the first page directly, since curPage is still 1 here.
        getLawList();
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
        mAdapter = new LawAdapter(this, listData, -1);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes onSuccess clear the old rows before adding the fresh page.
                curPage = 1;
                getLawList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before the request is sent, and onFailure undoes this if the request
                // fails.
                curPage++;
                getLawList();
            }
        });
    }

    public void getLawList() {
        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the list and refresh layout are touched.
        MainApiClient.getApiStores().getLaw_infos(curPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<BasePageBean<LawBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<LawBean> bean) {
                        if (curPage == 1) listData.clear();
                        // Results that StringUtil.isNotNull rejects add nothing, but loading still
                        // finishes and the no-more-data state is still updated.
                        if (StringUtil.isNotNull(bean.getResults())) {
                            listData.addAll(bean.getResults());
                        }
                        finishLoad();
                        // Load-more stops once the loaded rows reach the server total.
                        // Otherwise no-more-data is cleared, so paging works again after a
                        // refresh.
                        if (listData.size() >= bean.getCount()) {
                            // With a count of 45, pages 1 and 2 bring 20 and 40 rows, so load-more
                            // stays on. Page 3 reaches 45 and stops it.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // Only the message is shown to the user, not the code. A failed
                        // load-more gives its page back, so the next one asks for it again.
                        ToastUtils.showToast("" + message);
                        if (curPage > 1) curPage--;
                        finishLoad();
                    }

                });
    }

    /**
     * Ends both the refresh and load-more indicators, since callers do not track which one started
     * the request.
     */
    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
