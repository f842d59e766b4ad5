/*
 * Shows the details of one work-history record, received as the Serializable "bean" extra that the
 * list screen puts in when a row is tapped. Each text field falls back to "-" when its value is
 * missing. The role and team-leader flags are turned into fixed labels by comparing them with "1".
 * The work-type name comes from the same code-to-name map the list adapter uses. When the extra is
 * absent, every field keeps its layout default.
 */
package com.dc.module_main.workhistory;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.BaseApplication;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.commonlib.utils.WorkTypeUtils;
import com.dc.module_main.R;
import com.dc.module_main.attend.model.AttendListExtendsBean;
import com.dc.module_main.home.HomeMainViewModel;

import java.util.LinkedHashMap;

/**
 * 工作经历详情页面
 */
@Route(path = "/module_main/workhistory/detail")
public class WorkHistorytDetailActivity extends AbsLifecycleActivity<HomeMainViewModel> {


    /**
     * Filled once in initView from the intent and only read while binding.
     */
    private AttendListExtendsBean.ResultsBean detailBean;

    private TextView mTvTitle;
    private TextView tvWorkhistoryProjectName;
    private TextView tvWorkhistoryCompanyName;
    private TextView tvWorkhistoryInDate;
    private TextView tvWorkhistoryOutDate;
    private TextView tvWorkhistoryTeamName;
    private TextView tvWorkhistoryIsLeader;
    private TextView tvWorkhistoryWorktype;
    private TextView tvWorkhistoryWorkName;
    private LinkedHashMap<String, String> workTypeMap;


    @Override
    public void dataObserver() {

    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_workhistory_detail;
    }


    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        tvWorkhistoryProjectName = findViewById(R.id.tv_workhistory_project_name);
        tvWorkhistoryCompanyName = findViewById(R.id.tv_workhistory_company_name);
        tvWorkhistoryInDate = findViewById(R.id.tv_workhistory_in_date);
        tvWorkhistoryOutDate = findViewById(R.id.tv_workhistory_out_date);
        tvWorkhistoryTeamName = findViewById(R.id.tv_workhistory_team_name);
        tvWorkhistoryIsLeader = findViewById(R.id.tv_workhistory_is_leader);
        tvWorkhistoryWorktype = findViewById(R.id.tv_workhistory_worktype);
        tvWorkhistoryWorkName = findViewById(R.id.tv_workhistory_work_name);

        mTvTitle.setText("工作经历");
        // Read under the key "bean", which must match the key used by WorkHistorytListActivity
        // when it navigates here.
        detailBean = (AttendListExtendsBean.ResultsBean) getIntent().getSerializableExtra("bean");
        workTypeMap = WorkTypeUtils.getWorkTypeData(BaseApplication.getInstance());
        if (detailBean != null) {
            tvWorkhistoryProjectName.setText(StringUtil.getSafeTxt(detailBean.getProjectName(), "-"));
            tvWorkhistoryCompanyName.setText(StringUtil.getSafeTxt(detailBean.getCorpName(), "-"));
            // A null check comes before parsing, so a missing date reaches getSafeTxt as null and
            // shows "-". The date is formatted with TimeUtils.getDateYYYY_MM_DD, not the formatter
            // used in the list row.
            String inDate = detailBean.getEntryTime() != null ? TimeUtils.getDateYYYY_MM_DD(TimeUtils.parseStringToLonlong(detailBean.getEntryTime())) : null;
            String outDate = detailBean.getExitTime() != null ? TimeUtils.getDateYYYY_MM_DD(TimeUtils.parseStringToLonlong(detailBean.getExitTime())) : null;
            tvWorkhistoryInDate.setText(StringUtil.getSafeTxt(inDate, "-"));
            tvWorkhistoryOutDate.setText(StringUtil.getSafeTxt(outDate, "-"));
            tvWorkhistoryTeamName.setText(StringUtil.getSafeTxt(detailBean.getTeamName(), "-"));
            // The constant is on the left of equals, so null works: any value other than "1", null
            // included, shows "否".
            tvWorkhistoryIsLeader.setText("1".equals(detailBean.getIsTeamLeader()) ? "是" : "否");
            // Role "1" shows "管理人员"; every other value, null included, shows "建筑工人".
            tvWorkhistoryWorktype.setText("1".equals(detailBean.getWorkRole()) ? "管理人员" : "建筑工人");
            // When the map is null, the work-name text keeps its layout default instead of "-".
            if (workTypeMap != null) {
                String workTypeStr = workTypeMap.get(detailBean.getWorkType());
                tvWorkhistoryWorkName.setText(StringUtil.getSafeTxt(workTypeStr, "-"));
            }
        }


    }

}
