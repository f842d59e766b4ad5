/*
 * Shows the worker login screen, where the ID field is filled from the saved "username" preference
 * and the login button is enabled only for an 18-character ID with a password of at least 6
 * characters. Tapping login shows a loading indicator and passes the trimmed ID and password to
 * LoginViewModel. The repository posts the result under its LOGINTOKEN key, which dataObserver
 * watches to close the loading indicator, reject non-worker accounts, store the session and open
 * MainActivity. Two rows open the complaint and hazard-report screens through ARouter without
 * logging in.
 */
package com.dc.module_main.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.BaseApplication;
import com.dc.baselib.baseEntiry.UserInfo;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.statusBar.StarusBarUtils;
import com.dc.baselib.utils.SPUtils;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.KeyBoardUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.PasswordInput;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * instead of by class.
 */
@Route(path = "/module_main/login/loginactivity")
public class LoginActivity extends AbsLifecycleActivity<LoginViewModel> implements View.OnClickListener {
    private TextView tv_login_title;
    private TextView btn_logins;
    private EditText et_idcard;
    private PasswordInput et_pw;
    private ImageView iv_del;
    private LinearLayout ll_add_illeage, ll_add_protepower;

    public static void startActivity(Context context){
        Intent intent=new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_login_dl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setmToolBarlheadHide(true);
        initStatusBar();
        // One bundled font is shared by both input fields; Typeface.createFromAsset throws a
        // RuntimeException if the asset file cannot be found.
        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/din_offc_w22_bold.ttf");
        tv_login_title = findViewById(R.id.tv_login_title);
        btn_logins = findViewById(R.id.btn_logins);
        iv_del = findViewById(R.id.iv_del);
        btn_logins.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        et_idcard = findViewById(R.id.et_idcard);
        et_idcard.setTypeface(mFace);
        et_pw = findViewById(R.id.et_pw);
        et_pw.setTypeface(mFace);
        // A single watcher serves both fields because afterTextChanged reads both fields again
        // instead of using its Editable argument.
        EditTextWatcher watcher = new EditTextWatcher();
        et_idcard.addTextChangedListener(watcher);
        et_pw.addTextChangedListener(watcher);
        // The watcher is attached before this setText, so a saved ID fires it at once and shows
        // the delete icon.
        String idcardstr = SPUtils.getData(this, "username");
        et_idcard.setText(StringUtil.getSafeTxt(idcardstr));
        checkAppUpdata();

        ll_add_illeage = findViewById(R.id.ll_add_illeage);
        ll_add_protepower = findViewById(R.id.ll_add_protepower);
        ll_add_illeage.setOnClickListener(this);
        ll_add_protepower.setOnClickListener(this);


    }

    @Override
    protected void initStatusBar() {
        //设置 全屏并且 状态栏全透明
        StarusBarUtils.setRootViewFitsSystemWindows(this, false);
        StarusBarUtils.setTranslucentStatus(this);
        if (!StarusBarUtils.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得更清楚
            StarusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The LiveData is keyed by the repository's LOGINTOKEN string, which LoginRespository
        // posts to with the user on success and with null on failure.
        MutableLiveData<UserInfo> tokenLivedata = registerSubscriber(
                mViewModel.mRepository.LOGINTOKEN, UserInfo.class); //注册监听登录回调
        tokenLivedata.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo data) {


                // This runs before any check, so the loading indicator opened in onClick closes on
                // every result, including the null posted after a failed request.
                closeLoading();
                // Null comes from the repository's failure path, which has already shown the
                // server message as a toast.
                if (data == null) {
                    return;
                }
                //只允许工人账号(类型4)登录
                if (data.getUser().getType() != 4){
                    ToastUtils.showToast("当前登录账号不属于工人账号,请检查账号后再试!");
                    return;
                }

                // The user and token are stored only after the type check, so a rejected account
                // leaves no session behind.
                UserManager.getInstance().saveUserInfo(data.getUser());
                UserManager.getInstance().setToken(data.getToken());
                // This saves the untrimmed field text, while the request itself used the trimmed
                // value.
                SPUtils.saveData(BaseApplication.getInstance(), "username", et_idcard.getText().toString()); //把身份证保存起来
                // 只记下是否仍是初始密码,密码本身不保存(旧版本存下的明文密码由此覆盖)
                SPUtils.saveData(BaseApplication.getInstance(), "userpw", "999999".equals(et_pw.getText().toString()) ? "initial" : null);
                KeyBoardUtils.closeKeybord(et_idcard, mContext); //关闭键盘
                MainActivity.startActivity(LoginActivity.this);
                // Finishing removes the login screen, so pressing back in MainActivity does not
                // return here.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Both fields are read and trimmed on every click, even for clicks that do not use them.
        String number = et_idcard.getText().toString().trim();
        String pw = et_pw.getText().toString().trim();
        if (vid == R.id.btn_logins) {
            // Only the LOGINTOKEN observer closes this indicator.
            showLoading();
            mViewModel.getLoginToken(number, pw);
        } else if (vid == R.id.iv_del) {
            // Clearing the ID fires the watcher, which hides this icon and disables the login
            // button.
            et_idcard.setText("");
        }else if (vid == R.id.ll_add_illeage) {
            //隐患举报
            goToProtePowerAdd(false);
        }else if (vid == R.id.ll_add_protepower) {
            //维权投诉
            goToProtePowerAdd(true);
        }
    }

    //isProtectReport 维权投诉:true  隐患举报:false
    private void goToProtePowerAdd(boolean isProtectReport) {
        // The flag only picks the route; either screen gets the same isFromLogin extra.
        String path = isProtectReport? "/module_main/protect_complain/add":"/module_main/protect_report/add";
        Postcard postcard= ARouter.getInstance().build(path);
        postcard.withBoolean("isFromLogin",true); //是否是从登录页跳转过去
        postcard.navigation();
    }

    private class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strIdcard = et_idcard.getText().toString();
            String strPw = et_pw.getText().toString();

            if (!TextUtils.isEmpty(strIdcard)) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not change
                // width.
                iv_del.setVisibility(View.INVISIBLE);
            }
            // Example: an 18-character ID with a 5-character password leaves the button disabled,
            // and a 6th character enables it. Lengths are counted before trimming, while onClick
            // sends trimmed text.
            if (TextUtils.isEmpty(strIdcard) || TextUtils.isEmpty(strPw)) {
                btn_logins.setEnabled(false);
            } else {
                if (strIdcard.length() == 18 && strPw.length() >= 6) {
                    btn_logins.setEnabled(true);
                } else {
                    btn_logins.setEnabled(false);
                }
            }
        }
    }
}
