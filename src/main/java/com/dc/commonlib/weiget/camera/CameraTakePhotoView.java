/*
 * Shows a live camera preview that fills the layout, with a shutter button centred 32 dp above the
 * bottom edge. The SurfaceView's holder callbacks drive the camera: surfaceCreated opens the first
 * front-facing camera (or camera 0) and starts the preview, while surfaceDestroyed and detaching
 * from the window release it. A shutter press runs takePhoto, which allows one shot at a time
 * through isTaking. The JPEG is then decoded, turned by getPictureRotation and handed to the
 * listener. cameraId is shared by the open and rotation code, so the rotation matches the camera
 * that was actually opened.
 */
package com.dc.commonlib.weiget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dc.commonlib.ZldLog.ZldLog;
import com.dc.commonlib.utils.UIUtils;

/**
 * 拍照控件: a camera preview (the front camera if there is one) with a shutter button. The
 * camera is open while the preview surface exists. A shot is handed to the listener as a
 * Bitmap turned upright.
 */
public class CameraTakePhotoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "CameraTakePhotoView";
    /**
     * Null whenever no camera is open; takePhoto and releaseCamera check it before use.
     */
    private Camera camera;
    private int cameraId;
    /**
     * True from a takePicture call until its JPEG callback runs or the camera is released; further
     * shutter presses are ignored meanwhile.
     */
    private boolean isTaking;
    private OnTakePhotoLister onTakePhotoLister;

    public CameraTakePhotoView(Context context) {
        this(context, null);
    }

    public CameraTakePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        // This view's surface callbacks open and release the camera, so nothing is opened until
        // the surface exists.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Button shutter = new Button(context);
        shutter.setText("拍照");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = UIUtils.dip2px(context, 32);
        addView(shutter, params);
        shutter.setOnClickListener(v -> takePhoto());
    }

    public void setOnTakePhotoLister(OnTakePhotoLister onTakePhotoLister) {
        this.onTakePhotoLister = onTakePhotoLister;
    }

    private void takePhoto() {
        if (camera == null || isTaking) {
            return;
        }
        isTaking = true;
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, (data, cam) -> {
                Bitmap bitmap = toUprightBitmap(data);
                isTaking = false;
                try {
                    // The Camera API stops the preview after a picture is taken, so it is
                    // restarted here; a failure is only logged.
                    cam.startPreview();
                } catch (RuntimeException e) {
                    ZldLog.e(TAG, e);
                }
                if (bitmap != null && onTakePhotoLister != null) {
                    onTakePhotoLister.getTakePhoto(bitmap);
                }
            });
            // Fires right after the shot is requested, before any image arrives.
            if (onTakePhotoLister != null) {
                onTakePhotoLister.startTakePhoto();
            }
        } catch (RuntimeException e) {
            isTaking = false;
            ZldLog.e(TAG, e);
        }
    }

    private Bitmap toUprightBitmap(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot decode; that null is passed on and the
        // listener is skipped.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int rotation = getPictureRotation();
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, so the source is recycled only when a new
        // bitmap was made and the returned bitmap is never recycled here.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Maps the Surface rotation constant to degrees; with no window manager the display counts as
     * 0.
     */
    private int getDisplayDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Clockwise turn that makes the sensor image upright on the screen as it is held.
     */
    private int getPictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with orientation 270 on a display at 90 gives (270 + 90) %
            // 360 = 0.
            return (info.orientation + getDisplayDegrees()) % 360;
        }
        // Example: a back camera with orientation 90 on a display at 0 gives (90 - 0 + 360) % 360
        // = 90; adding 360 keeps the result non-negative.
        return (info.orientation - getDisplayDegrees() + 360) % 360;
    }

    /**
     * Rotation for the live preview, which differs from the picture rotation for the front camera.
     * Example: orientation 270 at display 0 gives (360 - 270) % 360 = 90.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored.
            return (360 - (info.orientation + getDisplayDegrees()) % 360) % 360;
        }
        return (info.orientation - getDisplayDegrees() + 360) % 360;
    }

    private void openCamera(SurfaceHolder holder) {
        // Releases any open camera first, so a repeated surfaceCreated does not leave the previous
        // one open.
        releaseCamera();
        try {
            // Falls back to camera 0 when the loop finds no front camera.
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(getDisplayOrientation());
            // The holder is attached before startPreview so the frames have a surface to draw on.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, no permission or the camera is busy: the preview stays empty.
            ZldLog.e(TAG, e);
            releaseCamera();
        }
    }

    /**
     * Does nothing to the camera when none is open, so it can run from both surfaceDestroyed and
     * onDetachedFromWindow. Clearing isTaking lets the shutter work after the camera is reopened.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                ZldLog.e(TAG, e);
            }
            camera.release();
            camera = null;
        }
        isTaking = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the camera even if the surface has not been destroyed before the view is
        // detached.
        releaseCamera();
    }

    /**
     * getTakePhoto receives the upright bitmap; startTakePhoto fires once a shot has been
     * requested.
     */
    public interface OnTakePhotoLister {
        void getTakePhoto(Bitmap bitmap);

        void startTakePhoto();
    }
}
