/*
 * Shows a centered popup with a photo for the user to confirm, with an optional name row. The
 * two-argument constructor hides that row, and the three-argument one shows it, filled from the
 * given RealInfoBean. Views are looked up in onCreate, after the popup has inflated its layout.
 * Confirm calls the listener set through setOnDialogConfirmList and then dismisses, while cancel
 * only dismisses.
 */
package com.dc.module_main.meinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dc.baselib.baseEntiry.User;
import com.dc.commonlib.utils.GlideUtils;
import com.dc.module_main.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 照片确认弹窗
 */
public class AttendPhotoShowPopup extends CenterPopupView {

    /**
     * Typed as Object so it can hold anything GlideUtils.loadUrl accepts; InfoChangeHeadActivity
     * passes a Bitmap.
     */
    private Object photo;
    private boolean isShowContent;
    private ImageView imgFace;

    private LinearLayout llDialogContent;
    private User.RealInfoBean contractBean;
    private TextView tvName,tvCancel,tvConfirm;

    private OnDialogConfirmLister onDialogConfirmLister ;

    public interface OnDialogConfirmLister{
        void onConfirm();
    }

    public AttendPhotoShowPopup(@NonNull Context context,Object photo) {
        super(context);
        this.photo = photo;
        isShowContent = false;
    }
    public AttendPhotoShowPopup(@NonNull Context context,Object photo, User.RealInfoBean contractBean) {
        super(context);
        this.contractBean = contractBean;
        this.photo = photo;
        isShowContent = true;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.main_dialog_photo_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getPopupImplView();
        imgFace = view.findViewById(R.id.img_face);
        llDialogContent = view.findViewById(R.id.ll_dialog_content);
        tvName = view.findViewById(R.id.tv_name);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        initView();
    }

    private void initView() {
        tvCancel.setOnClickListener(v -> dismiss());
        // The listener is read at click time, so a caller may set it after show().
        tvConfirm.setOnClickListener(v -> {
            if (onDialogConfirmLister!=null) {
                onDialogConfirmLister.onConfirm();
            }
            dismiss();
        });
        setPhoto(photo);

        // The flag is fixed by the constructor that was used, so a popup built without a bean
        // never reaches setShowTxt here.
        if(isShowContent){
            llDialogContent.setVisibility(VISIBLE);
            setShowTxt(contractBean);
        }else {
            llDialogContent.setVisibility(GONE);
        }
    }
    /**
     * 设置头像
     * @param photo
     */
    private void setPhoto(Object photo) {
        GlideUtils.loadUrl(getContext(),photo,imgFace);
    }


    /**
     * This works only after onCreate, because tvName is null until then; a null bean throws here.
     */
    public void setShowTxt(User.RealInfoBean contractBean){
        tvName.setText(contractBean.getName()); //姓名
    }

    public void setOnDialogConfirmList(OnDialogConfirmLister listener){
        this.onDialogConfirmLister = listener;
    }

}
