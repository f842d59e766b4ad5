/*
 * Binds each ComplaintListBean to a row of main_item_complaint. The base adapter inflates that
 * fixed layout and calls convert for each position, and convert fills in the case number, state
 * text, company and start date.
 */
package com.dc.module_main.protectpower.adapter;

import android.content.Context;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.bean.ComplaintListBean;

import java.util.List;

/**
 * Rows of the user's complaints: case number, state, company and start date.
 */
public class ComplaintAdapter extends BaseRecyclerAdapter<ComplaintListBean> {

    // layoutId is ignored; rows use main_item_complaint.
    public ComplaintAdapter(Context context, List<ComplaintListBean> list, int layoutId) {
        super(context, list, R.layout.main_item_complaint);
    }

    @Override
    protected void convert(BaseViewHolder holder, ComplaintListBean item, int position, List<Object> payloads) {
        // A null item sets no text, so the row keeps whatever it already shows.
        if (item != null) {
            holder.setText(R.id.tv_item_name, "编号:" + StringUtil.getSafeTxt(item.getSerialNumber(), "-"));
            // The state label comes from the bean's own conversion and not from getSafeTxt, so
            // that conversion decides what shows.
            holder.setText(R.id.tv_item_state, item.getStateToStr());
            holder.setText(R.id.tv_item_company, StringUtil.getSafeTxt(item.getCorpName(), "-"));
            holder.setText(R.id.tv_item_date, StringUtil.getSafeTxt(item.getStartTime(), "-"));
        }
    }
}
