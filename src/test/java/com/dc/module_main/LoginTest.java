/*
 * Robolectric tests of worker sign-in. One signs in a worker and checks the session, the stored
 * name, and that the password is not kept among the saved preferences. The other types into the
 * login screen to check when the button is enabled. It then checks that a non-worker account and a
 * wrong password each end in a toast, with the user still signed out and on the same screen, and
 * that the delete icon clears the ID field.
 */
package com.dc.module_main;

import android.view.View;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void signsInWorker() {
        signIn(WORKER, "999999");
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("张建国", UserManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getName());
        // only whether the initial password was used is kept, never the password itself
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_data", 0).getAll()
                .containsValue("999999"));
    }

    @Test
    public void buttonWaitsForLongEnoughInputAndServerRefusalsStay() {
        LoginActivity login = launch();
        View button = login.findViewById(R.id.btn_logins);
        assertFalse(button.isEnabled());
        // An ID one character shorter than WORKER keeps the button off, even with a six-character
        // password.
        type(login, R.id.et_idcard, WORKER.substring(0, 17));
        type(login, R.id.et_pw, "999999");
        assertFalse(button.isEnabled());
        type(login, R.id.et_idcard, WORKER);
        // The full ID with a five-character password also keeps it off, so the length of both
        // fields gates the button.
        type(login, R.id.et_pw, "99999");
        assertFalse(button.isEnabled());

        // a valid account of another type is refused by the app
        type(login, R.id.et_idcard, MANAGER);
        type(login, R.id.et_pw, "123456");
        // The button depends only on the input, so a manager account enables it; the refusal comes
        // later, after the click.
        assertTrue(button.isEnabled());
        click(button);
        await(() -> "当前登录账号不属于工人账号,请检查账号后再试!".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLogin());

        // a wrong password is refused by the server, with its message
        type(login, R.id.et_idcard, WORKER);
        type(login, R.id.et_pw, "000000");
        click(button);
        await(() -> "身份证号或密码错误。".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLogin());
        // The activity is not finishing and no screen was started, so a refusal leaves the user on
        // this screen.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(login.findViewById(R.id.iv_del));
        assertEquals("", text(login.getWindow().getDecorView(), R.id.et_idcard));
        // Clearing the ID disables the button again.
        assertFalse(button.isEnabled());
    }
}
