/*
 * Binds each employment entry to the list row layout, showing its title and a date derived from
 * its creation time; the row layout is fixed in the constructor, and the base adapter calls
 * convert for each bound position.
 */
package com.dc.module_main.employment.adapter;

import android.content.Context;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.employment.model.EmployMentBean;

import java.util.List;

public class EmployMentListAdapter extends BaseRecyclerAdapter<EmployMentBean> {

    public EmployMentListAdapter(Context context, List<EmployMentBean> list, int userRole) {
        super(context, list, R.layout.main_item_employment_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, EmployMentBean t, int position, List<Object> payloads) {
        holder.setText(R.id.tv_item_name, StringUtil.getSafeTxt(t.getTitle()));
        holder.setText(R.id.tv_item_date, StringUtil.getDateLeft(t.getCreate_time()));
    }
}
