/*
 * Shows the list of rights-protection channels. The view model is asked to load them, and each
 * list pushed through protePowerListLiveData replaces the adapter's contents. Tapping a row opens
 * FilePriviewActivity with that row's file name and attachments. A title-bar action opens the
 * complaint-filing screen through its ARouter path.
 */
package com.dc.module_main.protectpower;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.adapter.ProtePowerAdapter;
import com.dc.module_main.protectpower.bean.ProtePowerListBean;

import java.util.List;

/**
 * 功能/用途/说明: 维权渠道信息
 *
 */
@Route(path = "/module_main/protect_power")
public class ProtePowerActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private ProtePowerAdapter mAdapter;


    @Override
    protected int getLayout() {
        return R.layout.common_recycle_view;
    }

    @Override
    public void dataObserver() {
        // The observer is registered with this activity as lifecycle owner, so LiveData delivers
        // changes only while the activity is active. Each emitted list replaces the adapter's
        // contents through setList rather than being appended.
        mViewModel.protePowerListLiveData.observe(this, new Observer<List<ProtePowerListBean>>() {
            @Override
            public void onChanged(List<ProtePowerListBean> listData) {
                mAdapter.setList(listData);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("维权渠道信息");
        setRightText("投诉");
        setRightTextListener(view -> ARouter.getInstance().build("/module_main/protect_complain/add").navigation());

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, so rows appear only once the observer hands it
        // data.
        recyclerView.setAdapter(mAdapter = new ProtePowerAdapter(this, null, -1));

        mViewModel.getComplaint_chanels();

        mAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's current list, so this click depends on setList
            // having already supplied the rows.
            ProtePowerListBean item = mAdapter.getList().get(position);
            FilePriviewActivity.start(mContext, item.getFile_name(), item.getAttachments());
        });
    }

    @Override
    protected void initData() {

    }
}
