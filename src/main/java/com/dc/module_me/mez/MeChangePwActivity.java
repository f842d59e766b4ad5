/*
 * Screen for changing the signed-in user's password. Each of the three input fields re-runs
 * checkPw on every edit, and checkPw enables the confirm button only when the input passes. A
 * click then sends the old and new values through MeApiClient. On success the stored user is
 * cleared, a finish event is posted on the EventBus, the login route is opened and this screen
 * closes; on failure only a toast is shown. The pending request is held in a CompositeDisposable
 * that onDestroy clears.
 */
package com.dc.module_me.mez;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.BaseApplication;
import com.dc.baselib.http.newhttp.StrAbsHttpSubscriber;
import com.dc.baselib.mvvm.BaseActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.utils.RequestBodyUtils;
import com.dc.commonlib.utils.SimpleTextWatcher;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.PasswordInput;
import com.dc.module_me.R;
import com.dc.module_me.api.MeApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_me/change_pw")
public class MeChangePwActivity extends BaseActivity implements View.OnClickListener {
    private Button btnConfirm;
    private TextView tvMainAccountTitle;
    private EditText etOldPw;
    private ImageView ivDel;
    private LinearLayout llContainerPhone;
    private PasswordInput etNewPw;
    private PasswordInput etAgainPw;
    /**
     * The change request in flight, dropped when the screen is destroyed.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected int getLayout() {
        return R.layout.me_activity_change_pw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.me_change_pw);
        tvMainAccountTitle = findViewById(R.id.tv_main_account_title);
        etOldPw = findViewById(R.id.et_old_pw);
        ivDel = findViewById(R.id.iv_del);
        llContainerPhone = findViewById(R.id.ll_container_phone);
        etNewPw = findViewById(R.id.et_new_pw);
        etAgainPw = findViewById(R.id.et_again_pw);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        // Each of the three watchers calls the same checkPw, so an edit in any one field re-checks
        // all three and the button state always reflects the latest text.
        etOldPw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkPw();
            }
        });
        etAgainPw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkPw();
            }
        });
        etNewPw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkPw();
            }
        });
    }

    @Override
    protected void initData() {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            requestChangePw();
        }
    }

    /**
     * The body holds two keys, new_password and old_password.
     */
    private void requestChangePw() {
        Map<String, String> params = new HashMap<>();
        // Both entries pass through getSafeTxt before going into the map. The repeat field is not
        // sent; its match with the new entry is checked only in checkPw.
        params.put("new_password", StringUtil.getSafeTxt(etNewPw.getText().toString()));
        params.put("old_password", StringUtil.getSafeTxt(etOldPw.getText().toString()));
        // The request runs on the IO scheduler and its callbacks run on the main thread, because
        // onSuccess shows a toast, navigates and finishes. Adding the subscription to requests
        // lets onDestroy dispose it.
        requests.add(MeApiClient.getApiStores().requestChangePw(RequestBodyUtils.getRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StrAbsHttpSubscriber() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToast("修改成功");
                        // The local user is cleared and COMMON_FINISH is broadcast before routing
                        // to login. The broadcast lets any subscriber to that event close as well,
                        // and then this screen finishes itself.
                        UserManager.getInstance().clearUser(BaseApplication.getInstance());
                        EventBus.getDefault().post(new EventBusCommonBean(EventBusCommonBean.COMMON_FINISH));
                        ARouter.getInstance().build("/module_main/login/loginactivity").navigation();
                        finish();
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // The server message is appended to the toast. The fields are left as
                        // typed, so the user can correct them and retry.
                        ToastUtils.showToast("操作失败:" + message);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a pending request, so no callback toasts, navigates or calls finish
        // after the screen is gone. super.onDestroy runs afterwards.
        requests.clear();
        super.onDestroy();
    }


    /**
     * The button is enabled only when every field has at least 6 characters and the new entry
     * equals the repeat.
     */
    private void checkPw() {
        String oldPw = etOldPw.getText().toString();
        String newPw = etNewPw.getText().toString();
        String againPw = etAgainPw.getText().toString();
        // The checks run in order, and the first one that fails disables the button and returns.
        // For example, an old entry of 5 characters with matching 8-character new and repeat
        // entries is disabled right here.
        if (StringUtil.isNull(oldPw) || oldPw.length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }
        if (StringUtil.isNull(newPw) || newPw.length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }

        if (StringUtil.isNull(againPw) || againPw.length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }
        // This point is reached only when all three fields have 6 or more characters. For example,
        // new "abcdef" with repeat "abcdeg" stays disabled, while identical strings enable the
        // button.
        if (newPw.equals(againPw)) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }
}
