package com.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stub server, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTest {
    public static final String WORKER = "110101199001011237";   // password 999999 (the initial one)
    public static final String WORKER2 = "320102198505052345";  // password abc123
    public static final String MANAGER = "440103198010103456";  // password 123456, not a worker

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Takes the stub server down: requests fail as they do without a network, until serverBack(). */
    protected void serverDown() {
        server.stop();
    }

    /** Brings the stub server back on its port with the data and sign-ins it had. */
    protected void serverBack() {
        StubServer back = StubServer.start(18080);
        try {
            for (Field f : StubServer.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("server")) {
                    f.setAccessible(true);
                    f.set(back, f.get(server));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        server = back;
    }

    /** Runs requests in line, so a list's two loads of page 1 (direct and by auto-refresh) are both in
     *  before a load-more; failedLoadMoreIsAskedAgain needs this from before the list opens. */
    protected static void requestsInLine() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** A load-more made while the server is down fails; once it is back, scrolling to the end again
     *  brings the page that failed, so the list reaches all its rows. */
    protected void failedLoadMoreIsAskedAgain(RecyclerView list, int all) {
        int toasts = ShadowToast.shownToastCount();
        serverDown();
        list.scrollBy(0, 1_000_000);
        await(() -> ShadowToast.shownToastCount() > toasts && "网络连接失败,请检查网络后重试".equals(lastToast()));
        serverBack();
        list.scrollBy(0, -100);
        list.scrollBy(0, 1_000_000);
        await(() -> list.getAdapter().getItemCount() == all);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** The next activity the app started, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the login screen and returns the main screen it opens. */
    protected static MainActivity signIn(String idNumber, String password) {
        LoginActivity login = launch();
        type(login, R.id.et_idcard, idNumber);
        type(login, R.id.et_pw, password);
        click(login.findViewById(R.id.btn_logins));
        return next(MainActivity.class);
    }
}
