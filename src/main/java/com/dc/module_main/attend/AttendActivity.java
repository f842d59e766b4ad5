/*
 * Shows a list of attendance entries and opens the detail screen for the tapped entry. Each load
 * creates a fresh LiveData and hands it to the repository, which fills it from a network call. The
 * activity observes it on its own lifecycle, refilling the adapter with the results, or emptying
 * it when the call failed.
 */
package com.dc.module_main.attend;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.module_main.R;
import com.dc.module_main.attend.adapter.AttendAdapter;
import com.dc.module_main.attend.model.AttendListExtendsBean;
import com.dc.module_main.home.HomeMainViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

@Route(path = "/module_main/checkhistory/list")
public class AttendActivity extends AbsLifecycleActivity<HomeMainViewModel> implements OnRefreshListener {

    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private LinearLayout mLlState;
    private AttendAdapter adapter;
    private AttendRespository attendRespository;
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.common_recycle_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("考勤");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive later through getListData.
        adapter = new AttendAdapter(this, null, -1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // The tapped row's id goes into the "id" extra, which the detail screen reads with a
            // default of 0.
            ARouter.getInstance().build("/module_main/checkhistory/detail")
                    .withInt("id",adapter.getList().get(position).getId())
                    .navigation();
        });

        getListData();
    }

    /**
     * The repository is created once and reused, but every call makes a new LiveData and observer
     * that stay bound to this activity's lifecycle.
     */
    private void getListData() {

        if (attendRespository == null){
            attendRespository = new AttendRespository();
        }

        MutableLiveData<AttendListExtendsBean> liveData = new MutableLiveData<>();
        attendRespository.getAttendList(liveData);
        liveData.observe(this, extendsBean -> {
            // Null is what the repository posts when the request fails, so the list is cleared
            // instead of keeping stale rows.
            if (extendsBean != null){
                adapter.setList(extendsBean.getResults());
            }else {
                adapter.setList(new ArrayList<>());
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reruns the same full load; the page field plays no part in it.
        getListData();
    }
}
