/*
 * Draws an attendance log as a vertical timeline. Each AttendLogBean row has a connector line
 * above and below, a point marker, an in/out icon with its label, and the time text. The row's
 * position picks which connectors and marker show, so the first and last rows cap the ends of the
 * line.
 */
package com.dc.module_main.attend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.module_main.R;
import com.dc.module_main.attend.model.AttendLogBean;

import java.util.List;

/**
 * 考勤日志
 */
public class AttendDetailAdapter extends BaseRecyclerAdapter<AttendLogBean> {

    public AttendDetailAdapter(Context context, List<AttendLogBean> datas, int itemLayoutId) {
        // The itemLayoutId argument is not used; rows always inflate the log item layout.
        super(context, datas, R.layout.main_attend_detail_log);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttendLogBean data, int position, List<Object> payloads) {
        if (data != null) {
            ImageView ivPoint = holder.getView(R.id.iv_attend_point);
            ImageView ivInout = holder.getView(R.id.iv_attend_inout);
            View viewTop = holder.getView(R.id.view_attend_top);
            View viewBottom = holder.getView(R.id.view_attend_bottom);
            TextView tvType = holder.getView(R.id.tv_attent_type);
            TextView tvLog = holder.getView(R.id.tv_attent_log);


            // With three items, row 0 hides its top line, row 1 shows both lines and no point, and
            // row 2 hides its bottom line. A single item takes the first branch, so its bottom
            // line still shows.
            if (position == 0) {
                viewTop.setVisibility(View.INVISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                // getItemCount() is read at bind time, so the last-row check follows the adapter's
                // current size.
                if (position == getItemCount() - 1) {
                    viewTop.setVisibility(View.VISIBLE);
                    viewBottom.setVisibility(View.INVISIBLE);
                    ivPoint.setVisibility(View.VISIBLE);
                } else {
                    viewTop.setVisibility(View.VISIBLE);
                    viewBottom.setVisibility(View.VISIBLE);
                    ivPoint.setVisibility(View.GONE);
                }
            }
            // A true flag shows the enter icon with "入"; false shows the out icon with "出".
            if (data.isIn()) {
                ivInout.setImageResource(R.drawable.enter);
                tvType.setText("入");
            } else {
                ivInout.setImageResource(R.drawable.out);
                tvType.setText("出");
            }

            tvLog.setText(data.getInstants());


        }
    }

}
