package com.dc.module_main;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.login.LoginActivity;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void signsInWorker() {
        MainActivity main = signIn(WORKER, "999999");
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("张建国", UserManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getName());
    }
}
