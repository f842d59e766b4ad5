/*
 * Displays one complaint's progress details from a ComplaintListBean carried in the launching
 * Intent. start stores the bean under the "dataBean" key, and initView reads it back and binds the
 * views. initData then fills the labelled rows and builds the numbered progress text. initData
 * therefore depends on initView having run first, and without the extra, getSerializableExtra
 * leaves dataBean null.
 */
package com.dc.module_main.protectpower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.commonlib.utils.DigitalToChineseUtil;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.bean.ComplaintListBean;

/**
 * 功能/用途/说明: 投诉进度详情
 *
 */
public class ProtePowerDetailActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private TextView mTvTitle;
    private NestedScrollView nestedscrollview;
    private ItemWithTitleView itNo;
    private ItemWithTitleView itDate;
    private ItemWithTitleView itCompanyName;
    private ItemWithTitleView itHandlerName;
    private ItemWithTitleView itHandlerState;
    private TextView tvStep;
    private ComplaintListBean dataBean;
    private View viewItemSplist;

    public static void start(Context mContext, ComplaintListBean dataBean) {
        Intent intent = new Intent(mContext, ProtePowerDetailActivity.class);
        // The key must match the one read back by getSerializableExtra in initView.
        intent.putExtra("dataBean", dataBean);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_prote_power_detail;
    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        dataBean = (ComplaintListBean) getIntent().getSerializableExtra("dataBean");
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("投诉进度查询详情");
        nestedscrollview = findViewById(R.id.nestedscrollview);
        itNo = findViewById(R.id.it_no);
        itDate = findViewById(R.id.it_date);
        itCompanyName = findViewById(R.id.it_company_name);
        itHandlerName = findViewById(R.id.it_handler_name);
        itHandlerState = findViewById(R.id.it_handler_state);
        tvStep = findViewById(R.id.tv_step);
        viewItemSplist = findViewById(R.id.view_item_splist);

    }

    @Override
    protected void initData() {
        // Each row passes its bean value to StringUtil.getSafeTxt with "-" as the alternative
        // text.
        itNo.setTextContent(StringUtil.getSafeTxt(dataBean.getSerialNumber(), "-"));
        itDate.setTextContent(StringUtil.getSafeTxt(dataBean.getStartTime(), "-"));
        itCompanyName.setTextContent(StringUtil.getSafeTxt(dataBean.getCorpName(), "-"));
        itHandlerName.setTextContent(StringUtil.getSafeTxt(dataBean.getHandlerName(), "-"));
        itHandlerState.setTextContent(StringUtil.getSafeTxt(dataBean.getStateToStr(), "-"));
        // The step text is cleared when handleflows is null or StringUtil.isNull rejects its
        // progress list. The null check comes first, so the short-circuit keeps getHandleProgress
        // from being called on null.
        if (dataBean.getHandleflows() == null ||
                StringUtil.isNull(dataBean.getHandleflows().getHandleProgress())) {
            tvStep.setText("");
        } else {
            StringBuffer sp = new StringBuffer();
            // Numbering is 1-based and converted to Chinese numerals.
            int count = 1;
            for (String content : dataBean.getHandleflows().getHandleProgress()) {
                // For two entries A and B, the text is "进度", the Chinese numeral for 1, a colon
                // and a newline, then A and a blank line, followed by the same pattern for 2 and
                // B. Every block ends in two newlines.
                sp.append(String.format("进度%s:\n", DigitalToChineseUtil.int2chineseNum(count)));
                sp.append(content);
                sp.append("\n\n");
                count++;
            }

            tvStep.setText(sp.toString());
        }


    }
}
