/*
 * Tests the personal info screen: the server record shown in its rows, saving each choice picked,
 * previewing the photo, shooting and uploading a new head photo through a shadowed camera, and
 * showing a head photo posted over EventBus after the profile failed to load. A global Glide
 * request listener records in SHOWN the model each image view last displayed, so asserts compare
 * URLs or bitmaps instead of reading views. DeviceCamera replaces Camera.takePicture so a test
 * decides when a picture arrives and what it shows; reset tears Glide down and clears SHOWN, the
 * camera info and the pending callback between tests.
 */
package com.dc.module_main.meinfo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.dc.AppTest;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.commonlib.weiget.camera.CameraTakePhotoView;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeInfoTest extends AppTest {
    private static final String SEED_PHOTO = "http://127.0.0.1:18080/media/photo.png";
    /** The picture (URL or bitmap) Glide last put into each image view. */
    private static final Map<View, Object> SHOWN = new ConcurrentHashMap<>();

    @Before
    public void watchPictures() {
        // Glide.init replaces the app's Glide instance before any screen loads an image, so every
        // load in the test passes through this listener.
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder().addGlobalRequestListener(
                new RequestListener<Object>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean first) {
                        // Returning false, here and in onResourceReady, leaves Glide's own
                        // handling of the result in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                                   DataSource source, boolean first) {
                        // The model is what was asked for, such as a URL string or a Bitmap, keyed
                        // by the target's view; the cast expects every load to target a view.
                        SHOWN.put(((ViewTarget<?, ?>) target).getView(), model);
                        return false;
                    }
                }));
    }

    @After
    public void reset() {
        Glide.tearDown();
        SHOWN.clear();
        ShadowCamera.clearCameraInfo();
        // pending is static, so clearing it keeps one test's callback from reaching the next.
        DeviceCamera.pending = null;
    }

    @Test
    public void personalInfoShowsTheServerRecordAndSavesEachChoice() {
        MainActivity main = signIn(WORKER, "999999");
        MeInfoChangeActivity info = openInfo(main);
        // The rows fill only after the profile request returns, so the first one is awaited.
        await(() -> "张建国".equals(content(info, R.id.it_enter_people_name)));
        assertEquals("110101199001011237", content(info, R.id.it_enter_people_idnum));
        assertEquals("男", content(info, R.id.it_enter_people_sex));
        assertEquals("初中", content(info, R.id.it_enter_people_culture));
        assertEquals("群众", content(info, R.id.it_enter_people_political));
        assertEquals("已婚", content(info, R.id.it_enter_people_marry));

        // choose waits for each save's toast before the next pick, so the saves run one after
        // another.
        choose(info, R.id.it_enter_people_sex, "女");
        choose(info, R.id.it_enter_people_culture, "本科");
        choose(info, R.id.it_enter_people_political, "中共党员");
        choose(info, R.id.it_enter_people_marry, "离异");

        // the photo still previews after the edits
        click(info.findViewById(R.id.iv_cotract_detail_photo));
        ImageView preview = firstImage(ShadowDialog.getLatestDialog());
        await(() -> SEED_PHOTO.equals(SHOWN.get(preview)));

        // the server kept every choice: the screen opened again shows them
        MeInfoChangeActivity again = openInfo(main);
        await(() -> "女".equals(content(again, R.id.it_enter_people_sex)));
        assertEquals("本科", content(again, R.id.it_enter_people_culture));
        assertEquals("中共党员", content(again, R.id.it_enter_people_political));
        assertEquals("离异", content(again, R.id.it_enter_people_marry));
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void headPhotoIsShotConfirmedUploadedAndShown() throws IOException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // sensor upright, so the shot is not turned (Robolectric draws a matrix-made bitmap blank)
        front.orientation = 0;
        // Registers the upright front camera as camera 0.
        ShadowCamera.addCameraInfo(0, front);
        MeInfoChangeActivity info = openInfo(signIn(WORKER, "999999"));
        ImageView photo = info.findViewById(R.id.iv_cotract_detail_photo);
        await(() -> SEED_PHOTO.equals(SHOWN.get(photo)));

        // the link asks for camera and storage; the user allows both
        click(info.findViewById(R.id.tv_cotract_detail_change_photo));
        // Robolectric records the request instead of prompting; granting in the shadow app and
        // passing an all-zero result array, zero being PERMISSION_GRANTED, plays the user's yes to
        // both.
        ShadowActivity.PermissionsRequest ask = shadowOf(info).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        info.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        InfoChangeHeadActivity head = next(InfoChangeHeadActivity.class);

        CameraTakePhotoView cameraView = head.findViewById(R.id.camera_take_view);
        SurfaceView surface = (SurfaceView) cameraView.getChildAt(0);
        // Robolectric's SurfaceView never creates a surface by itself, so the callbacks are run by
        // hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder()); // the preview surface comes up: the camera opens
        }
        // The second child of the camera view is used as the shutter.
        View shutter = cameraView.getChildAt(1);

        click(shutter);
        // takePicture only stored the callback; deliver now hands it a red JPEG.
        DeviceCamera.deliver(Color.RED);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Cancelling closes the popup and leaves the screen open for another shot.
        click(popup.findViewById(R.id.tv_cancel));
        assertFalse(popup.isShowing());
        assertFalse(head.isFinishing());

        click(shutter);
        DeviceCamera.deliver(Color.GREEN);
        popup = ShadowDialog.getLatestDialog();
        ImageView shot = popup.findViewById(R.id.img_face);
        // The shot is shown from a Bitmap rather than a URL, so the listener stores the bitmap
        // itself.
        await(() -> SHOWN.get(shot) instanceof Bitmap);
        assertTrue(isGreen((Bitmap) SHOWN.get(shot)));
        click(popup.findViewById(R.id.tv_confirm));
        await(head::isFinishing);
        assertEquals("上传成功!", lastToast());
        // After the upload the profile photo switches from the seed URL to the uploaded file's.
        await(() -> !SEED_PHOTO.equals(SHOWN.get(photo)));
        String url = (String) SHOWN.get(photo);
        assertTrue(url, url.endsWith("photo.jpg"));
        // Downloads the file over HTTP from the URL the screen showed.
        assertTrue(isGreen(download(url))); // the server keeps the shot
    }

    /** A head photo changed while the profile is missing (its request failed) still shows. */
    @Test
    public void headPhotoChangedWithoutTheProfileShows() {
        MainActivity main = signIn(WORKER, "999999");
        // The profile request fails while the server is down; it is back up before the event is
        // posted.
        serverDown();
        MeInfoChangeActivity info = openInfo(main);
        await(() -> "网络连接失败,请检查网络后重试".equals(lastToast()));
        serverBack();
        // as the head photo screen reports a finished upload
        EventBus.getDefault().post(new EventBusCommonBean(EventBusCommonBean.EVENT_REFRE_CONTACT_HEAD, SEED_PHOTO));
        ImageView photo = info.findViewById(R.id.iv_cotract_detail_photo);
        await(() -> SEED_PHOTO.equals(SHOWN.get(photo)));
    }

    // ---- helpers ----

    /** Opens the me tab and taps 个人信息. */
    private static MeInfoChangeActivity openInfo(MainActivity main) {
        click(main.findViewById(R.id.navigation_me));
        click(main.findViewById(R.id.tv_me_info));
        return next(MeInfoChangeActivity.class);
    }

    private static String content(MeInfoChangeActivity info, int item) {
        // ItemWithTitleView exposes the text of the row's value part.
        return ((ItemWithTitleView) info.findViewById(item)).getContentText();
    }

    /** Taps the row, picks the label in its list and waits for the save to be confirmed. */
    private static void choose(MeInfoChangeActivity info, int item, String label) {
        // Counting toasts before the tap lets the wait below see this save's toast and not an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(info.findViewById(item));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first list entry whose text contains the label.
        shadowOf(dialog.getListView()).clickFirstItemContainingText(label);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closes and the row shows the label at once, before the save's toast appears.
        assertFalse(dialog.isShowing());
        assertEquals(label, content(info, item));
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("修改成功", lastToast());
    }

    private static ImageView firstImage(Dialog dialog) {
        // The preview dialog's content view holds the image as its first child.
        View content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        return (ImageView) ((ViewGroup) content).getChildAt(0);
    }

    private static boolean isGreen(Bitmap picture) {
        // Samples the centre pixel; the thresholds leave room for JPEG colour loss, so pure green
        // (0, 255, 0) passes and pure red (255, 0, 0) fails.
        int c = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60;
    }

    private static Bitmap download(String url) throws IOException {
        // try-with-resources closes the stream once the bitmap is decoded.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The device camera: the shot arrives later, as JPEG bytes, through the picture callback. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, so deliver can reach the callback that the shadow instance stored; one picture
         * is pending at a time.
         */
        static Camera.PictureCallback pending;
        static Camera camera;
        /**
         * Robolectric injects the Camera being shadowed, which deliver passes to the callback.
         */
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            pending = jpeg;
            camera = real;
        }

        /** The sensor's picture: a plain 60x20 image of the colour. */
        static void deliver(int color) {
            // 60x20 pixels is enough to fill with one colour and sample at its centre.
            Bitmap picture = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Compressed to JPEG at quality 90, since the jpeg callback receives JPEG bytes.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            Camera.PictureCallback callback = pending;
            // Cleared before the call, so each picture is delivered once and a takePicture made
            // during the callback keeps its new callback.
            pending = null;
            callback.onPictureTaken(jpeg.toByteArray(), camera);
            // Idling runs the main-thread work that the callback posted, such as showing the
            // popup.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
