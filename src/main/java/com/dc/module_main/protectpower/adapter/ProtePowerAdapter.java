/*
 * Binds each ProtePowerListBean to a row of main_item_prote_power and shows only its file name.
 * The base adapter inflates the fixed layout and calls convert for each position.
 */
package com.dc.module_main.protectpower.adapter;

import android.content.Context;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.bean.ProtePowerListBean;

import java.util.List;

/**
 * Rows of rights-protection channels; a tap opens the channel's attachment.
 */
public class ProtePowerAdapter extends BaseRecyclerAdapter<ProtePowerListBean> {

    // layoutId is ignored; rows use main_item_prote_power.
    public ProtePowerAdapter(Context context, List<ProtePowerListBean> list, int layoutId) {
        super(context, list, R.layout.main_item_prote_power);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProtePowerListBean item, int position, List<Object> payloads) {
        // A null item sets no text on the row.
        if (item != null) {
            holder.setText(R.id.tv_item_name, item.getFile_name());
        }
    }
}
