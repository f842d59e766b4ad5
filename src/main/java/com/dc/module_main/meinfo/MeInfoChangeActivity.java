/*
 * Shows the signed-in user's real-name profile and lets them change sex, political status,
 * education and marital status, sending each change as soon as it is picked. initView finds the
 * views, fills the four code-to-label maps, and asks the view model to load the profile by the
 * user's real-info id; without a stored user or real info it shows a toast and finishes. The
 * observer set in dataObserver passes the loaded bean to initCardInfoToUI, which keeps it in
 * enterInfo, shows labels looked up from the maps and only then attaches the picker listeners.
 * Each pick updates the label, the selected code and the bean, then requestCommit sends the bean
 * without its image fields. A new head photo comes back over EventBus, which is registered in
 * initView and unregistered in onDestroy.
 */
package com.dc.module_main.meinfo;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.GlideUtils;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.ProtePowerViewModel;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MeInfoChangeActivity extends AbsLifecycleActivity<ProtePowerViewModel> {
    @Override
    protected int getLayout() {
        return R.layout.main_activity_me_infochange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("个人信息");
        itEnterPeopleName = findViewById(R.id.it_enter_people_name);
        itEnterPeopleIdnum = findViewById(R.id.it_enter_people_idnum);

        itEnterPeopleSex = findViewById(R.id.it_enter_people_sex);
        itEnterPeopleCulture = findViewById(R.id.it_enter_people_culture);
        itEnterPeoplePolitical = findViewById(R.id.it_enter_people_political);
        itEnterPeopleMarry = findViewById(R.id.it_enter_people_marry);
        ivCotractDetailPhoto = findViewById(R.id.iv_cotract_detail_photo);
        tvCotractDetailChangePhoto = findViewById(R.id.tv_cotract_detail_change_photo);
        // Name and ID number come from the verified profile and are shown read-only; only the four
        // picker items and the photo can be changed here.
        itEnterPeopleName.setCanInput(false);
        itEnterPeopleIdnum.setCanInput(false);
        // Registering here lets the head-photo event from InfoChangeHeadActivity reach
        // onGetFinishEvent while this screen is open.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        User user = UserManager.getInstance().getUserInfo(mContext);
        // The maps must be filled before the profile arrives, because initCardInfoToUI turns
        // stored codes into labels through them.
        initSelectMap();
        if (user != null && user.getReal_info() != null) {
            curId = user.getReal_info().getId() + "";
            mViewModel.getRealInfo(curId);
            // The photo-change link is wired only when a real-info id exists, since
            // InfoChangeHeadActivity is started with curId.
            tvCotractDetailChangePhoto.setOnClickListener(v -> goToHeadChange());
        } else {
            ToastUtils.showToast("请重新登录后再试!");
            finish();
        }
    }

    /**
     * The annotation marks this method for EasyPermissions to run again after a grant with request
     * code PRC_PHOTO_PICKER, so the user reaches the head screen without tapping again.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void goToHeadChange() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Both storage and camera must be granted; if either is missing, both are requested
        // together.
        if (EasyPermissions.hasPermissions(this, perms)) {
            InfoChangeHeadActivity.start(mContext, curId);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请允许访问相机!", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dataObserver() {
        // Every value the LiveData emits reruns initCardInfoToUI, which replaces enterInfo and
        // sets the click listeners again.
        mViewModel.realInfoLiveData.observe(this, realInfoBean -> {
            initCardInfoToUI(realInfoBean);
        });
    }

    //设置证件信息
    private void initCardInfoToUI(User.RealInfoBean enterInfo) {
        if (enterInfo != null) {
            this.enterInfo = enterInfo;
            itEnterPeopleName.setTextContent(enterInfo.getName());
            itEnterPeopleIdnum.setTextContent(enterInfo.getIdCardNumber());
            // Each code passes through getSafeTxt with a second argument that is itself a key of
            // the matching map, for example "02" in marryMap and "13" in politicaMap.
            selectMarryId = StringUtil.getSafeTxt(enterInfo.getMaritalStatus(), "02");
            selectPoliticalId = StringUtil.getSafeTxt(enterInfo.getPolitical(), "13");
            selectSexId = StringUtil.getSafeTxt(enterInfo.getSex(), "1");
            // Education is shown only when present; otherwise selectCulture keeps its earlier
            // value, null on first load, and the culture item's text is left as it was.
            if (StringUtil.isNotNull(enterInfo.getEducation())) {
                selectCulture = enterInfo.getEducation();
                // A code missing from cultureMap makes get return null, and that null is what
                // reaches setTextContent.
                itEnterPeopleCulture.setTextContent(cultureMap.get(selectCulture));
            }

            itEnterPeopleMarry.setTextContent(marryMap.get(selectMarryId));
            itEnterPeopleSex.setTextContent(sexMap.get(selectSexId));
            itEnterPeoplePolitical.setTextContent(politicaMap.get(selectPoliticalId));

            // Listeners are attached only after enterInfo is set, because every dialog callback
            // writes into enterInfo and commits it.
            itEnterPeopleSex.setOnClickListener(v -> showSexDialog(itEnterPeopleSex));
            itEnterPeoplePolitical.setOnClickListener(v -> showPoliticalDialog(itEnterPeoplePolitical));
            itEnterPeopleCulture.setOnClickListener(v -> showCultureDialog(itEnterPeopleCulture));
            itEnterPeopleMarry.setOnClickListener(v -> showMarryDialog(itEnterPeopleMarry));

            // The preview opens only for a non-empty photo, while Glide below still runs and shows
            // the default face as placeholder and on error.
            if (StringUtil.isNotNull(enterInfo.getPhoto())) {
                ivCotractDetailPhoto.setOnClickListener(v -> DialogUtil.showImagePreview(this, enterInfo.getPhoto()));
            }

            Glide.with(mContext).load(enterInfo.getPhoto())
                    .error(com.dc.commonlib.R.drawable.no_user_face_default)
                    .placeholder(com.dc.commonlib.R.drawable.no_user_face_default)
                    .into(ivCotractDetailPhoto);

        }

    }

    /**
     * LinkedHashMap keeps insertion order, so iterating each map yields its codes in the order
     * they are put here.
     */
    private void initSelectMap() {
        marryMap.put("01", "未婚");
        marryMap.put("02", "已婚");
        marryMap.put("03", "离异");

        sexMap.put("1", "男");
        sexMap.put("2", "女");

        politicaMap.put("01", "中共党员");
        politicaMap.put("02", "中共预备党员");
        politicaMap.put("03", "共青团员");
        politicaMap.put("04", "民革党员");
        politicaMap.put("05", "民盟盟员");
        politicaMap.put("06", "民建会员");
        politicaMap.put("07", "民进会员");
        politicaMap.put("08", "农工党党员");
        politicaMap.put("09", "致公党党员");
        politicaMap.put("10", "九三学社社员");
        politicaMap.put("11", "台盟盟员");
        politicaMap.put("12", "无党派人士");
        politicaMap.put("13", "群众");

        cultureMap.put("01", "小学");
        cultureMap.put("02", "初中");
        cultureMap.put("03", "高中");
        cultureMap.put("04", "中专");
        cultureMap.put("05", "大专");
        cultureMap.put("06", "本科");
        cultureMap.put("07", "硕士");
        cultureMap.put("08", "博士");
        cultureMap.put("99", "其他");
    }

    /**
     * 选择婚姻状况
     *
     * @param showItem
     */
    private void showMarryDialog(ItemWithTitleView showItem) {
        // The current code is passed in as the selection; one pick sends one request, with no
        // batching across the four fields.
        DialogUtil.showBottomListDialog(mContext, "请选择婚姻情况", marryMap, selectMarryId, new
                DialogUtil.DialogIdAndValueLister() {
                    @Override
                    public void onSelect(String id, String value) {
                        showItem.setTextContent(value);
                        selectMarryId = id;
                        // The bean changed here is the same object that came from the LiveData, so
                        // the change stays in enterInfo for later commits.
                        enterInfo.setMaritalStatus(selectMarryId);
                        requestCommit(enterInfo);
                    }
                });
    }

    /**
     * 选择性别
     *
     * @param showItem
     */
    private void showSexDialog(ItemWithTitleView showItem) {
        DialogUtil.showBottomListDialog(mContext, "请选择性别", sexMap, selectSexId, new
                DialogUtil.DialogIdAndValueLister() {
                    @Override
                    public void onSelect(String id, String value) {
                        showItem.setTextContent(value);
                        selectSexId = id;
                        enterInfo.setSex(selectSexId);
                        requestCommit(enterInfo);
                    }
                });
    }

    /**
     * 选择政治面貌
     *
     * @param showItem
     */
    private void showPoliticalDialog(ItemWithTitleView showItem) {
        DialogUtil.showBottomListDialog(mContext, "请选择政治面貌", politicaMap, selectPoliticalId, new
                DialogUtil.DialogIdAndValueLister() {
                    @Override
                    public void onSelect(String id, String value) {
                        showItem.setTextContent(value);
                        selectPoliticalId = id;
                        enterInfo.setPolitical(selectPoliticalId);
                        requestCommit(enterInfo);
                    }
                });
    }

    /**
     * 选择文化程度
     *
     * @param showItem
     */
    private void showCultureDialog(ItemWithTitleView showItem) {
        DialogUtil.showBottomListDialog(mContext, "请选择文化程度", cultureMap, selectCulture, new
                DialogUtil.DialogIdAndValueLister() {
                    @Override
                    public void onSelect(String id, String value) {
                        showItem.setTextContent(value);
                        selectCulture = id;
                        enterInfo.setEducation(selectCulture);
                        requestCommit(enterInfo);
                    }
                });
    }

    /**
     * 提交修改
     *
     * @param enterInfo
     */
    private void requestCommit(User.RealInfoBean enterInfo) {
        //不传base64过来
        String photo = enterInfo.getPhoto();
        // The ID-card images are set to null on the shared bean and not put back, so after the
        // first commit enterInfo no longer carries them.
        enterInfo.setNegativeIDCardImage(null);
        enterInfo.setPositiveIDCardImage(null);
        enterInfo.setPhoto(null);
        // requestChangeMeInfo receives the bean while its photo is still null.
        mViewModel.requestChangeMeInfo(enterInfo);
        // The request is built by now; the screen keeps its photo for the preview.
        enterInfo.setPhoto(photo);
    }

    private static final int PRC_PHOTO_PICKER = 1;

    /**
     * Selected codes are keys into the maps below; they come from the loaded profile or from a
     * dialog pick.
     */
    private String selectMarryId;
    private String selectPoliticalId;
    private String selectSexId;
    private String selectCulture;


    /**
     * Each map goes from a stored code to its display label and also supplies the options for its
     * bottom-list dialog.
     */
    private LinkedHashMap<String, String> marryMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> sexMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> politicaMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> cultureMap = new LinkedHashMap<>();

    private TextView mTvTitle;
    private TextView tvCotractDetailChangePhoto;
    private ItemWithTitleView itEnterPeopleName;
    private ItemWithTitleView itEnterPeopleIdnum;
    private ItemWithTitleView itEnterPeopleSex;
    private ItemWithTitleView itEnterPeopleCulture;
    private ItemWithTitleView itEnterPeoplePolitical;
    private ItemWithTitleView itEnterPeopleMarry;
    private ImageView ivCotractDetailPhoto;

    /**
     * Null until the first profile arrives; the dialogs and requestCommit use it only after
     * initCardInfoToUI has set it.
     */
    private User.RealInfoBean enterInfo;
    /**
     * Real-info id kept as a string, used both to load the profile and to open the head-change
     * screen.
     */
    private String curId;

    /**
     * 用于修改头像
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFinishEvent(EventBusCommonBean bean) {
        // Only the head-refresh event is handled; any other EventBusCommonBean delivered here is
        // ignored.
        if (bean.getCommon().equals(EventBusCommonBean.EVENT_REFRE_CONTACT_HEAD)) {
            // Only the local bean and image change here; no commit is sent. The profile may not
            // have arrived yet, and then only the image changes.
            if (enterInfo != null) {
                enterInfo.setPhoto(bean.getPhoto());
            }
            // The image is loaded from the event's photo even when enterInfo is still null.
            GlideUtils.loadUrl(mContext, bean.getPhoto(), ivCotractDetailPhoto);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in initView so EventBus no longer holds this finished
            // activity.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
