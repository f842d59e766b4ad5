/*
 * Confirms that a complaint was registered and shows the case number received in the "billNo"
 * extra. A link opens ProtePowerQueryActivity with that number pre-filled.
 */
package com.dc.module_main.protectpower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.module_main.R;

/**
 * 功能/用途/说明: 投诉结果展示
 *
 */
public class ProtePowerSuccessActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private TextView tvShowResult;
    private TextView tvGotoQuery;
    private String billNo;

    public static void start(Context mContext,String billNo) {
        Intent intent = new Intent(mContext, ProtePowerSuccessActivity.class);
        intent.putExtra("billNo",billNo);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_prote_power_success;
    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        billNo = getIntent().getStringExtra("billNo");
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("投诉结果");
        tvShowResult = findViewById(R.id.tv_show_result);
        tvGotoQuery = findViewById(R.id.tv_goto_query);
        // The %s placeholder takes billNo. If the extra was missing, String.format writes "null"
        // in its place.
        tvShowResult.setText(String.format("您的投诉内容已登记，投诉案件编号为:%s，请截图保存此编号," +
                "后续可以通过投诉进度页查询投诉处理进度。",billNo));
        // Forwards the same billNo so that the query screen's case-number row starts filled in.
        tvGotoQuery.setOnClickListener(view -> ProtePowerQueryActivity.start(mContext,billNo));

    }

    @Override
    protected void initData() {

    }
}
