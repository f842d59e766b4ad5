/*
 * Opens with a title and a URL from the intent extras, which start puts in. initData parses the
 * URL, names a cache file after its last path segment and downloads into it asynchronously with
 * OkHttp. The network callback moves the result to the UI thread through onDownloaded, which shows
 * the file or a failure tip. onDestroy cancels a running download and stops the viewer.
 */
package com.dc.module_main.protectpower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dc.baselib.mvvm.BaseActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.filelook.SuperFileView;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Previews an attachment: downloads the file at the given URL into the cache dir, keeping its
 * name and extension (the viewer picks the format by extension), then shows it in SuperFileView.
 */
public class FilePriviewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    /**
     * Shared by all instances, so every download uses one client's connections and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private SuperFileView superFileView;
    private TextView tvFileTip;
    /**
     * Kept so onDestroy can cancel a download that is still running.
     */
    private Call call;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, FilePriviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_file_priview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(StringUtil.getSafeTxt(getIntent().getStringExtra(EXTRA_TITLE)));
        superFileView = findViewById(R.id.sfv_file);
        tvFileTip = findViewById(R.id.tv_file_tip);
        // The viewer reports a format it cannot show through this listener, which shows the same
        // tip as other failures.
        superFileView.setOnFileTypeFailueListener(() -> showTip(R.string.file_priview_unsupported));
    }

    @Override
    protected void initData() {
        HttpUrl url = HttpUrl.parse(StringUtil.getSafeTxt(getIntent().getStringExtra(EXTRA_URL)));
        // HttpUrl.parse returns null for text that is not an http or https URL, so no request is
        // made.
        if (url == null) {
            showTip(R.string.file_priview_no_file);
            return;
        }
        List<String> segments = url.pathSegments();
        String name = segments.get(segments.size() - 1);
        // The same name in the cache dir is overwritten by each download. The fallback name covers
        // a last segment that StringUtil.isNull rejects.
        File file = new File(getCacheDir(), StringUtil.isNull(name) ? "attachment" : name);
        tvFileTip.setText(R.string.file_priview_loading);
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        // OkHttp runs these callbacks on a background thread, which is why both hop to the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onDownloaded(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File saved = null;
                // try-with-resources closes the body. For a non-2xx response saved stays null and
                // the failure tip is shown.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(body.source());
                        }
                        saved = file;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An effectively final copy, so the lambda can capture it.
                File result = saved;
                runOnUiThread(() -> onDownloaded(result));
            }
        });
    }

    private void onDownloaded(File file) {
        // The download can finish after the activity is closing; its views are then left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (file == null) {
            showTip(R.string.file_priview_fail);
            return;
        }
        tvFileTip.setVisibility(View.GONE);
        superFileView.displayFile(file);
    }

    private void showTip(int resId) {
        tvFileTip.setVisibility(View.VISIBLE);
        tvFileTip.setText(resId);
        ToastUtils.showToast(getString(resId));
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            // Cancelling makes OkHttp call onFailure; that result is dropped by the isDestroyed
            // check in onDownloaded.
            call.cancel();
        }
        // The viewer is stopped before super.onDestroy tears down the activity.
        superFileView.onStopDisplay();
        super.onDestroy();
    }
}
