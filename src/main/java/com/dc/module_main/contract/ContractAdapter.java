/*
 * Binds contract list rows. Each row shows the company name as its title, then the team with its
 * work type name. Below that come a date range and a term type label, worked out from the
 * contract's type and time type code. A right arrow appears when the contract has an attachment to
 * preview. The term section runs inside a try block, so a missing contract or term type leaves the
 * date hidden and the type text cleared instead of ending the bind.
 */
package com.dc.module_main.contract;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dc.baselib.BaseApplication;
import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.utils.WorkTypeUtils;
import com.dc.module_main.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 合同
 */
public class ContractAdapter extends BaseRecyclerAdapter<ContractListBean> {

    private LinkedHashMap<String, String> workTypeMap;// 工种类型 后台返回任务转成文字

    public ContractAdapter(Context context, List<ContractListBean> datas, int itemLayoutId) {
        // The itemLayoutId argument is not used; the contract row layout is fixed.
        super(context, datas, R.layout.main_contract_list);
        workTypeMap = WorkTypeUtils.getWorkTypeData(BaseApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder holder, ContractListBean contractListBean, int position, List<Object> payloads) {
        if (contractListBean != null) {
            holder.setText(R.id.tv_contract_title, contractListBean.getCorpName());
            // Starts empty so that a missing map formats as an empty work type.
            String workTypeName = "";
            if (workTypeMap != null) {
                workTypeName = workTypeMap.get(contractListBean.getWorkType());
            }

            // Two spaces separate the team name from the work type name.
            String workName = String.format("%s  %s",
                    contractListBean.getTeamName(),
                    workTypeName
            );
            holder.setText(R.id.tv_contract_name, workName);

            try {

                TextView tvDate = holder.getView(R.id.tv_contract_date);
//                1-固定期限，2-无固定期限，3-以一定工作量为期限，4-以一定工作为期限

                ContractListBean.ContractBean contractBean = contractListBean.getContract();
                // With no contract or no term type, the date is hidden and the type is cleared.
                // The getTermType() calls below then throw, and the catch keeps these values.
                if (contractBean == null || contractBean.getTermType() == null) {
                    tvDate.setVisibility(View.GONE);
                    holder.setText(R.id.tv_contract_type, "");
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                }

                String startTime = contractListBean.getContract().getTermType().getStartTime();
                String endTime = contractListBean.getContract().getTermType().getEndTime();

                // Both ends pass through StringUtil.getSafeTxt before being joined as "start 至
                // end".
                String datetime = String.format("%s 至 %s", StringUtil.getSafeTxt(startTime), StringUtil.getSafeTxt(endTime));

                tvDate.setText(datetime);
                String timeType = contractListBean.getContract().getTermType().getTimeType();

                // Type 1 shows the date only for time type "1" (fixed term); any other code is
                // labelled as work-quantity based. Type 2 maps "2" to no fixed term and "3" to
                // work quantity, and any other non-"1" code to the work-based label, hiding the
                // date for all of them. Any other type keeps the raw code as its label, and the
                // date stays visible.
                if (contractBean.getType() == 1) {
                    if (!"1".equals(timeType)) {
                        tvDate.setVisibility(View.GONE);
                        timeType = "以完成一定工作量";
                    } else {
                        tvDate.setVisibility(View.VISIBLE);
                        timeType = "固定期限";
                    }
                } else if (contractBean.getType() == 2) {
                    if (!"1".equals(timeType)) {
                        if ("2".equals(timeType)) {
                            tvDate.setVisibility(View.GONE);
                            timeType = "无固定期限";
                        } else if ("3".equals(timeType)) {
                            tvDate.setVisibility(View.GONE);
                            timeType = "以完成一定工作量";
                        } else {
                            tvDate.setVisibility(View.GONE);
                            timeType = "以一定工作为期限";
                        }
                    } else {
                        tvDate.setVisibility(View.VISIBLE);
                        timeType = "固定期限";
                    }

                }
                // Runs only when no exception was thrown above, so the prefixed label replaces the
                // empty text set for missing terms.
                holder.setText(R.id.tv_contract_type,
                        String.format(
                                "合同期限类型：%s", timeType
                        ));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the same attachment test as the list screen's click handler, so the arrow marks
            // exactly the rows whose tap opens a preview.
            if (contractListBean.getContract() == null ||
                    StringUtil.isNull(contractListBean.getContract().getAttach())) {

                holder.getImageView(R.id.iv_arrow_right).setVisibility(View.GONE);
            } else {
                holder.getImageView(R.id.iv_arrow_right).setVisibility(View.VISIBLE);
            }


        }

    }

}
