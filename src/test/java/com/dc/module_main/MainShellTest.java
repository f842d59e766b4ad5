/*
 * Drives the main shell with Robolectric after signIn: it reads the dialogs that opening the
 * screen leaves behind, then checks that the bottom navigation and the view pager stay in step,
 * that two back presses leave the app, and that a revoked token sends the user back to login.
 * Dialogs are read through Robolectric's latest-dialog shadows, so the order in which they were
 * shown decides which one a test gets. exitStatusOf installs a temporary security manager that
 * turns System.exit into an exception, and puts the previous manager back once the action ends.
 */
package com.dc.module_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.login.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainShellTest extends AppTest {

    @Test
    public void tabsFollowPagerBehindSignCheckAndPasswordPrompt() {
        MainActivity main = signIn(WORKER, "999999");

        // The signature check fails off-device; its dialog can only end the app.
        AlertDialog signCheck = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog tracks only platform AlertDialogs, so it returns the signature
        // dialog even though the appcompat password prompt was shown after it.
        assertEquals("检测到APP被非法修改,请前往官方渠道下载正版 app!", shadowOf(signCheck).getMessage().toString());
        assertFalse(shadowOf(signCheck).isCancelable());
        assertEquals("退出程序", signCheck.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // With the negative button hidden, exiting is the only choice the dialog offers.
        assertEquals(View.GONE, signCheck.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The initial password brings a prompt; cancelling it stays here (confirming: MeTest).
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到您还在使用初始密码,为了您的使用安全,请前往修改您的密码!",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Cancelling must start no activity; a null next-started intent shows the screen stayed
        // put.
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Menu items map to pages by position: home is page 0 and the me item is page 2.
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertEquals(0, pager.getCurrentItem());
        click(nav.findViewById(R.id.navigation_me));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("我的", main.getTitle().toString());
        pager.setCurrentItem(1); // a swipe
        // Idling the main looper lets pending main-thread work run before the navigation selection
        // and the title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_bbs, nav.getSelectedItemId());
        assertEquals("工资", main.getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = signIn(WORKER2, "abc123");
        // no initial-password prompt: the sign check's dialog is the last one shown
        assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
        // other keys keep their default handling: a volume key is not taken
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // The first press only warns, so the activity must not be finishing yet.
        back(main);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());

        // The second press, sent right after the first, must call System.exit(0); exitStatusOf
        // stops the exit, so the home intent, the killed process and the finishing flag show what
        // ran before it.
        int status = exitStatusOf(() -> back(main));
        assertEquals(0, status);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void badTokenSignsOutToLogin() {
        LoginActivity login = launch();
        type(login, R.id.et_idcard, WORKER2);
        type(login, R.id.et_pw, "abc123");
        click(login.findViewById(R.id.btn_logins));
        await(() -> UserManager.getInstance().isLogin());
        UserManager.getInstance().setToken("revoked"); // the server no longer takes the stored token

        next(MainActivity.class); // its tabs load the user's data
        LoginActivity again = next(LoginActivity.class);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserInfo(again));
        // The id card field is filled again with the number of the user who was signed out.
        assertEquals(WORKER2, text(again.getWindow().getDecorView(), R.id.et_idcard));
    }

    private static void back(MainActivity main) {
        // Only a down event is sent; the tests rely on that alone to reach the activity's back
        // handling.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the action, which must end in System.exit, and returns its status; the exit itself is stopped. */
    @SuppressWarnings("removal")
    protected static int exitStatusOf(Runnable action) {
        // Carries the exit status out of checkExit; as a SecurityException it is the kind of
        // exception checkExit is declared to throw.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        SecurityManager previous = System.getSecurityManager();
        try {
            // checkPermission allows everything, so only exiting is blocked while the action and
            // the later restore keep working.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new Exit(status);
                }
            });
        } catch (UnsupportedOperationException e) {
            // Newer JDKs refuse to install a security manager; the test is then skipped rather
            // than failed.
            Assume.assumeNoException("this JDK cannot stop System.exit", e);
        }
        try {
            action.run();
        } catch (Exit e) {
            return e.status;
        } finally {
            // Runs whether the action exited, returned or threw something else, so later tests run
            // under the previous manager.
            System.setSecurityManager(previous);
        }
        // Reached only when the action returned without calling System.exit.
        fail("did not exit");
        return -1;
    }
}
