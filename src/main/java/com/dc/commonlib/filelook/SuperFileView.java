/*
 * A frame layout that fills itself with a TBS reader view and opens local documents in it. A
 * caller sets an OnGetFilePathListener and calls show(), which hands this view back so the
 * listener can call displayFile with a file. displayFile passes the file path and a temp directory
 * on external storage to the reader, opens the file if the reader accepts its extension, and
 * otherwise notifies the failure listener. onStopDisplay forwards to the reader's onStop.
 */
package com.dc.commonlib.filelook;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private static String TAG = "SuperFileView";
    private Context context;
    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;
    private OnFileTypeFailueListener mOnFileTypeFailueListener;
    private int saveTime = -1;

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The reader is built with this view as its callback; onCallBackAction is empty, so reader
        // actions get no handling here.
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.context = context;
    }

    public void setOnGetFilePathListener(OnGetFilePathListener mOnGetFilePathListener) {
        this.mOnGetFilePathListener = mOnGetFilePathListener;
    }

    private TbsReaderView getTbsReaderView(Context context) {
        return new TbsReaderView(context, this);
    }


    //显示文件

    public void displayFile(File file) {
        // A null file, or one whose path string is empty, returns at once without touching the
        // reader or either listener.
        if (file == null || TextUtils.isEmpty(file.toString())) {
            return;
        }
        // The temp directory is created only if it does not exist yet, and is passed to the reader
        // as "tempPath".
        String bsReaderTemp = Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp";
        File bsReaderTempFile = new File(bsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            bsReaderTempFile.mkdir();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.toString());
        bundle.putString("tempPath", bsReaderTemp);
        if (mTbsReaderView == null) {
            mTbsReaderView = getTbsReaderView(context);
        }
        // The type is the text after the last dot, e.g. "/docs/report.pdf" gives "pdf"; if preOpen
        // rejects it, nothing is opened and only the failure listener hears of it.
        if (mTbsReaderView.preOpen(getFileType(file.toString()), false)) {
            mTbsReaderView.openFile(bundle);
        } else {
            if (mOnFileTypeFailueListener != null) {
                mOnFileTypeFailueListener.onFail();
            }
        }
    }

    /**
     * 根据路径获取文件类型
     *
     * @param path 路径
     * @return 文件类型
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Using the last dot means "a.tar.gz" gives "gz", a path with no dot gives "", and a
        // trailing dot as in "file." also gives "".
        int index = path.lastIndexOf('.');
        if (index > -1) {
            return path.substring(index + 1);
        }
        return "";
    }

    /**
     * Does nothing until an OnGetFilePathListener has been set.
     */
    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }


    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args1, Object args2) {

    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView superFileView);
    }

    public interface OnFileTypeFailueListener {
        void onFail();
    }

    public void setOnFileTypeFailueListener(OnFileTypeFailueListener mOnFileTypeFailueListener) {
        this.mOnFileTypeFailueListener = mOnFileTypeFailueListener;
    }
}
