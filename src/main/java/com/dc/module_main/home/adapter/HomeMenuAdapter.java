/*
 * Binds each entry of the home menu grid to a row showing its name and an icon loaded by URL
 * through GlideUtils. The layoutId argument is not used: rows always inflate
 * main_home_item_menu_item. Null entries leave the row's views unchanged.
 */
package com.dc.module_main.home.adapter;

import android.content.Context;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.GlideUtils;
import com.dc.module_main.R;
import com.dc.module_main.home.model.HomeMenuBean;

import java.util.List;

public class HomeMenuAdapter extends BaseRecyclerAdapter<HomeMenuBean.ResultsBean> {
    public HomeMenuAdapter(Context context, List<HomeMenuBean.ResultsBean> list, int layoutId) {
        super(context, list, R.layout.main_home_item_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMenuBean.ResultsBean item, int position, List<Object> payloads) {
        if (item != null) {
            holder.setText(R.id.tv_menu_name,item.getName());
            GlideUtils.loadUrl(getContext(),item.getIcon(),holder.getImageView(R.id.iv_menu_icon));
        }
    }
}
