/*
 * Shows one job posting and lets the user apply for it. start() passes the posting as an extra
 * named "dataBean". initView reads that bean back and wires up the views. initData then fills the
 * texts from the bean, so it depends on initView having run first. Tapping accept opens a confirm
 * dialog, and only the OK button sends the application through requestCommitAccept, which toasts
 * the result.
 */
package com.dc.module_main.employment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.employment.model.EmployMentBean;
import com.dc.module_main.protectpower.ProtePowerViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 用工详情
 */
public class EmployMentDetailActivity extends AbsLifecycleActivity<ProtePowerViewModel> {
    private TextView tvTitle;       //标题
    private TextView tv_detail_title;       //标题
    private TextView tvDate;        //截至日期
    private TextView tvPersonCount; //需求人数
    private TextView tvContent;     //内容
    private TextView tv_accept;     //接受

    private EmployMentBean detailBean;


    /**
     * The key "dataBean" must match the one initView reads back with getSerializableExtra.
     */
    public static void start(Context context, EmployMentBean bean) {
        Intent intent = new Intent(context, EmployMentDetailActivity.class);
        intent.putExtra("dataBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_employment_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //获取上个页面传递过来的值
        detailBean = (EmployMentBean) getIntent().getSerializableExtra("dataBean");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("用工详情");
        tv_detail_title = findViewById(R.id.tv_detail_title);
        tvDate = findViewById(R.id.tv_date);
        tvPersonCount = findViewById(R.id.tv_person_count);
        tvContent = findViewById(R.id.tv_content);
        tv_accept = findViewById(R.id.tv_accept);
        // The click only opens the dialog; the request waits until the user confirms.
        tv_accept.setOnClickListener(v -> {
            DialogUtil.getInstance().showDialog(mContext, "提示", "是否确定应聘", new DialogUtil.DialogCallBack() {
                @Override
                public void exectEvent(boolean isOKbtn) {
                    // Cancelling the dialog does nothing, so no request is sent.
                    if (isOKbtn) {
                        requestCommitAccept();
                    }
                }
            });
        });
    }

    @Override
    protected void initData() {
        // Without a bean, the views keep the text from the layout.
        if (detailBean != null) {
            tv_detail_title.setText(StringUtil.getSafeTxt(detailBean.getTitle()));
            tvDate.setText(StringUtil.getSafeTxt(detailBean.getExpiryDate()));
            // Appending "" turns the numeric head count into a string, so 5 shows as "5".
            tvPersonCount.setText(StringUtil.getSafeTxt(detailBean.getNumber() + ""));
            tvContent.setText(StringUtil.getSafeTxt(detailBean.getContent()));
        }

    }

    @Override
    public void dataObserver() {
    }

    public void requestCommitAccept() {
        // Sends the posting's id from detailBean, which initView read from the intent.
        MainApiClient.getApiStores().postEmployMentAccept(detailBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        // The response body is not read; any success shows the same toast.
                        ToastUtils.showToast("应聘成功!");
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // Only the message is shown, not the code.
                        ToastUtils.showToast(message + "");

                    }
                });
    }
}
