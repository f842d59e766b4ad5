/*
 * Lets the user photograph a new head picture and upload it for the record whose id comes in the
 * "id" extra. CameraTakePhotoView signals the start of a capture, which shows a loading indicator,
 * and then returns a Bitmap. The activity then shows AttendPhotoShowPopup with that photo and
 * closes the indicator. On confirm, the image bytes are uploaded; a response containing "photo" is
 * posted over EventBus and the screen finishes.
 */
package com.dc.module_main.meinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.camera.CameraTakePhotoView;
import com.dc.commonlib.weiget.camera.PictureUtil;
import com.dc.module_main.R;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.protectpower.ProtePowerViewModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 *   //更换头像
 */
public class InfoChangeHeadActivity extends AbsLifecycleActivity<ProtePowerViewModel> {

    private CameraTakePhotoView cameraTakeView;
    /**
     * Read from the intent in initView; every upload is sent for this id.
     */
    private String id = null;

    public static void start(Context context,String id) {
        Intent intent = new Intent(context, InfoChangeHeadActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_me_head;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        id = getIntent().getStringExtra("id");
        cameraTakeView = findViewById(R.id.camera_take_view);
        setmToolBarlheadHide(true);

        // With no id there is nothing to upload to, so the screen closes. The return keeps the
        // camera listener from being attached to a finishing activity.
        if ( StringUtil.isNull(id)){
            ToastUtils.showToast("请传入ID");
            finish();
            return;
        }
        cameraTakeView.setOnTakePhotoLister(new CameraTakePhotoView.OnTakePhotoLister() {
            @Override
            public void getTakePhoto(Bitmap bitmap) {
                getPhotoFaceInfo(bitmap);
            }

            @Override
            public void startTakePhoto() {
                showLoading("拍摄中,请稍后!");
            }
        });

    }

    private void getPhotoFaceInfo(Bitmap bitmap) {
        //显示确认弹窗
        showPhotoDialog(bitmap);
    }


    public void showPhotoDialog(Bitmap bitmap) {
        // The two-argument constructor is used, so the popup shows only the photo, without the
        // name row.
        AttendPhotoShowPopup popup =  new AttendPhotoShowPopup(mContext,bitmap);
        new XPopup.Builder(mContext).popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(true).asCustom(popup).show();
        // The listener is attached after show(); this works because the popup reads the listener
        // only when confirm is clicked.
        popup.setOnDialogConfirmList(new AttendPhotoShowPopup.OnDialogConfirmLister() {
            @Override
            public void onConfirm() {
                showLoading("上传人脸中,请稍后!");
                updataHeadPhoto(bitmap);
            }
        });
        // Closes the "capturing" indicator that startTakePhoto opened, once the popup is on
        // screen.
        closeLoading();
    }


    @Override
    protected void initData() {

    }

    private void updataHeadPhoto(Bitmap bitmap) {
        byte[] datas = PictureUtil.getByteArray(bitmap);
        // The bitmap's bytes are sent as the raw request body with media type image/jpg.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), datas);
        MainApiClient.getApiStores().updataContractHeadPhoto(id,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String>  data) {
                        // A successful response without a "photo" key is treated as a failed
                        // upload, and the screen stays open.
                        if (data.containsKey("photo")) {
                            ToastUtils.showToast("上传成功!");
                            // Screens subscribed to EVENT_REFRE_CONTACT_HEAD receive the new photo
                            // value returned by the server.
                            EventBusCommonBean eventBusCommonBean = new EventBusCommonBean(EventBusCommonBean.EVENT_REFRE_CONTACT_HEAD, data.get("photo"));
                            EventBus.getDefault().post(eventBusCommonBean);
                            finish();
                        }else{
                            ToastUtils.showToast("头像上传失败!");
                        }
                        closeLoading();
                    }

                    @Override
                    public void onFailure(String message, String errorcode) {
                        // On failure the screen stays open, so the user can take the photo again.
                        ToastUtils.showToast("提交失败:" + message);
                        closeLoading();
                    }
                });

    }
}
