/*
 * Fills each public lawyer row and wires the phone text to a dial intent built from that row's
 * item, which the click lambda captures.
 */
package com.dc.module_main.legal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.legal.bean.LegalAidAttoreyBean;

import java.util.List;

/**
 * Binds public lawyer rows. Tapping the phone opens the dialer with the number filled in.
 */
public class LegalAidAttoreyAdapter extends BaseRecyclerAdapter<LegalAidAttoreyBean> {


    /**
     * layoutId is not used; every row uses main_home_item_legal_attorey.
     */
    public LegalAidAttoreyAdapter(Context context, List<LegalAidAttoreyBean> datas, int layoutId) {
        super(context, datas, R.layout.main_home_item_legal_attorey);
    }

    @Override
    protected void convert(BaseViewHolder holder, LegalAidAttoreyBean item, int position, List<Object> payloads) {
        if (item != null) {
            holder.setText(R.id.tv_item_name, StringUtil.getSafeTxt(item.getName()));
            holder.setText(R.id.tv_item_company, StringUtil.getSafeTxt(item.getOffice()));
            // Address and expertise go through String.format, so a null value shows as the text
            // null, whereas name, office and phone use getSafeTxt.
            holder.setText(R.id.tv_item_address, String.format("办公地址:%s", item.getOfficeAddress()));
            holder.setText(R.id.tv_item_good, String.format("擅长领域:%s", item.getExpertis()));
            TextView phone = holder.getView(R.id.tv_item_phone);
            phone.setText(StringUtil.getSafeTxt(item.getContactPhone()));
            phone.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is taken from the item, not from the displayed text. ACTION_DIAL only
                // opens the dialer and places no call.
                Uri data = Uri.parse("tel:" + item.getContactPhone());
                intent.setData(data);
                getContext().startActivity(intent);
            });
        }
    }


}
