/*
 * Lists work-history entries loaded through AttendRespository and opens the detail screen when an
 * entry is tapped. getListData creates a fresh MutableLiveData, observes it with this activity as
 * owner, and hands it to the repository, which posts the result. The observer swaps the adapter's
 * whole list, using an empty list when the result is null.
 */
package com.dc.module_main.workhistory;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.module_main.R;
import com.dc.module_main.attend.AttendRespository;
import com.dc.module_main.attend.model.AttendListExtendsBean;
import com.dc.module_main.home.HomeMainViewModel;

import java.util.ArrayList;

/**
 * 工作经历列表页面
 * */
@Route(path = "/module_main/workhistory/list")
public class WorkHistorytListActivity extends AbsLifecycleActivity<HomeMainViewModel> {


    private TextView mTvTitle;
    private RecyclerView recyclerView;

    private WorkHistoryAdapter adapter;
    private AttendRespository respository;


    @Override
    public void dataObserver() {
    }

    @Override
    protected int getLayout() {
        return R.layout.common_recycle_view;
    }


    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("工作经历");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list and type -1 until the first result arrives.
        adapter = new WorkHistoryAdapter(this, null, -1);
        recyclerView.setAdapter(adapter);
        // Passes the tapped bean through ARouter as the Serializable "bean" extra to the detail
        // route, which reads it back under the same key.
        adapter.setOnItemClickListener((view, position) -> {
            // 跳到详情
            ARouter.getInstance().build("/module_main/workhistory/detail")
                    .withSerializable("bean", adapter.getList().get(position)).navigation();
        });
        //获取列表
        getListData();
    }

    //获取列表
    private void getListData() {
        if (respository == null) {
            respository = new AttendRespository();
        }
        // A new LiveData each call, tied to this activity's lifecycle, so the observer stops
        // receiving once the activity is destroyed.
        MutableLiveData<AttendListExtendsBean> restlist=new MutableLiveData<>();
        restlist.observe(this, (AttendListExtendsBean data) ->{
            // A null result becomes an empty list rather than leaving the adapter's earlier rows
            // in place.
            if(data != null){
                adapter.setList(data.getResults());
            }else{
                adapter.setList(new ArrayList<>());
            }
        });
        respository.getAttendList(restlist);
    }


}
