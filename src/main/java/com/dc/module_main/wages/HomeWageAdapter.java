/*
 * Binds wage entries to rows of main_home_item_wages and lets the worker confirm receipt of each
 * one. convert fills in the company, the amount and a date line marked as cash or with the card's
 * last four digits, then shows either a confirm button or a confirmed badge. Confirming asks
 * through a dialog, then requestConfirmWage calls WageRespository.requestConfirm; on success it
 * notifies the listener, drops the entry and redraws the list. getContext() must be a
 * LifecycleOwner for that observer to attach.
 */
package com.dc.module_main.wages;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.RoundTextView;
import com.dc.module_main.R;
import com.dc.module_main.home.model.WagesExtendsBean;

import java.util.List;

public class HomeWageAdapter extends BaseRecyclerAdapter<WagesExtendsBean> {
    private OnWageClickItemClickListener onWageClickItemClickListener;

    public HomeWageAdapter(Context context, List<WagesExtendsBean> wages, int layoutId) {
        super(context, wages, R.layout.main_home_item_wages);
    }

    public void setOnWageClickItemClickListener(OnWageClickItemClickListener onWageClickItemClickListener) {
        this.onWageClickItemClickListener = onWageClickItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, WagesExtendsBean bean, int position, List<Object> payloads) {
        if (bean == null) {
            return;
        }
        holder.setText(R.id.tv_wage_title, bean.getCorpName());
        holder.setText(R.id.tv_wage_amount, bean.getActualAmount());

        // Only the last four characters of the card number are kept: a 16-digit number ending in
        // 7890 becomes 7890, while a number of four or fewer characters stays whole.
        String cardNoStr = StringUtil.getSafeTxt(bean.getWorkerBankCardNumber());
        if (cardNoStr.length() > 4) {
            cardNoStr = cardNoStr.substring(cardNoStr.length() - 4);
        }
        String dateStr = bean.getBalanceDate();
        // A null pay channel is treated as non-cash.
        if ("2".equals(bean.getPayChannel())) {
            //支付方式:2-现金
            dateStr = dateStr + " (现金)";
        }else{
            //非现金支付时显示卡号尾号
            if(StringUtil.isNotNull(cardNoStr)){
                // Example: balance date D with tail 7890 becomes "D (尾号7890)"; an empty tail adds
                // no suffix.
                dateStr = dateStr + String.format(" (尾号%s)", cardNoStr);
            }
        }
        holder.setText(R.id.tv_wage_date, dateStr);

        RoundTextView tvConfirm = holder.getView(R.id.tv_wage_commit);
        RoundTextView tvConfirmed = holder.getView(R.id.tv_wage_state);

       // Rows are recycled, so both branches set both views' visibility and the click listener;
       // the empty listener in the else branch replaces one left over from an earlier unconfirmed
       // row.
       if (!bean.isConfirm()) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setOnClickListener(v -> {
                DialogUtil.getInstance().showDialog(getContext(), "操作提示",
                        "是否确定已收到该笔工资", new DialogUtil.DialogCallBack() {
                            @Override
                            public void exectEvent(boolean isConfirm) {
                                if (isConfirm) {
                                    // Nothing is sent when the dialog is dismissed or answered no.
                                    requestConfirmWage(bean, position);
                                }
                            }
                        });
            });
            tvConfirmed.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.GONE);
            tvConfirm.setOnClickListener(v -> {});
            tvConfirmed.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Each call builds its own repository and LiveData, so separate confirmations do not share
     * state.
     */
    final void requestConfirmWage(WagesExtendsBean bean, int position) {
        WageRespository mRespository = new WageRespository();
        MutableLiveData<String> mLiveData = new MutableLiveData<>();
        // The cast throws ClassCastException if the adapter's Context is not a LifecycleOwner;
        // LiveData drops the observer when that owner is destroyed.
        mLiveData.observe((LifecycleOwner) getContext(), new Observer<String>() {
            @Override
            public void onChanged(String data) {
                ToastUtils.showToast("确定成功!");
                if (onWageClickItemClickListener != null) {
                    onWageClickItemClickListener.onItemClick(bean, position);
                }
                // Removal uses equals on the bean, while position is the value captured at bind
                // time, so the listener receives the index the row had when it was bound.
                getList().remove(bean);
                notifyDataSetChanged();

            }
        });
        mRespository.requestConfirm(mLiveData, bean.getId());
    }

    /**
     * Called only after the server confirms a wage, just before the entry leaves the list.
     */
    public interface OnWageClickItemClickListener {
        void onItemClick(WagesExtendsBean bean, int position);
    }

}
