/*
 * Looks up one complaint by case number, together with a name and a card number, and opens its
 * details. start carries a bill number under "billNo", and initView reads it and binds the input
 * rows. initData pre-fills the case-number row with it and wires up the query button. A query asks
 * for page 1 with a page size of 1, then passes the first result to ProtePowerDetailActivity or
 * shows a not-found message.
 */
package com.dc.module_main.protectpower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.protectpower.bean.ComplaintListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能/用途/说明: 投诉进度查询
 *
 */
public class ProtePowerQueryActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private NestedScrollView nestedscrollview;
    private ItemWithTitleView itNo;
    private ItemWithTitleView itName;
    private ItemWithTitleView itCardNo;
    private TextView btnQuery;
    private String billNo;


    public static void start(Context mContext, String billNo) {
        Intent intent = new Intent(mContext, ProtePowerQueryActivity.class);
        intent.putExtra("billNo", billNo);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_prote_power_query;
    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        billNo = getIntent().getStringExtra("billNo");
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("投诉进度查询");
        nestedscrollview = findViewById(R.id.nestedscrollview);
        itNo = findViewById(R.id.it_no);
        itName = findViewById(R.id.it_name);
        itCardNo = findViewById(R.id.it_card_no);
        btnQuery = findViewById(R.id.btn_query);

    }

    @Override
    protected void initData() {
        // Without a billNo extra, getStringExtra returns null, and the value still goes through
        // StringUtil.getSafeTxt before it is shown.
        itNo.setTextContent(StringUtil.getSafeTxt(billNo));
        btnQuery.setOnClickListener(view -> getComplaintList());
    }

    public void getComplaintList() {
        String no = itNo.getContentText();
        // Only the case number is checked. The name and card number are sent as typed, even when
        // empty.
        if (StringUtil.isNull(no)) {
            ToastUtils.showToast("请输入正确的案件编号");
            return;
        }

        // With a page size of 1, this call fetches at most one record, so only the first match can
        // be shown.
        MainApiClient.getApiStores().getComplaint_list(1, 1, itName.getContentText(),
                itNo.getContentText(), itCardNo.getContentText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<BasePageBean<ComplaintListBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<ComplaintListBean> commonBean) {
                        // The get(0) call depends on StringUtil.isNotNull having accepted the
                        // results list.
                        if (StringUtil.isNotNull(commonBean.getResults())) {
                            ProtePowerDetailActivity.start(mContext, commonBean.getResults().get(0));
                        } else {
                            ToastUtils.showToast("未查询到,请重新输入!");
                        }
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // A failure only shows the message, and the user can tap the query button
                        // again.
                        ToastUtils.showToast("" + message);
                    }
                });

    }
}
