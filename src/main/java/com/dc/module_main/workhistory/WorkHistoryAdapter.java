/*
 * Binds attendance result beans to work-history rows. Each row shows the project name, a work-type
 * label looked up in a code-to-name map, an entry-to-exit date range, and an icon for on-job or
 * quit. The map is loaded once in the constructor and reused for every row bound.
 */
package com.dc.module_main.workhistory;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dc.baselib.BaseApplication;
import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.commonlib.utils.WorkTypeUtils;
import com.dc.module_main.R;
import com.dc.module_main.attend.model.AttendListExtendsBean;

import java.util.LinkedHashMap;
import java.util.List;

public class WorkHistoryAdapter extends BaseRecyclerAdapter<AttendListExtendsBean.ResultsBean> {


    /**
     * Maps work-type codes to display names. When it is null, the work-type text is left as it
     * was.
     */
    private LinkedHashMap<String, String> workTypeMap;

    public WorkHistoryAdapter(Context context, List<AttendListExtendsBean.ResultsBean> list, int type) {
        super(context, list, R.layout.main_work_history_item);
        workTypeMap = WorkTypeUtils.getWorkTypeData(BaseApplication.getInstance());

    }

    @Override
    protected void convert(BaseViewHolder holder, AttendListExtendsBean.ResultsBean bean, int position, List<Object> payloads) {
        // A null bean leaves every view in the recycled row untouched.
        if (bean != null) {
            //title
            holder.setText(R.id.tv_contract_title, bean.getProjectName());
            // 工种
            if (workTypeMap != null) {
                // The row's work-type code is used as the key, so a code missing from the map
                // yields null text.
                String workTypeStr = workTypeMap.get(bean.getWorkType());
                holder.setText(R.id.tv_contract_name, workTypeStr);
            }
            //进场~退场时间
            TextView tv_contract_date = holder.getView(R.id.tv_contract_date);
            String exitTime=bean.getExitTime();
            // The entry time string is parsed to a long and then formatted by TimeUtils. Exit time
            // goes through the same steps only when it is present.
            String startTime= TimeUtils.getDateYYYYMMDD(TimeUtils.parseStringToLonlong(bean.getEntryTime()));
            // A missing exit time shows the range as "start~至今",
            // meaning the person is still on the job.
            String endTime = StringUtil.isNull(bean.getExitTime())?"至今":TimeUtils.getDateYYYYMMDD(TimeUtils.parseStringToLonlong(exitTime));
            tv_contract_date.setText(String.format("%s~%s", startTime, endTime));

            ImageView iv_contract_status= holder.getView(R.id.iv_contract_status);
            // A true in-service flag shows the job icon; any other value shows the quit icon.
            if(bean.getIsIn()){
                iv_contract_status.setImageResource(R.drawable.job);
            }else{
                iv_contract_status.setImageResource(R.drawable.quit);
            }
        }

    }
}
