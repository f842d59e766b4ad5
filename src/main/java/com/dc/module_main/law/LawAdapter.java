/*
 * Binds each law entry to a row showing its name and creation time, both passed through
 * StringUtil.getSafeTxt. The layoutId argument is not used: rows always use main_item_law_list.
 * Null entries set no text.
 */
package com.dc.module_main.law;

import android.content.Context;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;

import java.util.List;

public class LawAdapter extends BaseRecyclerAdapter<LawBean> {
    public LawAdapter(Context context, List<LawBean> list, int layoutId) {
        super(context, list, R.layout.main_item_law_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawBean item, int position, List<Object> payloads) {
        if (item != null) {
            holder.setText(R.id.tv_item_name, StringUtil.getSafeTxt(item.getName()));
            holder.setText(R.id.tv_item_date, StringUtil.getSafeTxt(item.getCreate_time()));
        }
    }
}
