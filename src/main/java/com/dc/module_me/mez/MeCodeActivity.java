/*
 * Shows a QR code with the app's launcher icon embedded as its logo. initData starts an AsyncTask
 * whose background step loads the icon, turns it into a bitmap and scales it to 120 by 120 pixels.
 * It then encodes a fixed string payload in black at 150 dp. Back on the main thread, the result
 * goes into the image view, or a toast is shown if encoding returned null. The static start method
 * is the launch helper for other screens.
 */
package com.dc.module_me.mez;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.dc.baselib.mvvm.BaseActivity;
import com.dc.module_me.R;

public class MeCodeActivity extends BaseActivity {
    /**
     * Holds the scaled logo, written from the background thread. onPostExecute uses its own
     * parameter rather than this field.
     */
    private Bitmap bitmap;
    private ImageView iv_sacn;

    public static void start(Context context) {
        Intent intent = new Intent(context, MeCodeActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getLayout() {
        return R.layout.me_activity_qrcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的二维码");
        iv_sacn = findViewById(R.id.iv_sacn);

    }

    @Override
    protected void initData() {
        createChineseQRCodeWithLogo();
    }

    private void createChineseQRCodeWithLogo() {
        new AsyncTask<Void, Void, Bitmap>() {
            protected Bitmap doInBackground(Void... params) {
                Drawable logoDrawable = null;
                try {
                    logoDrawable = mContext.getPackageManager().getApplicationIcon(mContext.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                bitmap = zoomDrawable(logoDrawable, 120, 120);

                // The size is converted from dp to pixels, so the code has the same physical size
                // on any screen density. The scaled icon is passed as the logo bitmap.
                return QRCodeEncoder.syncEncodeQRCode("1234", BGAQRCodeUtil.dp2px(mContext, 150), Color.BLACK, bitmap);
            }

            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    iv_sacn.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(mContext, "生成带logo的中文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private Bitmap zoomDrawable(Drawable drawable, int w, int h) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        // The scale factors map the intrinsic size to w by h. For example, a 192x192 icon scaled
        // to 120x120 gives 0.625 on each axis.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新的图片
        return Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);

    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not opaque get ARGB_8888 to keep their alpha, while opaque ones use
        // the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap); //建立对应bitmap的画布

        // Bounds must be set before draw; otherwise the drawable paints into its previous bounds,
        // which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      //把drawable内容画到画布中
        return bitmap;
    }

}
