/*
 * Robolectric tests of the "me" features: changing the initial password, decoding the QR code on
 * the code screen, and the me tab's user details and links. The password test runs the whole path.
 * It signs in with the initial password, follows the prompt, fails with a wrong old password, then
 * succeeds, which signs the user out; after that only the new password signs in. The QR test reads
 * the image's pixels back and decodes them with ZXing. Each test uses AppTest's helpers, and
 * screens opened by a click are taken with next(...).
 */
package com.dc.module_me;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.dc.AppTest;
import com.dc.baselib.utils.UserManager;
import com.dc.module_main.MainActivity;
import com.dc.module_main.login.LoginActivity;
import com.dc.module_main.meinfo.MeInfoChangeActivity;
import com.dc.module_main.protectpower.ProtePowerListActivity;
import com.dc.module_me.mez.MeChangePwActivity;
import com.dc.module_me.mez.MeCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTest {

    @Test
    public void changesInitialPasswordThenSignsInWithTheNewOne() {
        MainActivity main = signIn(WORKER, "999999");
        // Signing in with 999999 leaves a prompt as the newest dialog; its positive button opens
        // the password screen.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        MeChangePwActivity change = next(MeChangePwActivity.class);
        assertEquals("修改密码", text(change.getWindow().getDecorView(), R.id.tv_title));

        View confirm = change.findViewById(R.id.btn_confirm);
        // The enable cases fix the length limit: five characters keep the button off, and six
        // ("000000", "newpw1") allow it.
        type(change, R.id.et_old_pw, "99999");
        type(change, R.id.et_new_pw, "newpw1");
        type(change, R.id.et_again_pw, "newpw1");
        assertFalse(confirm.isEnabled()); // old one too short
        // 000000 is long enough to pass the form but is not the current password, so the server
        // check below fails.
        type(change, R.id.et_old_pw, "000000");
        type(change, R.id.et_again_pw, "newpw2");
        assertFalse(confirm.isEnabled()); // repeat differs
        type(change, R.id.et_new_pw, "abcde");
        type(change, R.id.et_again_pw, "abcde");
        assertFalse(confirm.isEnabled()); // new one too short
        type(change, R.id.et_new_pw, "newpw1");
        type(change, R.id.et_again_pw, "newpw1");
        assertTrue(confirm.isEnabled());

        click(confirm);
        // A rejected old password keeps the screen open and the user signed in.
        await(() -> "操作失败:原密码错误。".equals(lastToast()));
        assertFalse(change.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());

        // With the right old password the change succeeds: both screens close, the session ends
        // and sign-in opens.
        type(change, R.id.et_old_pw, "999999");
        click(confirm);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("修改成功", lastToast());
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        // The old password is now refused; only newpw1 signs in.
        type(login, R.id.et_pw, "999999");
        click(login.findViewById(R.id.btn_logins));
        await(() -> "身份证号或密码错误。".equals(lastToast()));
        type(login, R.id.et_pw, "newpw1");
        click(login.findViewById(R.id.btn_logins));
        next(MainActivity.class);
        // no prompt this time: the sign check's dialog is the last one shown
        assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
    }

    @Test
    public void qrCodeScreenShowsItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager knows no app icons; give it the manifest's, as Android has it
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(app.getApplicationInfo().icon));
        MeCodeActivity.start(app);
        MeCodeActivity code = next(MeCodeActivity.class);
        assertEquals("我的二维码", text(code.getWindow().getDecorView(), R.id.tv_title));
        ImageView image = code.findViewById(R.id.iv_sacn);
        // The image is set after the screen opens, so the test waits until it holds a bitmap
        // drawable.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The pixels are copied as ARGB ints, which RGBLuminanceSource turns into grey levels for
        // HybridBinarizer before QRCodeReader decodes them; the text must be exactly 1234.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("1234", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void meTabShowsUserAndOpensItsScreens() {
        // WORKER2 signs in with abc123, so the me tab shows that user's name and phone.
        MainActivity main = signIn(WORKER2, "abc123");
        click(main.findViewById(R.id.navigation_me));
        assertEquals("李明", text(main.getWindow().getDecorView(), R.id.tv_me_name));
        assertEquals("13800000002", text(main.getWindow().getDecorView(), R.id.tv_me_phone));

        // Each link is clicked on the main screen, and the screen it starts is taken with
        // next(...) before the next click.
        click(main.findViewById(R.id.tv_me_complaint));
        assertEquals("投诉进度查询", text(next(ProtePowerListActivity.class).getWindow().getDecorView(), R.id.tv_title));
        click(main.findViewById(R.id.tv_me_info));
        assertEquals("个人信息", text(next(MeInfoChangeActivity.class).getWindow().getDecorView(), R.id.tv_title));
        click(main.findViewById(R.id.tv_me_change_pw));
        next(MeChangePwActivity.class);
        click(main.findViewById(R.id.tv_me_qrcode));
        assertEquals(MeCodeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName()); // shown in qrCodeScreenShowsItsCode
    }
}
