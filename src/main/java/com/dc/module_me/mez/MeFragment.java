/*
 * Shows the stored user's name and phone, and wires four entries. Personal info and complaints
 * open their activities directly, the QR code goes through MeCodeActivity.start, and the password
 * change goes through an ARouter path. initData writes into the views that initView looks up, so
 * it relies on initView having run first.
 */
package com.dc.module_me.mez;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.mvvm.BaseFragment;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.meinfo.MeInfoChangeActivity;
import com.dc.module_main.protectpower.ProtePowerListActivity;
import com.dc.module_me.R;

/**
 * The "me" tab: the signed-in user's name and phone, and links to the personal screens.
 */
@Route(path = "/module_me/mez/mefragment")
public class MeFragment extends BaseFragment {

    private TextView tvMeName;
    private TextView tvMePhone;

    @Override
    protected int getLayout() {
        return R.layout.me_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvMeName = view.findViewById(R.id.tv_me_name);
        tvMePhone = view.findViewById(R.id.tv_me_phone);
        view.findViewById(R.id.tv_me_info).setOnClickListener(v ->
                startActivity(new Intent(getContext(), MeInfoChangeActivity.class)));
        view.findViewById(R.id.tv_me_complaint).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ProtePowerListActivity.class)));
        view.findViewById(R.id.tv_me_qrcode).setOnClickListener(v -> MeCodeActivity.start(getContext()));
        // The path is resolved only when the entry is tapped, so it must match a registered route
        // exactly.
        view.findViewById(R.id.tv_me_change_pw).setOnClickListener(v ->
                ARouter.getInstance().build("/module_me/change_pw").navigation());
    }

    @Override
    protected void initData() {
        User user = UserManager.getInstance().getUserInfo(getContext());
        // With no stored user, both texts keep what the layout gives them.
        if (user != null) {
            tvMeName.setText(user.getName());
            tvMePhone.setText(user.getPhone());
        }
    }
}
