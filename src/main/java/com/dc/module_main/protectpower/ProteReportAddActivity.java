/*
 * Collects and submits a report form for an illegal act, covering a person's identity, project,
 * company, area, demand type, amounts, date, description and photos. initView binds the views and
 * pre-fills identity fields from the stored user. initData preloads the project and company
 * suggestion lists and refreshes them as the user types. dataObserver reacts to view-model
 * results: it fills the suggestion adapters, opens the area dialog and drives submission.
 * Submitting runs checkCommit, then uploads photos if there are any, then builds the commit bean
 * in requestCommit, and finishes the activity once a serial number comes back.
 */
package com.dc.module_main.protectpower;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.mvvm.AbsPhotoLifecycleActivity;
import com.dc.baselib.utils.SPUtils;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.dialog.DatePickerDialog;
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
 * 农民工维权
 */
@Route(path = "/module_main/protect_report/add")
public class ProteReportAddActivity extends AbsPhotoLifecycleActivity<ProtePowerViewModel> {

    private AppCompatAutoCompleteTextView etAutoProjectname;
    private AppCompatAutoCompleteTextView etAutoCompanyName;
    private NestedScrollView nestedscrollview;
    private ItemWithTitleView itProteName;
    private ItemWithTitleView itProteIdnum;
    private ItemWithTitleView itProtePhone;
    private ItemWithTitleView itProteArea;
    private ItemWithTitleView itProteAddress;
    private ItemWithTitleView itProteType;
    private ItemWithTitleView itProteCount;
    private ItemWithTitleView itProteAmount;
    private ItemWithTitleView it_prote_legal_date;
    private TextView tvStarMemo;
    private TextView tvMemoTitle;
    private IndicatorEditText etProteMemo;
    private TextView tvStarPhoto;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView btnLogins;
    private TextView mTvTitle;

    /**
     * Built on first use by showSelectLegalDialog and reused afterwards, so its positive-click
     * listener is attached only once.
     */
    private DatePickerDialog legalDateDialog;
    /**
     * Read from the "isFromLogin" intent extra, defaulting to false. It decides whether name and
     * ID number are required and whether the success screen can open after commit.
     */
    private boolean isFromLogin;
    /**
     * Code of the chosen demand type, for example "01" or "99", set by showProteTypeDialog and
     * sent as the complaint reason. It stays null until a choice is made.
     */
    private String selectType;
    /**
     * Id of the chosen area as a string, set by showOrgDialog and sent as the org. It is also
     * passed back into the dialog as the current selection.
     */
    private String selectOrg;

    @Override
    protected int getLayout() {
        return R.layout.main_activity_prote_report_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        nestedscrollview = findViewById(R.id.nestedscrollview);
        itProteName = findViewById(R.id.it_prote_name);
        itProteIdnum = findViewById(R.id.it_prote_idnum);
        itProtePhone = findViewById(R.id.it_prote_phone);
        etAutoProjectname = findViewById(R.id.et_auto_projectname);
        etAutoCompanyName = findViewById(R.id.et_auto_company_name);
        itProteArea = findViewById(R.id.it_prote_area);
        itProteAddress = findViewById(R.id.it_prote_address);
        itProteType = findViewById(R.id.it_prote_type);
        itProteCount = findViewById(R.id.it_prote_count);
        itProteAmount = findViewById(R.id.it_prote_amount);
        it_prote_legal_date = findViewById(R.id.it_prote_legal_date);
        tvStarMemo = findViewById(R.id.tv_star_memo);
        tvMemoTitle = findViewById(R.id.tv_memo_title);
        etProteMemo = findViewById(R.id.et_prote_memo);
        tvStarPhoto = findViewById(R.id.tv_star_photo);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        btnLogins = findViewById(R.id.btn_logins);

        initPhotoView();
        // This is read before the user block below, and the star and required-field logic both
        // depend on its value.
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        mTvTitle.setText("违法举报");
        initItemView();
        // With a stored user, name, phone and ID number are pre-filled, and the ID number comes
        // from the "username" preference key. Without one, the three fields are made editable
        // instead.
        User user = UserManager.getInstance().getUserInfo(mContext);
        if (user != null) {
            String phoneNum = user.getPhone();
            String userName = user.getName();
            String idCard = SPUtils.getData(this, "username");
            itProteName.setTextContent(userName);
            itProtePhone.setTextContent(phoneNum);
            itProteIdnum.setTextContent(idCard);
            if (user.getReal_info() != null) {
                // This is only requested when real-name info exists. Its result arrives in
                // realInfoLiveData, which overwrites the phone pre-filled just above.
                mViewModel.getRealInfo("" + user.getReal_info().getId());
            }
        } else {
            itProteName.setCanInput(true);
            itProtePhone.setCanInput(true);
            itProteIdnum.setCanInput(true);
        }

        // Outside the login flow, name and ID number lose their required star, which matches
        // checkCommit skipping those two checks.
        if (!isFromLogin) {
            itProteName.setStar(false);
            itProteIdnum.setStar(false);
        }
    }

    /**
     * Gates the memo and photo requirements in checkCommit and blocks the success screen in the
     * commit observer. It starts true.
     */
    private boolean isIllegal = true;

    @Override
    protected void initData() {
        // Empty keywords preload full suggestion lists before anything is typed. The watchers
        // below skip empty text, so clearing a field does not refetch.
        mViewModel.getProjects("");
        mViewModel.getCorps("");

        etAutoProjectname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String projectName = s.toString();
                // An empty or cleared field returns early, leaving the previous suggestions in the
                // adapter.
                if (StringUtil.isNull(projectName)) return;
                mViewModel.getProjects(projectName);
            }
        });

        etAutoCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String companyName = s.toString();
                if (StringUtil.isNull(companyName)) return;
                // Each keystroke that leaves text triggers a new company query. The result
                // replaces the adapter through corpListLiveData.
                mViewModel.getCorps(companyName);
            }
        });

    }

    @Override
    public void dataObserver() {
        // Each result list builds a fresh adapter, so the dropdown always shows only the latest
        // query's matches.
        mViewModel.projectListLiveData.observe(this, new Observer<List<ProjectBean>>() {
            @Override
            public void onChanged(List<ProjectBean> projectBeanList) {
                showProjectDialog(projectBeanList);
            }
        });

        mViewModel.corpListLiveData.observe(this, new Observer<List<CorpBean>>() {
            @Override
            public void onChanged(List<CorpBean> corpBeanList) {
                showCorpDialog(corpBeanList);
            }
        });

        // Fires after uploadFile. A null bean means the upload gave nothing usable, so only the
        // loading dialog is closed and nothing is committed.
        mViewModel.photoLiveData.observe(this, new Observer<ProtePowerImageBean>() {
            @Override
            public void onChanged(ProtePowerImageBean protePowerImageBean) {
                if(protePowerImageBean == null){
                    closeLoading();
                }else{
                    requestCommit(protePowerImageBean);
                }
            }
        });

        // Loading is closed on every result. A null serial number leaves the form open with its
        // input intact, while a non-null one shows a toast and finishes the activity.
        mViewModel.commitLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String serialNumber) {
                closeLoading();
                if (serialNumber != null) {
                    ToastUtils.showToast("提交成功");
                    // The success screen opens only when the form came from login and isIllegal is
                    // false. Otherwise the activity just finishes.
                    if(isFromLogin && !isIllegal){
                        ProtePowerSuccessActivity.start(mContext, serialNumber);
                    }
                    finish();
                }
            }
        });

        mViewModel.realInfoLiveData.observe(this, bean -> {
            if (bean != null) {
                itProtePhone.setTextContent(bean.getPhone());
            }
        });

        mViewModel.orgListLiveData.observe(this, new Observer<List<OrgsBean>>() {
            @Override
            public void onChanged(List<OrgsBean> list) {
                // An empty or null area list shows a failure toast instead of an empty dialog.
                if (StringUtil.isNull(list)) {
                    ToastUtils.showToast("获取选择项失败!");
                } else {
                    showOrgDialog(list, false);
                }
            }
        });
    }


    /**
     * Turns the area list into an id-to-name map, using LinkedHashMap so the dialog keeps the
     * server order. A pick shows the name in the area item and stores the id in selectOrg.
     * isRealWork is not read.
     */
    private void showOrgDialog(List<OrgsBean> list, boolean isRealWork) {
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        for (OrgsBean item : list) {
            options.put(item.getId() + "", item.getName());
        }
        DialogUtil.DialogIdAndValueLister listLister = new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String value) {
                itProteArea.setTextContent(value);
                selectOrg = id;
            }
        };
        DialogUtil.showBottomListDialog(mContext, "请选择", options, selectOrg, listLister);

    }

    /**
     * Builds the commit bean from the current view contents at call time. bean is null when no
     * photos were picked, and then no image fields are set.
     */
    private void requestCommit(ProtePowerImageBean bean) {
        ComplaintCommitBean mCommitBean = new ComplaintCommitBean();
        mCommitBean.setStartTime(it_prote_legal_date.getContentText());
        mCommitBean.setComplaintDesc(StringUtil.getSafeTxt(etProteMemo.getText().toString()));
        mCommitBean.setSource("1");
        mCommitBean.setComplaintMold("2");

        mCommitBean.setUsername(itProteName.getContentText());
        mCommitBean.setPhone(itProtePhone.getContentText());

        mCommitBean.setIdCardNumber(itProteIdnum.getContentText());
        mCommitBean.setOrgAddress(itProteAddress.getContentText());
        mCommitBean.setComplaintReason(selectType);
        mCommitBean.setInvolvePersion(itProteCount.getContentText());
        mCommitBean.setInvolveMoney(itProteAmount.getContentText());

        mCommitBean.setProject(etAutoProjectname.getText().toString());
        mCommitBean.setCorp(etAutoCompanyName.getText().toString());
        mCommitBean.setOrg(selectOrg);

        if (bean != null) {
            // Image URLs are joined with a trailing comma that is stripped below. For example,
            // ["a","b"] becomes "a,b," and then "a,b", while an empty list leaves length 0 and the
            // field unset.
            StringBuffer evidenceStr = new StringBuffer();
            StringBuffer corpStr = new StringBuffer();
            if (bean.getIdcard_face() != null) {
                mCommitBean.setNegativeIDCardImage(bean.getIdcard_back());
            }
            if (bean.getIdcard_back() != null) {
                mCommitBean.setPositiveIDCardImage(bean.getIdcard_face());
            }

            if (StringUtil.isNotNull(bean.getCorpimage_photos())) {
                for (String item : bean.getCorpimage_photos()) {
                    corpStr.append(item);
                    corpStr.append(",");
                }
            }

            if (StringUtil.isNotNull(bean.getPhotos())) {
                for (String item : bean.getPhotos()) {
                    evidenceStr.append(item);
                    evidenceStr.append(",");
                }
            }

            // The length > 1 check skips empty buffers. A single one-character URL "x" gives "x,"
            // with length 2, so it is still trimmed to "x".
            if (evidenceStr.length() > 1) {
                mCommitBean.setEvidenceImage(evidenceStr.substring(0, evidenceStr.length() - 1));
            }
            if (corpStr.length() > 1) {
                mCommitBean.setCorpImage(corpStr.substring(0, corpStr.length() - 1));
            }
        }

        mViewModel.requestCommit(mCommitBean);
    }

    private void initItemView() {
        // The area list is fetched on every tap rather than cached. The dialog opens from
        // orgListLiveData once the result arrives.
        itProteArea.setOnClickListener(v -> mViewModel.getOrgs(true, false, isFromLogin));
        itProteType.setOnClickListener(v -> {
            showProteTypeDialog();
        });
        it_prote_legal_date.setOnClickListener(v -> {
            showSelectLegalDialog();
        });

        // Validation runs first. With no photos the bean is committed directly; otherwise the
        // upload runs first and photoLiveData continues the flow. Either path ends in
        // commitLiveData or in closeLoading.
        btnLogins.setOnClickListener(v -> {
            if (checkCommit()) {
                showLoading("提交中,请稍后!");
                if(StringUtil.isNull(mPhotosSnpl.getData())){
                    requestCommit(null);
                }else{
                    mViewModel.uploadFile(mPhotosSnpl.getData(), null, null, null);
                }
            }
        });
        btnLogins.setEnabled(true);
    }

    public void showSelectLegalDialog() {
        if (legalDateDialog == null) {
            // Created in future mode starting at the current date. The chosen date is written as a
            // four-digit year, two-digit month and two-digit day separated by hyphens, which is
            // the text later sent as the start time.
            legalDateDialog = DatePickerDialog.getInstance(this, DatePickerDialog.MODE_FUTURE, TimeUtils.getCurrentDate());
            legalDateDialog.setOnPositiveClickListener(() -> {
                String date = legalDateDialog.getSelectDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                it_prote_legal_date.setTextContent(date);
            });
        }
        legalDateDialog.show();
    }

    /**
     * Option keys are the codes stored in selectType. LinkedHashMap keeps the dialog in insertion
     * order, so "99" stays last.
     */
    private void showProteTypeDialog() {
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put("01", "补发工资");
        options.put("02", "补签劳动合同");
        options.put("03", "返还抵押金");
        options.put("04", "补缴社会保险");
        options.put("05", "退（离）休采暖费补贴");
        options.put("06", "加班加点");
        options.put("07", "解除劳动关系证明");
        options.put("99", "其他事项");

        DialogUtil.DialogIdAndValueLister listLister = new DialogUtil.DialogIdAndValueLister() {
            @Override
            public void onSelect(String id, String value) {
                itProteType.setTextContent(value);
                selectType = id;
            }
        };
        DialogUtil.showBottomListDialog(mContext, "请选择", options, selectType, listLister);
    }

    /**
     * The layout is made editable with a plus tile, and this activity is set as its delegate, so
     * photo add and remove events come back here.
     */
    public void initPhotoView() {
        //设置拖拽排序控件的代理
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setDelegate(this);
    }

    /**
     * Only project names reach the adapter, so the submitted project is whatever text is in the
     * field, not an id.
     */
    private void showProjectDialog(List<ProjectBean> projectBeanList) {
        List<String> data = new ArrayList<>();
        for (ProjectBean item : projectBeanList) {
            data.add(item.getProjectName());
        }
        AutoSearchAdapter<String> projectAdapter = new AutoSearchAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, data);
        etAutoProjectname.setAdapter(projectAdapter);
    }

    private void showCorpDialog(List<CorpBean> corpBeanList) {
        List<String> data = new ArrayList<>();
        for (CorpBean item : corpBeanList) {
            data.add(item.getCorpName());
        }
        AutoSearchAdapter<String> corpAdapter = new AutoSearchAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, data);
        etAutoCompanyName.setAdapter(corpAdapter);
    }


    /**
     * Checks fields in on-screen order and stops at the first empty one with a toast, so only one
     * message shows per tap. Name and ID number are required only when isFromLogin is true.
     */
    private boolean checkCommit() {
        if (isFromLogin && StringUtil.isNull(itProteName.getContentText())) {
            ToastUtils.showToast("请输入姓名");
            return false;
        }
        if (isFromLogin && StringUtil.isNull(itProteIdnum.getContentText())) {
            ToastUtils.showToast("请输入身份证号");
            return false;
        }
        if (StringUtil.isNull(itProtePhone.getContentText())) {
            ToastUtils.showToast("请输入联系电话");
            return false;
        }

        if (StringUtil.isNull(etAutoProjectname.getText().toString())) {
            ToastUtils.showToast("请选择项目");
            return false;
        }

        if (StringUtil.isNull(etAutoCompanyName.getText().toString())) {
            ToastUtils.showToast("请选择单位");
            return false;
        }
        if (StringUtil.isNull(itProteArea.getContentText())) {
            ToastUtils.showToast("请选择项目所在地区");
            return false;
        }
        if (StringUtil.isNull(itProteAddress.getContentText())) {
            ToastUtils.showToast("请输入项目所在地址");
            return false;
        }
        if (StringUtil.isNull(itProteType.getContentText())) {
            ToastUtils.showToast("请选择诉求事项");
            return false;
        }
        if (StringUtil.isNull(itProteCount.getContentText())) {
            ToastUtils.showToast("请输入涉及人数");
            return false;
        }
        if (StringUtil.isNull(itProteAmount.getContentText())) {
            ToastUtils.showToast("请输入诉求金额");
            return false;
        }
        // The memo and photo checks apply only while isIllegal is true, which lets
        // requestCommit(null) run with no photos otherwise.
        if (isIllegal && StringUtil.isNull(etProteMemo.getText().toString())) {
            ToastUtils.showToast("请输入诉求具体事项");
            return false;
        }
        if (StringUtil.isNull(it_prote_legal_date.getContentText())) {
            ToastUtils.showToast("请选择违法时间");
            return false;
        }
        if (isIllegal && StringUtil.isNull(mPhotosSnpl.getData())) {
            ToastUtils.showToast("请选择图片");
            return false;
        }

        return true;
    }

}
