/*
 * Builds each screen inside base_activity. onCreate sets that layout, wires the title bar, and
 * inflates the subclass layout into fl_base_content. It then sets the status bar and calls
 * initView and then initData, so subclasses find their views already present. The class also keeps
 * one reusable modal loading dialog and forwards permission results to EasyPermissions.
 */
package com.dc.baselib.mvvm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dc.baselib.R;
import com.dc.baselib.statusBar.StarusBarUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base screen: a title bar (back, title, optional right text) above the content of getLayout().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private View mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ProgressDialog mLoadingDialog;

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The base layout must be set first: the title views below are looked up in it, and the
        // subclass content goes into its fl_base_content.
        setContentView(R.layout.base_activity);
        mTitleBar = findViewById(R.id.rl_base_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
        mIvBack.setOnClickListener(v -> finish());
        // With attachToRoot true the subclass views join the container at once, so findViewById
        // finds them in initView.
        LayoutInflater.from(this).inflate(getLayout(), findViewById(R.id.fl_base_content), true);
        initStatusBar();
        // initView runs before initData, so data loading can use the views and, in
        // AbsLifecycleActivity, the view model created there.
        initView(savedInstanceState);
        initData();
    }

    /** Default: a status bar in the (light) title bar's colour, where its icons can be dark. */
    protected void initStatusBar() {
        // The light bar colour is applied only where dark icons succeeded (API 23+); on older
        // systems the status bar colour is left as it is.
        if (StarusBarUtils.setStatusBarDarkTheme(this, true)) {
            StarusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.base_title_bar_bg));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // setTitle(int) ends here too
        super.setTitle(title);
        // Guards calls made before onCreate has found the title view.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * This method and the title bar methods below dereference views found in onCreate, so they
     * work only after it has run.
     */
    public void setBackShow(boolean show) {
        mIvBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Hides (true) or shows (false) the whole title bar. */
    public void setmToolBarlheadHide(boolean hide) {
        // GONE also removes the bar's space, so the content moves up.
        mTitleBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        // The view becomes visible whenever text is set, even an empty string.
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    /** No update service is known, so there is nothing to check. */
    public void checkAppUpdata() {
    }

    public void showLoading() {
        showLoading(getString(R.string.base_loading));
    }

    /** Shows a modal progress dialog with the message until closeLoading. */
    public void showLoading(String message) {
        // The dialog is created once and reused; a second showLoading while it is showing only
        // replaces the message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void closeLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction, so a showing dialog does not outlive its window.
        closeLoading();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the @AfterPermissionGranted methods of the screen
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
