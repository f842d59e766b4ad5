/*
 * Fills each legal aid channel row with name, address and phone, and opens the dialer with that
 * number when the phone text is tapped.
 */
package com.dc.module_main.legal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.module_main.R;
import com.dc.module_main.legal.bean.LegalAidChannelBean;

import java.util.List;

public class LegalAidChannelAdapter extends BaseRecyclerAdapter<LegalAidChannelBean> {


    /**
     * The layoutId argument is ignored in favour of main_home_item_legal_channel.
     */
    public LegalAidChannelAdapter(Context context, List<LegalAidChannelBean> datas, int layoutId) {
        super(context, datas, R.layout.main_home_item_legal_channel);
    }

    @Override
    protected void convert(BaseViewHolder holder, LegalAidChannelBean item, int position, List<Object> payloads) {
        if (item != null) {
            holder.setText(R.id.tv_item_name,item.getOrgName());
            holder.setText(R.id.tv_item_address,String.format("机构地址:%s",item.getOrgAddress()));
            TextView phone = holder.getView(R.id.tv_item_tel);
            // The shown text carries a label prefix, so the dial URI below reads the raw phone
            // value instead of the TextView's text.
            phone.setText(String.format("咨询电话:%s",item.getPhone()));
            phone.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + item.getPhone());
                intent.setData(data);
                getContext().startActivity(intent);
            });
        }
    }


}
