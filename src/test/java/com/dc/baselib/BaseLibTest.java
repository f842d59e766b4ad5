/*
 * Checks three parts of the base library against the stub server that AppTest starts. The first is
 * BaseHttpSubscriber's network-error reply when no connection is active. The second is the
 * sign-out that a 401 on a raw-string call triggers. The third is MoreUtils.getAge on ID numbers
 * built from today's date.
 */
package com.dc.baselib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dc.AppTest;
import com.dc.baselib.http.newhttp.BaseHttpSubscriber;
import com.dc.baselib.http.newhttp.StrAbsHttpSubscriber;
import com.dc.baselib.http.response.HttpResponse;
import com.dc.baselib.utils.MoreUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.RequestBodyUtils;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.login.LoginActivity;
import com.dc.module_me.api.MeApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BaseLibTest extends AppTest {

    /** Without a network the request is not made, and the observers of its data get a network error. */
    @Test
    public void noNetworkGivesObserversAnError() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the subscriber sees no connection. The Flowable never emits, so
        // any data observed must come from the subscriber itself.
        shadowOf(network).setActiveNetworkInfo(null);
        BaseHttpSubscriber<String> subscriber = Flowable.<HttpResponse<String>>never()
                .subscribeWith(new BaseHttpSubscriber<>());
        // Idling lets anything the subscriber posted to the main thread reach its data before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        HttpResponse<String> response = subscriber.getData().getValue();
        assertEquals("网络连接失败,请检查网络后重试", response.getMsg());
    }

    /** The raw-body subscriber: the server's 401 message is shown, and it signs out to the login screen. */
    @Test
    public void badTokenOnRawBodyCallSignsOut() {
        LoginActivity login = launch();
        type(login, R.id.et_idcard, WORKER2);
        type(login, R.id.et_pw, "abc123");
        click(login.findViewById(R.id.btn_logins));
        // Sign-in is awaited through the stored login state, because the reply arrives on another
        // thread.
        await(() -> UserManager.getInstance().isLogin());
        // the main screen is left unopened, so no other call is under way
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // A token the server does not know makes the next request come back with a 401.
        UserManager.getInstance().setToken("revoked");

        Map<String, String> params = new HashMap<>();
        params.put("old_password", "abc123");
        params.put("new_password", "newpw1");
        // Slot 0 gets the message, or a marker on an unexpected success, and slot 1 gets the code.
        // The array lets the anonymous callbacks write results that the test reads.
        String[] failure = new String[2];
        MeApiClient.getApiStores().requestChangePw(RequestBodyUtils.getRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StrAbsHttpSubscriber() {
                    @Override
                    public void onSuccess(String data) {
                        failure[0] = "no failure: " + data;
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        failure[0] = message;
                        failure[1] = code;
                    }
                });
        await(() -> failure[0] != null);
        assertEquals("认证令牌无效。", failure[0]);
        assertEquals("401", failure[1]);
        assertEquals("认证令牌无效。", lastToast());
        // The sign-out counts only if the stored user and the token are both cleared and the login
        // screen is started.
        assertNull(UserManager.getInstance().getUserInfo(login));
        assertNull(UserManager.getInstance().getToken());
        next(LoginActivity.class);
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        // Characters 7 to 14 of the ID are the birth date. With that date exactly 30 years ago the
        // age is 30, and one day later the birthday is still ahead, giving 29.
        assertEquals(30, MoreUtils.getAge("110101" + format.format(born.getTime()) + "1237")); // birthday today
        born.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, MoreUtils.getAge("110101" + format.format(born.getTime()) + "1237")); // tomorrow
    }
}
