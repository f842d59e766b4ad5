/*
 * Binds the attendance sign-in list. Each ResultsBean fills one row with three texts: the project
 * name as the title, a name line built from the person's name, bank link number and team name, and
 * a work type name. The work type name comes from a map loaded once, when the adapter is built.
 */
package com.dc.module_main.attend.adapter;

import android.content.Context;

import com.dc.baselib.BaseApplication;
import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.WorkTypeUtils;
import com.dc.module_main.R;
import com.dc.module_main.attend.model.AttendListExtendsBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 考勤签到
 */
public class AttendAdapter extends BaseRecyclerAdapter<AttendListExtendsBean.ResultsBean> {

    private LinkedHashMap<String, String> workTypeMap;

    public AttendAdapter(Context context, List<AttendListExtendsBean.ResultsBean> datas, int itemLayoutId) {
        // The itemLayoutId argument is not used, so every row inflates the attendance item layout.
        super(context, datas, R.layout.main_home_item_attend);
        workTypeMap = WorkTypeUtils.getWorkTypeData(BaseApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder holder, AttendListExtendsBean.ResultsBean bean, int position, List<Object> payloads) {
        if (bean != null) {
            holder.setText(R.id.tv_attend_title, bean.getProjectName());
            // No separator goes between the last two parts; name "A", number "3" and team "T" give
            // "A-3T".
            String attendName = String.format("%s-%s%s",
                    bean.getName(),
                    bean.getBankLinkNumber(),
                    bean.getTeamName()
            );
            holder.setText(R.id.tv_attend_name, attendName);

            // Without a map the work type view is not set at all. With a map, an id it lacks gives
            // a null name.
            if (workTypeMap != null) {
                String wortTypeId = bean.getWorkType();
                String workTypeName = workTypeMap.get(wortTypeId);
                holder.setText(R.id.tv_attend_worktype, workTypeName);
            }


        }

    }

}
