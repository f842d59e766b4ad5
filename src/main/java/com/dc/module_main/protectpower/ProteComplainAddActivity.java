/*
 * Collects either a labour complaint or an illegality report in one form and submits it through
 * ProtePowerViewModel. Two boolean intent extras, isIllegal and isFromLogin, decide which fields
 * are shown, starred and prefilled, and checkCommit reads view visibility to decide which fields
 * are required. While the user types, project and company searches run through the view model, and
 * LiveData observers replace the autocomplete adapters with the results. On submit, if every photo
 * grid is empty the form goes straight to requestCommit(null); otherwise the view model uploads
 * the images and photoLiveData calls requestCommit with the uploaded paths. commitLiveData then
 * closes the loading state and finishes on success, while the codes picked in dialogs wait in
 * string fields until commit time.
 */
package com.dc.module_main.protectpower;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.mvvm.AbsPhotoLifecycleActivity;
import com.dc.baselib.utils.MoreUtils;
import com.dc.baselib.utils.SPUtils;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.dialog.DatePickerDialog;
import com.dc.commonlib.dialog.MultiSelectorDialog;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.StringUtil;
import com.dc.commonlib.utils.TimeUtils;
import com.dc.commonlib.weiget.IndicatorEditText;
import com.dc.commonlib.weiget.ItemWithTitleView;
import com.dc.module_main.R;
import com.dc.module_main.protectpower.adapter.AutoSearchAdapter;
import com.dc.module_main.protectpower.bean.ComplaintCommitBean;
import com.dc.module_main.protectpower.bean.CorpBean;
import com.dc.module_main.protectpower.bean.OrgsBean;
import com.dc.module_main.protectpower.bean.ProjectBean;
import com.dc.module_main.protectpower.bean.ProtePowerImageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * ARouter path for this screen; callers can add the boolean extras isIllegal and isFromLogin, and
 * both default to false when absent.
 */
@Route(path = "/module_main/protect_complain/add")
public class ProteComplainAddActivity extends AbsPhotoLifecycleActivity<ProtePowerViewModel>{

    private TextView mTvTitle;

    private TextView tvItemLeftTopTitle;
    private View viewItemSplist;
    private ItemWithTitleView itProteName;
    private ItemWithTitleView itProteIdnum;
    private ItemWithTitleView itProteArea;
    private ItemWithTitleView itProteTimeStart;
    private ItemWithTitleView itProteType;
    private AutoCompleteTextView etAutoProjectname;
    private ItemWithTitleView itProteCount;
    private ItemWithTitleView itProteAddress;
    private ItemWithTitleView itProteTimeEnd;
    private ItemWithTitleView itProteAmount;
    private AutoCompleteTextView etAutoCompanyName;
    private CheckBox cbJubao;
    private CheckBox cbZhongcai;
    private CheckBox cbSusong;
    private CheckBox cbQita;
    private ItemWithTitleView itProteAge;
    private ItemWithTitleView itProtePhone;
    private TextView tv_memo_title;
    private TextView tv_star_photo;

    private TextView tv_star_memo;

    private BGASortableNinePhotoLayout mPhotosSnpl;
    private BGASortableNinePhotoLayout snpl_idcard_back;
    private BGASortableNinePhotoLayout snpl_corpimage_photos;
    private BGASortableNinePhotoLayout snpl_idcard_face;
    private IndicatorEditText etProteMemo;
    private TextView btnLogins;
    private ItemWithTitleView itProteIsfirst;
    private LinearLayout ll_prote_mode;
    private LinearLayout ll_idcard;
    private LinearLayout ll_power_top;

    private ItemWithTitleView it_prote_legal_date;
    private LinearLayout ll_add_crop_image;
    private ItemWithTitleView it_prote_work_area;
    private ItemWithTitleView it_prote_wrok_address;
    private ItemWithTitleView it_prote_org_call_name;
    private ItemWithTitleView it_prote_org_call_job;
    private ItemWithTitleView it_prote_org_call_phone;
    private TextView tv_add_crop_image_gourl;
    /**
     * True puts the form in report mode: the complaint mold is sent as "2", the legal date
     * replaces the start and end dates, and the ID card and company screenshot sections are
     * hidden.
     */
    private boolean isIllegal;
    /**
     * Only in complaint mode does this matter: it adds the progress query button and the worker
     * type picker, stars the identity fields, and opens the success screen after commit.
     */
    private boolean isFromLogin;
    private ItemWithTitleView it_prote_ldz;
    private ItemWithTitleView it_prote_sex;
    private ItemWithTitleView it_prote_card_address;
    private ItemWithTitleView it_prote_cur_address;
    /**
     * Used only as the current id handed to the sex dialog; the submitted sex code is derived from
     * the displayed text, not from this field.
     */
    private String selectSex;

    /**
     * Code of the chosen complaint reason, such as "01" or "99"; stays null until picked, and
     * checkCommit tests the displayed text of itProteType rather than this field.
     */
    private String selectType;
    private MultiSelectorDialog firstDialog;
    private MultiSelectorDialog typeDialog;
    /**
     * Holds "1" or "-1" from showIsFirstDialog; requestCommit turns only "1" into true, so null
     * also counts as not first.
     */
    private String selectIsFirst;
    /**
     * Server id of the project area org; workOrg below holds the id for the actual work area and
     * may be filled from this choice when still empty.
     */
    private String selectOrg;
    /**
     * The date dialogs are created on first use and reused, so the last picked date stays in the
     * dialog between openings.
     */
    private DatePickerDialog startDateDialog;
    private DatePickerDialog endDateDialog;
    private DatePickerDialog legalDateDialog;
    private String workOrg;
    /**
     * Worker type id, "1" or "2"; sent only for logged-in complaints, while anonymous complaints
     * always send "1" and reports send none.
     */
    private String selectWorker;

    @Override
    protected int getLayout() {
        return R.layout.main_activity_prote_complain_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The base class setup runs before any view lookup in this method.
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        tv_memo_title = findViewById(R.id.tv_memo_title);
        it_prote_ldz = findViewById(R.id.it_prote_ldz);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        snpl_idcard_back = findViewById(R.id.snpl_idcard_back);
        snpl_corpimage_photos = findViewById(R.id.snpl_corpimage_photos);
        snpl_idcard_face = findViewById(R.id.snpl_idcard_face);

        itProteIsfirst = findViewById(R.id.it_prote_isfirst);
        tvItemLeftTopTitle = findViewById(R.id.tv_item_left_top_title);
        viewItemSplist = findViewById(R.id.view_item_splist);
        itProteName = findViewById(R.id.it_prote_name);
        itProteIdnum = findViewById(R.id.it_prote_idnum);
        etAutoProjectname = findViewById(R.id.et_auto_projectname);
        etAutoCompanyName = findViewById(R.id.et_auto_company_name);
        itProteArea = findViewById(R.id.it_prote_area);
        it_prote_work_area = findViewById(R.id.it_prote_work_area);
        itProteAddress = findViewById(R.id.it_prote_address);
        it_prote_wrok_address = findViewById(R.id.it_prote_wrok_address);
        itProteType = findViewById(R.id.it_prote_type);
        itProteTimeStart = findViewById(R.id.it_prote_time_start);
        itProteTimeEnd = findViewById(R.id.it_prote_time_end);
        itProteCount = findViewById(R.id.it_prote_count);
        it_prote_legal_date = findViewById(R.id.it_prote_legal_date);
        itProteAmount = findViewById(R.id.it_prote_amount);
        etProteMemo = findViewById(R.id.et_prote_memo);
        btnLogins = findViewById(R.id.btn_logins);
        ll_prote_mode = findViewById(R.id.ll_prote_mode);
        ll_idcard = findViewById(R.id.ll_idcard);
        ll_power_top = findViewById(R.id.ll_power_top);
        cbJubao = findViewById(R.id.cb_jubao);
        cbZhongcai = findViewById(R.id.cb_zhongcai);
        cbSusong = findViewById(R.id.cb_susong);
        cbQita = findViewById(R.id.cb_qita);
        itProteAge = findViewById(R.id.it_prote_age);
        itProtePhone = findViewById(R.id.it_prote_phone);
        tv_star_photo = findViewById(R.id.tv_star_photo);
        tv_star_memo = findViewById(R.id.tv_star_memo);
        tv_add_crop_image_gourl = findViewById(R.id.tv_add_crop_image_gourl);
        ll_add_crop_image = findViewById(R.id.ll_add_crop_image);
        it_prote_sex = findViewById(R.id.it_prote_sex);
        it_prote_card_address = findViewById(R.id.it_prote_card_address);
        it_prote_cur_address = findViewById(R.id.it_prote_cur_address);
        it_prote_org_call_name = findViewById(R.id.it_prote_org_call_name);
        it_prote_org_call_job = findViewById(R.id.it_prote_org_call_job );
        it_prote_org_call_phone = findViewById(R.id.it_prote_org_call_phone);

        // Must run after the four photo grid lookups above, since it configures those fields.
        initPhotoView();

        // With no extras the form opens in anonymous complaint mode.
        isIllegal = getIntent().getBooleanExtra("isIllegal", false);
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        // Report mode hides the wage period, the company screenshot section and the personal and
        // contact fields; because checkCommit skips hidden sections, none of those become required
        // here.
        if (isIllegal){
            mTvTitle.setText("违法举报");
            ll_power_top.setVisibility(View.GONE);
             itProteTimeStart.setVisibility(View.GONE);
            itProteTimeEnd.setVisibility(View.GONE);
            ll_add_crop_image.setVisibility(View.GONE);
            tv_memo_title.setText("举报具体事项");
            it_prote_sex.setVisibility(View.GONE);
            it_prote_card_address.setVisibility(View.GONE);
            it_prote_cur_address.setVisibility(View.GONE);
            it_prote_org_call_name.setVisibility(View.GONE);
            it_prote_org_call_job.setVisibility(View.GONE);
            it_prote_org_call_phone.setVisibility(View.GONE);

        }else{
            mTvTitle.setText("投诉");
            tv_memo_title.setText("诉求具体事项");
            // Complaint mode hides the legal date and the stars on the photo and memo titles,
            // which matches checkCommit demanding memo text and evidence photos only in report
            // mode.
            it_prote_legal_date.setVisibility(View.GONE);
           tv_star_photo.setVisibility(View.GONE);
            tv_star_memo.setVisibility(View.GONE);

            it_prote_sex.setVisibility(View.VISIBLE);
            it_prote_card_address.setVisibility(View.VISIBLE);
            it_prote_cur_address.setVisibility(View.VISIBLE);
            it_prote_org_call_name.setVisibility(View.VISIBLE);
            it_prote_org_call_job.setVisibility(View.VISIBLE);
            it_prote_org_call_phone.setVisibility(View.VISIBLE);

            // The star is only a marker: checkCommit requires name and ID number in every mode,
            // and age whenever it is visible, whatever isFromLogin is.
            if (!isFromLogin){
                itProteName.setStar(false);
                itProteIdnum.setStar(false);
                itProteAge.setStar(false);
            }else{
                itProteName.setStar(true);
                itProteIdnum.setStar(true);
                itProteAge.setStar(true);
            }
        }
        // Hidden by default and shown again just below only for a logged-in complaint, the only
        // case where selectWorker is sent.
        it_prote_ldz.setVisibility(View.GONE);

        // The ID card grids are visible in complaint mode only, which also makes both ID card
        // photos required by checkCommit there.
        if (!isIllegal){
            if (isFromLogin){
                setRightText("进度查询");
                setRightTextListener(v -> ProtePowerQueryActivity.start(mContext,null));
                it_prote_ldz.setVisibility(View.VISIBLE);
            }
            ll_idcard.setVisibility(View.VISIBLE);

        }else{
            ll_idcard.setVisibility(View.GONE);
            // Hiding age in report mode makes checkCommit skip its age rule, since that rule is
            // gated on visibility.
            itProteAge.setVisibility(View.GONE);
        }
        // Attaches all click handlers and ends by enabling the submit button.
        initItemView();


        // Prefills identity from the stored user; the ID number is read from the SPUtils entry
        // "username", and when it is not empty the age is computed from it with MoreUtils.getAge
        // and shown as text.
        User user = UserManager.getInstance().getUserInfo(mContext);

        if (user!=null){
            String phone = user.getPhone();
            String realName = user.getName();
            String idCard = SPUtils.getData(this,"username");

            itProteName.setTextContent(realName);
            itProtePhone.setTextContent(phone);
            itProteIdnum.setTextContent(idCard);

            if (StringUtil.isNotNull(idCard)){
                String age ="" + MoreUtils.getAge(idCard);
                itProteAge.setTextContent(age);
            }

            // Only complaint mode fetches real-name details; the reply arrives through
            // realInfoLiveData and fills sex, both addresses, phone and the ID card photos.
            if (!isIllegal){
                if (user.getReal_info()!=null){
                    mViewModel.getRealInfo(""+user.getReal_info().getId());
                }
            }

        }else{
            // With no stored user the identity fields start empty, so they are made editable to
            // let the user type them.
            itProteName.setCanInput(true);
            itProtePhone.setCanInput(true);
            itProteIdnum.setCanInput(true);
        }

        // Copies the project address into the actual work address on every non-empty edit;
        // clearing the project address leaves the work address as it was.
        itProteAddress.getEtContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               if (StringUtil.isNotNull(s.toString())){
                   it_prote_wrok_address.setTextContent(s.toString());
               }
            }
        });



    }

    @Override
    protected void initData() {
        // An empty keyword loads the first project and company lists, so the dropdowns have
        // entries before anything is typed.
        mViewModel.getProjects("");
        mViewModel.getCorps("");

        // Each non-empty edit starts a new project search whose result replaces the adapter
        // through projectListLiveData; clearing the field returns early and keeps the previous
        // list.
        etAutoProjectname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (StringUtil.isNull(inputStr)) return;
                mViewModel.getProjects(inputStr);
            }
        });

        // Same search pattern as the project field, feeding corpListLiveData and the company
        // dropdown.
        etAutoCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (StringUtil.isNull(inputStr)) return;
                mViewModel.getCorps(inputStr);
            }


        });


    }

    @Override
    public void dataObserver() {

        // Despite the method name, each result only rebuilds the autocomplete adapter; no dialog
        // is shown.
        mViewModel.projectListLiveData.observe(this, new Observer<List<ProjectBean>>() {
            @Override
            public void onChanged(List<ProjectBean> projectBeans) {
                showProjectDialog(projectBeans);
            }
        });

        mViewModel.corpListLiveData.observe(this, new Observer<List<CorpBean>>() {
            @Override
            public void onChanged(List<CorpBean> corpBeans) {
                showCorpDialog(corpBeans);
            }
        });

        // Both org feeds open the same picker; the boolean tells showOrgDialog whether the choice
        // belongs to the project area or the actual work area, and a null or empty list shows a
        // failure toast instead.
        mViewModel.orgListLiveData.observe(this, new Observer<List<OrgsBean>>() {
            @Override
            public void onChanged(List<OrgsBean> orgBeans) {
                if (StringUtil.isNull(orgBeans)){
                    ToastUtils.showToast("获取选择项失败!");
                }else{
                    showOrgDialog(orgBeans,false);
                }
            }
        });

        mViewModel.realWorkOrgListLiveData.observe(this, new Observer<List<OrgsBean>>() {
            @Override
            public void onChanged(List<OrgsBean> orgBeans) {
                if (StringUtil.isNull(orgBeans)){
                    ToastUtils.showToast("获取选择项失败!");
                }else{
                    showOrgDialog(orgBeans,true);
                }
            }
        });

        // Carries the paths returned by the upload; null means the upload produced nothing, so the
        // loading state is closed and no commit is sent.
        mViewModel.photoLiveData.observe(this, new Observer<ProtePowerImageBean>() {
            @Override
            public void onChanged(ProtePowerImageBean bean) {
                if (bean==null){
                    closeLoading();
                }else{
                    requestCommit(bean);
                   //提交
                }
            }
        });

        // Loading is closed for every result; a null serial number leaves the form open so the
        // user can submit again.
        mViewModel.commitLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String serialNumber) {
                closeLoading();
                if (serialNumber!=null){//提交成功
                    ToastUtils.showToast("提交成功");
                    // Only a logged-in complaint opens the success screen with the serial number;
                    // every successful commit then finishes this activity.
                    if (isFromLogin){
                        if (!isIllegal){
                            ProtePowerSuccessActivity.start(mContext,serialNumber);
                        }

                    }
                    finish();

                }
            }
        });

        // Sex "1" is shown as male and any other value, null included, as female; the same address
        // fills both the ID card and current address fields, and each ID image replaces its grid
        // with a one-item list.
        mViewModel.realInfoLiveData.observe(this,
                bean -> {
                        if (bean!=null){

                            it_prote_card_address.setTextContent(bean.getAddress());
                            it_prote_sex.setTextContent("1".equals(bean.getSex())?"男":"女");
                            it_prote_cur_address.setTextContent(bean.getAddress());
                            itProtePhone.setTextContent(bean.getPhone());
                            if (StringUtil.isNotNull(bean.getPositiveIDCardImage())){
                                ArrayList<String> photos = new ArrayList<>();
                                photos.add(bean.getPositiveIDCardImage());
                                snpl_idcard_face.setData(photos);
                            }

                            if (StringUtil.isNotNull(bean.getNegativeIDCardImage())){
                                ArrayList<String> photos = new ArrayList<>();
                                photos.add(bean.getNegativeIDCardImage());
                                snpl_idcard_back.setData(photos);
                            }
                        }
                });

    }

    /**
     * Reads every field at call time, so the form must not change between the upload starting and
     * this call; bean is null when no photos were picked, and then no image fields are set.
     */
    private void requestCommit(ProtePowerImageBean bean) {
        ComplaintCommitBean itemBean = new ComplaintCommitBean();
       // "1" gives true; "-1" or an unset choice gives false.
       itemBean.setFirst("1".equals(selectIsFirst));
        itemBean.setSource("1");
        // Builds a bit mask from the four check boxes: cbJubao = 1, cbZhongcai = 2, cbSusong = 4,
        // cbQita = 8. The boxes are read whether or not ll_prote_mode is visible.
        int hadComplainTypes = 0;
        // Example: with cbJubao and cbSusong checked and the others clear, the sum is 1 + 4 = 5,
        // sent as "5"; with none checked it is "0".
        if (cbJubao.isChecked()){
            hadComplainTypes ++ ;
        }
        if (cbZhongcai.isChecked()){
            hadComplainTypes += 2;

        }
        if (cbSusong.isChecked()){
            hadComplainTypes += 4;

        }
        if (cbQita.isChecked()){
            hadComplainTypes += 8;
        }
        // Reports never set a worker or an end time, and their legal date travels in the start
        // time field.
        if (!isIllegal){
            if (isFromLogin){
                itemBean.setWorker(selectWorker);
            }else{
                itemBean.setWorker("1");
            }

            itemBean.setStartTime(itProteTimeStart.getContentText());
            itemBean.setEndTime( itProteTimeEnd.getContentText());
        }else{
            itemBean.setStartTime( it_prote_legal_date.getContentText());
        }

        // The memo is passed through StringUtil.getSafeTxt before being sent.
        itemBean.setComplaintDesc(StringUtil.getSafeTxt(etProteMemo.getText().toString()));
        itemBean.setHadComplainType(hadComplainTypes+"");
        // "1" marks a complaint and "2" a report, the same split used for the title and required
        // fields.
        itemBean.setComplaintMold(isIllegal?"2":"1");

        itemBean.setUsername(itProteName.getContentText());
        itemBean.setAge(itProteAge.getContentText());

        itemBean.setPhone(itProtePhone.getContentText());
        itemBean.setIdCardNumber(itProteIdnum.getContentText());
        itemBean.setOrgAddress(itProteAddress.getContentText());
        itemBean.setWorkOrgAddress(it_prote_wrok_address.getContentText());
        itemBean.setComplaintReason(selectType);
        itemBean.setInvolvePersion( itProteCount.getContentText());
        itemBean.setInvolveMoney(itProteAmount.getContentText());
        itemBean.setProject(etAutoProjectname.getText().toString());
        itemBean.setCorp(etAutoCompanyName.getText().toString());
        itemBean.setOrg(selectOrg);
        itemBean.setWorkOrg(workOrg);
        // Each list is joined with a comma after every path and the last comma is cut off, so
        // ["a","b"] becomes "a,b," and then "a,b"; an empty or null list leaves its buffer empty
        // and its field unset.
        if (bean!=null){

            StringBuffer sb = new StringBuffer();
            StringBuffer corpBf = new StringBuffer();
            if (bean.getIdcard_face()!=null){
                itemBean.setPositiveIDCardImage(bean.getIdcard_face());
            }

            if (bean.getIdcard_back()!=null){
                itemBean.setNegativeIDCardImage(bean.getIdcard_back());
            }

            if (StringUtil.isNotNull(bean.getCorpimage_photos())){
                for (String s : bean.getCorpimage_photos()) {
                    corpBf.append(s).append(",");
                }
            }
            if (StringUtil.isNotNull(bean.getPhotos())){
                for (String s : bean.getPhotos()) {
                    sb.append(s).append(",");
                }

            }
            if (sb.length()>1){
                itemBean.setEvidenceImage(sb.substring(0,sb.length()-1));
            }

            if (corpBf.length()>1){
                itemBean.setCorpImage(corpBf.substring(0,corpBf.length()-1));
            }
        }
        // Sex comes from the displayed label: the male label gives "1" and anything else, empty
        // text included, gives "2", so reports with the field hidden still send "2".
        itemBean.setSex("男".equals(it_prote_sex.getContentText())?"1":"2");
        itemBean.setCardAddress(it_prote_card_address.getContentText());
        itemBean.setAddress(it_prote_cur_address.getContentText());
        itemBean.setPrincipal(it_prote_org_call_name.getContentText());
        itemBean.setPrincipalDuty(it_prote_org_call_job.getContentText());
        itemBean.setPrincipalPhone(it_prote_org_call_phone.getContentText());
        // The view model sends the bean, and its answer comes back through commitLiveData.
        mViewModel.requestCommit(itemBean);
    }

    /**
     * Wires the click handlers for every picker and the submit button; the org pickers fetch from
     * the server each time they are tapped.
     */
    private void initItemView() {

        // Opens a fixed web page with ACTION_VIEW so the user can take the screenshot that the
        // company image grid asks for.
        tv_add_crop_image_gourl.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://www.gsxt.gov.cn/index.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        it_prote_ldz.setOnClickListener(v -> showLdzDialog());
        itProteIsfirst.setOnClickListener(v -> showIsFirstDialog());
        // The two area fields differ only in the second flag, which decides which org observer
        // receives the list and therefore which field is filled.
        itProteArea.setOnClickListener(v -> mViewModel.getOrgs(true,false,isFromLogin));
        it_prote_work_area.setOnClickListener(v -> mViewModel.getOrgs(true,true,isFromLogin));
        itProteTimeStart.setOnClickListener(v -> showSelectStartDialog());
        it_prote_legal_date.setOnClickListener(v -> showSelectLegalDialog());

        itProteTimeEnd.setOnClickListener(v -> showSelectEndDialog());

        itProteType.setOnClickListener(v -> showProteTypeDialog());

        it_prote_sex.setOnClickListener(v -> showSexDialog());

        // Loading is shown only after validation passes, and it is closed only by the
        // photoLiveData or commitLiveData observers.
        btnLogins.setOnClickListener(v -> {

            if (checkCommit()) {
                showLoading("提交中,请稍后!");
                // When all four grids are empty the upload is skipped and the form is sent at once
                // with no image fields.
                if (StringUtil.isNull(mPhotosSnpl.getData())
                        &&  StringUtil.isNull(snpl_idcard_face.getData())
                        &&   StringUtil.isNull(snpl_idcard_back.getData())
                        && StringUtil.isNull(snpl_corpimage_photos.getData())
                ){
                    requestCommit(null);

                }else{
                    mViewModel.uploadFile(mPhotosSnpl.getData(), snpl_idcard_face.getData(),snpl_idcard_back.getData(), snpl_corpimage_photos.getData());
                }

            }

        });
        btnLogins.setEnabled(true);

    }
    /**
     * Dates are formatted as a four-digit year, month and day joined by hyphens before being
     * shown, and the displayed text is what gets submitted and checked.
     */
    public  void showSelectStartDialog(){
        if (startDateDialog==null){
            startDateDialog = DatePickerDialog.getInstance(this,DatePickerDialog.MODE_FUTURE, TimeUtils.getCurrentDate());
            startDateDialog.setOnPositiveClickListener(() -> {
                String date = startDateDialog.getSelectDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                itProteTimeStart.setTextContent(date);
            });
        }
        startDateDialog.show();
    }
    /**
     * Same lazy dialog as the start date, used only in report mode for the legal date.
     */
    public  void showSelectLegalDialog(){
        if (legalDateDialog==null){
            legalDateDialog = DatePickerDialog.getInstance(this,DatePickerDialog.MODE_FUTURE, TimeUtils.getCurrentDate());
            legalDateDialog.setOnPositiveClickListener(() -> {
                String date = legalDateDialog.getSelectDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                it_prote_legal_date.setTextContent(date);
            });
        }
        legalDateDialog.show();
    }
    /**
     * Same lazy dialog for the end date; start and end are picked independently and not compared.
     */
    public  void showSelectEndDialog(){
        if (endDateDialog==null){
            endDateDialog = DatePickerDialog.getInstance(this,DatePickerDialog.MODE_FUTURE, TimeUtils.getCurrentDate());
            endDateDialog.setOnPositiveClickListener(() -> {
                String date = endDateDialog.getSelectDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                itProteTimeEnd.setTextContent(date);
            });
        }
        endDateDialog.show();
    }

    /**
     * Offers ids "1" and "2"; the picked id becomes selectWorker and the label is shown in the
     * field.
     */
    private void showLdzDialog() {

        LinkedHashMap<String,String> options = new LinkedHashMap<>();

        options.put("1","农民工");
        options.put("2","企业（单位）职工");

        DialogUtil.showBottomListDialog(mContext, "请选择", options, selectWorker, new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String selectStr) {
                it_prote_ldz.setTextContent(selectStr);
                selectWorker = id;
            }
        });
    }

    /**
     * Picking "-1" shows the earlier-handling check boxes, and "1" hides them; hidden boxes keep
     * their checked state and still add to the mask in requestCommit.
     */
    private void showIsFirstDialog() {

        LinkedHashMap<String,String> options = new LinkedHashMap<>();
        options.put("1","是");
        options.put("-1","否");
        DialogUtil.showBottomListDialog(mContext, "请选择", options, selectIsFirst, new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String selectStr) {
                itProteIsfirst.setTextContent(selectStr);
               selectIsFirst = id;
               if ("-1".equals(selectIsFirst)){
                   ll_prote_mode.setVisibility(View.VISIBLE);
               }else{
                   ll_prote_mode.setVisibility(View.GONE);
               }
            }
        });
    }

    /**
     * Stores the picked id, but requestCommit derives the sex code from the label shown in the
     * field instead.
     */
    private void showSexDialog() {

        LinkedHashMap<String,String> options = new LinkedHashMap<>();
        options.put("1","男");
        options.put("2","女");
        DialogUtil.showBottomListDialog(mContext, "请选择性别", options, selectSex, new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String selectStr) {
                it_prote_sex.setTextContent(selectStr);
                selectSex = id;
            }
        });
    }

    /**
     * Shows the fixed reason list with the current selectType passed in; the picked code is stored
     * for commit and its label shown in the field.
     */
    private void showProteTypeDialog() {
        LinkedHashMap<String,String> options = new LinkedHashMap<>();
        // The key is the code sent as the complaint reason, and the value is the label shown.
        options.put("01","补发工资");
        options.put("02","补签劳动合同");
        options.put("03","返还抵押金");
        options.put("04","补缴社会保险");
        options.put("05","退（离）休采暖费补贴");
        options.put("06","加班加点");
        options.put("07","解除劳动关系证明");
        options.put("99","其他事项");

        DialogUtil.showBottomListDialog(mContext, "请选择", options, selectType, new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String selectStr) {
                itProteType.setTextContent(selectStr);
                selectType = id;
            }
        });
    }

    /**
     * All four grids are editable and show an add button; only the company screenshot grid is
     * given a maximum, six pictures, and the others keep the library default.
     */
    public void initPhotoView() {

        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setDelegate(this);

        snpl_idcard_back.setEditable(true);
        snpl_idcard_back.setPlusEnable(true);
        snpl_idcard_back.setDelegate(this);

        snpl_idcard_face.setEditable(true);
        snpl_idcard_face.setPlusEnable(true);
        snpl_idcard_face.setDelegate(this);

        snpl_corpimage_photos.setEditable(true);
        snpl_corpimage_photos.setPlusEnable(true);
        snpl_corpimage_photos.setMaxItemCount(6);
        snpl_corpimage_photos.setDelegate(this);

    }

    /**
     * Rebuilds the dropdown from project names on every search result, replacing the previous
     * adapter.
     */
    private void showProjectDialog(List<ProjectBean> list) {

        List<String> datas = new ArrayList<>();
        for (ProjectBean projectBean : list) {
            datas.add(projectBean.getProjectName());
        }

        AutoSearchAdapter<String> adapter = new AutoSearchAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, datas);
        etAutoProjectname.setAdapter(adapter);
    }

    /**
     * Same as the project dropdown but built from company names.
     */
    private void showCorpDialog(List<CorpBean> list) {

        List<String> datas = new ArrayList<>();
        for (CorpBean corpBean : list) {
            datas.add(corpBean.getCorpName());
        }

        AutoSearchAdapter<String> adapter = new AutoSearchAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, datas);
        etAutoCompanyName.setAdapter(adapter);
    }

    /**
     * Keys are org ids turned into strings, and the LinkedHashMap keeps the server order in the
     * list; the current id for the matching field is handed to the dialog.
     */
    private void showOrgDialog(List<OrgsBean> list,boolean isRealWork) {

        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        for (OrgsBean orgsBean : list) {
            map.put(orgsBean.getId() + "", orgsBean.getName() );
        }

        String selectValue = isRealWork?workOrg:selectOrg;
        DialogUtil.showBottomListDialog(mContext, "请选择", map,selectValue, new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String selectStr) {
                if (isRealWork){
                    it_prote_work_area.setTextContent(selectStr);
                    workOrg = id;
                }else{
                    // Choosing a project area also fills the actual work area while workOrg is
                    // still empty; once a work area is set, later project area changes leave it
                    // alone.
                    itProteArea.setTextContent(selectStr);
                    selectOrg = id;
                    if (StringUtil.isNull(workOrg)){
                        it_prote_work_area.setTextContent(selectStr);
                        workOrg = id;
                    }
                }

            }
        });
    }

    /**
     * Stops at the first failing rule, shows its toast and returns false; the mode-specific date
     * rules come first, then the shared rules in screen order.
     */
    private boolean checkCommit() {
        if (!isIllegal){
            if (StringUtil.isNull(selectIsFirst)){
                ToastUtils.showToast("请选择是否第一次投诉");
                return false;
            }else if (StringUtil.isNull(itProteTimeStart.getContentText())){
                ToastUtils.showToast("请选择开始时间");
                return false;
            }else if (StringUtil.isNull(itProteTimeEnd.getContentText())){
                ToastUtils.showToast("请选择结束时间");
                return false;
            }
        }else{
            if (StringUtil.isNull( it_prote_legal_date.getContentText())){
                ToastUtils.showToast("请选择违法时间");
                return false;
            }
        }

        if (StringUtil.isNull(itProteName.getContentText())){
            ToastUtils.showToast("请输入姓名");
            return false;
        }else if( StringUtil.isNull(itProteIdnum.getContentText())){
            ToastUtils.showToast("请输入身份证号");
            return false;
        }else if(itProteAge.getVisibility() == View.VISIBLE  && StringUtil.isNull(itProteAge.getContentText())){
            ToastUtils.showToast("请输入年龄");
            return false;
        }else if (StringUtil.isNull(itProtePhone.getContentText())){
            ToastUtils.showToast("请输入联系电话");
            return false;
        }else if ( StringUtil.isNull(etAutoCompanyName.getText().toString())){
            ToastUtils.showToast("请选择单位");
            return false;
        }else if ( StringUtil.isNull(itProteArea.getContentText())){
            ToastUtils.showToast("请选择项目所在地区");
            return false;
        }else if ( StringUtil.isNull(it_prote_work_area.getContentText())){
            ToastUtils.showToast("请选择实际工作地区");
            return false;
        }else if ( StringUtil.isNull(itProteAddress.getContentText())){
            ToastUtils.showToast("请输入项目所在地址");
            return false;
        }else if ( StringUtil.isNull(it_prote_wrok_address.getContentText())){
            ToastUtils.showToast("请输入实际工作地址");
            return false;
        }else if ( StringUtil.isNull(itProteType.getContentText())){
            ToastUtils.showToast("请选择诉求事项");
            return false;
        }else if ( StringUtil.isNull(itProteCount.getContentText())){
            ToastUtils.showToast("请输入涉及人数");
            return false;
        }else if ( StringUtil.isNull(itProteAmount.getContentText())){
            ToastUtils.showToast("请输入诉求金额");
            return false;
        }else if ( isIllegal &&  StringUtil.isNull(etProteMemo.getText().toString())){
            ToastUtils.showToast("请输入诉求具体事项");
            return false;
        }else if ( isIllegal &&  StringUtil.isNull(mPhotosSnpl.getData())){
            ToastUtils.showToast("请选择图片");
            return false;
        }else if ( ll_idcard.getVisibility() == View.VISIBLE &&  StringUtil.isNull(snpl_idcard_face.getData())){
            ToastUtils.showToast("请选择劳动者身份证正面");
            return false;
        }else if ( ll_idcard.getVisibility() == View.VISIBLE &&   StringUtil.isNull(snpl_idcard_back.getData())){
            ToastUtils.showToast("请选择劳动者身份证反面");
            return false;
        }else if(ll_add_crop_image.getVisibility() == View.VISIBLE && StringUtil.isNull(snpl_corpimage_photos.getData())){
        ToastUtils.showToast("请选择国家企业信用信息公示系统查询截图");
            return false;
        }

        // Only the contact name and phone are required, not the job title, and each failure toast
        // uses the field's own hint text.
        ItemWithTitleView[] views = {it_prote_org_call_name, it_prote_org_call_phone};
        for (ItemWithTitleView view : views) {
            if (view.getVisibility() == View.VISIBLE && StringUtil.isNull(view.getContentText())){
                ToastUtils.showToast(view.getHintText());
                return false;
            }
        }



        // Reached only when every visible required field has content; the submit handler then
        // starts the upload or the direct commit.
        return true;
    }
}
