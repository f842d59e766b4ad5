/*
 * Shows the worker's contracts in a list. initView builds the adapter with no data and then calls
 * getListData. That method creates the repository if needed, observes a fresh LiveData for the
 * result and asks the repository to fill it. A null result, which is how the repository reports
 * failure, empties the list. Tapping a row whose contract has an attachment opens a preview of its
 * images.
 */
package com.dc.module_main.contract;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.home.HomeMainViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表
 */
@Route(path = "/module_main/contract")
public class ContractListActivity extends AbsLifecycleActivity<HomeMainViewModel> {
    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private ContractAdapter adapter;
    private ContractRespository respository;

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
        mTvTitle.setText("合同");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with a null list; rows arrive later through setList in the observer.
        adapter = new ContractAdapter(this, null, -1);
        recyclerView.setAdapter(adapter);


        // Runs after the adapter is attached, because both the observer and the click listener
        // below use it.
        getListData();
    }

    @Override
    public void dataObserver() {

    }

    private void getListData() {
        // Created on first use and then kept, so later calls reuse one repository.
        if (respository == null) {
            respository = new ContractRespository();
        }
        // A new LiveData is made on each call and tied to this activity's lifecycle, so updates
        // stop once the activity is destroyed.
        MutableLiveData<BasePageBean<ContractListBean>> liveData = new MutableLiveData<>();
        liveData.observe(this, bean -> {
            if (bean != null) {
                adapter.setList(bean.getResults());
            } else {
                adapter.setList(new ArrayList<>());
            }
        });
        respository.getWorkerContracts(liveData);

        // 设置监听
        adapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's current list, which is the list last passed to
            // setList.
            ContractListBean bean = adapter.getList().get(position);
            if (bean.getContract() != null && StringUtil.isNotNull(bean.getContract().getAttach())) {
                List<String> stringList = new ArrayList<>();
                // attach is a comma-separated list of images.
                String[] imgs = bean.getContract().getAttach().split(",");
                // For example, "a.jpg,b.jpg" gives two preview entries, kept in the same order.
                for (String img : imgs) {
                    stringList.add(img);
                }

                DialogUtil.showImageListPreview(this, stringList);
            }


        });

    }
}
