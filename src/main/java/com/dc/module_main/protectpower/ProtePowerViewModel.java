/*
 * Fetches lists (complaint channels, projects, corps, orgs) and one real-info record from
 * MainApiClient, uploads photo files through UpFileApiClient, and posts JSON submissions. Every
 * request subscribes on the io scheduler, delivers on the main thread, and ends by calling
 * setValue on one public MutableLiveData that the screen observes. Failures mostly publish an
 * empty list or null, so observers always get a reply. The last successful project, corp and org
 * lists are cached in private fields. getOrgs reads its cache back to skip the network.
 */
package com.dc.module_main.protectpower;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.AbsViewModel;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.api.MainApiClient;
import com.dc.module_main.api.UpFileApiClient;
import com.dc.module_main.protectpower.bean.ComplaintCommitBean;
import com.dc.module_main.protectpower.bean.CorpBean;
import com.dc.module_main.protectpower.bean.OrgsBean;
import com.dc.module_main.protectpower.bean.ProjectBean;
import com.dc.module_main.protectpower.bean.ProtePowerImageBean;
import com.dc.module_main.protectpower.bean.ProtePowerListBean;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each Rx subscription is handed to addDisposable from AbsViewModel rather than kept here.
 */
public class ProtePowerViewModel extends AbsViewModel<BaseRespository> {
    public ProtePowerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * These LiveData are written with setValue, which LiveData only allows on the main thread. The
     * callbacks meet this through observeOn(mainThread).
     */
    public MutableLiveData<List<ProtePowerListBean>> protePowerListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ProjectBean>> projectListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<CorpBean>> corpListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<OrgsBean>> orgListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<OrgsBean>> realWorkOrgListLiveData = new MutableLiveData<>();
    /**
     * Holds the fetched record, or null after a failed fetch.
     */
    public MutableLiveData<User.RealInfoBean> realInfoLiveData = new MutableLiveData<>();
    /**
     * Holds the sorted upload result, or null after a failed upload.
     */
    public MutableLiveData<ProtePowerImageBean> photoLiveData = new MutableLiveData<>();


    /**
     * Shared by requestCommit and requestChangeMeInfo. It holds the returned "serialNumber", or
     * null on failure. An observer sees the results of both calls.
     */
    public MutableLiveData<String> commitLiveData = new MutableLiveData<>();

    /**
     * Each holds the last list a successful request returned. Only orgList is read back, by
     * getOrgs.
     */
    private List<ProjectBean> projectList = new ArrayList<>();
    private List<CorpBean> corpList = new ArrayList<>();
    private List<OrgsBean> orgList = new ArrayList<>();

    /**
     * Nothing is requested and nothing is published unless the user is logged in and user info is
     * non-null. Page 1 with size Integer.MAX_VALUE asks for every channel in a single page.
     */
    public void getComplaint_chanels() {
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo(getApplication()) != null) {
            addDisposable(MainApiClient.getApiStores().getComplaint_chanels(1, Integer.MAX_VALUE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SimpleHttpSubscriber<BasePageBean<ProtePowerListBean>>() {
                        @Override
                        public void onSuccess(BasePageBean<ProtePowerListBean> page) {
                            if (page != null) {
                                protePowerListLiveData.setValue(page.getResults());
                            } else {
                                protePowerListLiveData.setValue(new ArrayList<>());
                            }
                        }

                        @Override
                        public void onFailure(String message, String code) {
                            protePowerListLiveData.setValue(new ArrayList<>());
                        }
                    }));
        }
    }

    /**
     * The search string goes to the server unchanged. On success the returned list is cached in
     * projectList and then published.
     */
    public void getProjects(String search) {
        addDisposable(MainApiClient.getApiStores().get_projects(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<List<ProjectBean>>() {
                    @Override
                    public void onSuccess(List<ProjectBean> projectBeans) {
                        projectList = projectBeans;
                        projectListLiveData.setValue(projectList);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // An empty list, not null: the observers iterate it.
                        projectListLiveData.setValue(new ArrayList<>());
                    }
                }));
    }

    /**
     * Works like getProjects. The result is cached in corpList, and a failure publishes an empty
     * list.
     */
    public void getCorps(String search) {
        addDisposable(MainApiClient.getApiStores().get_corps(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<List<CorpBean>>() {
                    @Override
                    public void onSuccess(List<CorpBean> corpBeans) {
                        corpList = corpBeans;
                        corpListLiveData.setValue(corpList);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        corpListLiveData.setValue(new ArrayList<>());
                    }
                }));
    }

    /**
     * On failure the previous record is replaced by null, so observers must handle null.
     */
    public void getRealInfo(String realInfoId) {
        addDisposable(MainApiClient.getApiStores().getRealInfos(realInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<User.RealInfoBean>() {
                    @Override
                    public void onSuccess(User.RealInfoBean realInfo) {
                        realInfoLiveData.setValue(realInfo);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        realInfoLiveData.setValue(null);
                    }
                }));
    }

    /**
     * isNormalOrg picks the endpoint, isRealOrg picks which LiveData receives the list, and
     * isShowDialog decides whether anything is published. The cache is not keyed by endpoint. Once
     * orgList passes StringUtil.isNotNull, a later call with isShowDialog true gets the cached
     * list even if isNormalOrg differs. This early path calls setValue on the caller's thread, so
     * it must be called from the main thread.
     */
    public void getOrgs(boolean isShowDialog, boolean isRealOrg, boolean isNormalOrg) {
        if (StringUtil.isNotNull(orgList)&& isShowDialog){
            if (isRealOrg){
                realWorkOrgListLiveData.setValue(orgList);
            }else {
                orgListLiveData.setValue(orgList);
            }
            return;
        }
        // true uses get_orgs, false uses get_systemOrgs.
        Flowable<List<OrgsBean>> observable;
        if (isNormalOrg) {
            observable = MainApiClient.getApiStores().get_orgs();
        } else {
            observable = MainApiClient.getApiStores().get_systemOrgs();
        }
        addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<List<OrgsBean>>() {
                    @Override
                    public void onSuccess(List<OrgsBean> orgsBeans) {
                        // The cache is refreshed even when isShowDialog is false. Such a call only
                        // prefetches and publishes nothing.
                        orgList = orgsBeans;
                        if (isShowDialog) {
                            // A null response is swapped for an empty list, so the cache and
                            // observers never hold null here.
                            if (orgList == null) orgList = new ArrayList<>();
                            if (isRealOrg) {
                                realWorkOrgListLiveData.setValue(orgList);
                            } else {
                                orgListLiveData.setValue(orgList);
                            }


                        }
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // The empty list goes to the list that was asked for, as on success.
                        if (isShowDialog) {
                            if (isRealOrg) {
                                realWorkOrgListLiveData.setValue(new ArrayList<>());
                            } else {
                                orgListLiveData.setValue(new ArrayList<>());
                            }
                        }
                    }
                }));
    }

    /**
     * These marks are appended to upload filenames. handlerReUrl sorts each returned URL by which
     * mark it contains.
     */
    public static final String PHOTO_IDCARD_BACK_MARK = "PHOTO_IDCARD_BACK_MARK";
    public static final String PHOTO_IDCARD_FACE_MARK = "PHOTO_IDCARD_FACE_MARK";
    public static final String PHOTO_CORP_IMAGE_MARK = "PHOTO_cropImage_MARK";

    /**
     * Every path in photoPaths and corpImageUrl is uploaded, but only the first element of faceUrl
     * and backUrl is used. A face or back path starting with "http" counts as already remote and
     * goes straight into the result bean. The upload request is sent even when no file was added
     * to params.
     */
    public void uploadFile(List<String> photoPaths, List<String> faceUrl, List<String> backUrl, List<String> corpImageUrl) {
        ProtePowerImageBean reUrlBean = new ProtePowerImageBean();

        // The map key also carries the multipart filename; the marks let handlerReUrl sort the returned URLs
        Map<String, RequestBody> params = new HashMap<>();
        if (StringUtil.isNotNull(photoPaths)) {
            for (String filePath : photoPaths) {
                File file = new File(filePath);
                String fileName = file.getName();
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The random prefix keeps HashMap keys distinct, so two files with the same name
                // do not overwrite each other.
                String uuid = UUID.randomUUID().toString();
                // For uuid u and file "a b.jpg" the key is AttachmentKeyu"; filename="ua+b.jpg".
                // URLEncoder turns the space into "+".
                params.put("AttachmentKey" + uuid + "\"; filename=\"" + uuid + URLEncoder.encode(fileName), requestBody);
            }
        }
        if (StringUtil.isNotNull(faceUrl)) {
            String facePath = faceUrl.get(0);
            if (facePath.startsWith("http")) {
                reUrlBean.setIdcard_face(facePath);
            } else {
                File faceFile = new File(facePath);
                RequestBody faceRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), faceFile);
                // The mark sits between the UUID and the encoded original name, for example
                // uPHOTO_IDCARD_FACE_MARKa.jpg. handlerReUrl can then find it in the returned URL.
                String faceFileName = UUID.randomUUID().toString() + PHOTO_IDCARD_FACE_MARK;
                params.put("AttachmentKey" + faceFileName + "\"; filename=\"" + faceFileName + URLEncoder.encode(faceFile.getName()), faceRequestBody);

            }
        }
        if (StringUtil.isNotNull(backUrl)) {
            String backPath = backUrl.get(0);
            if (backPath.startsWith("http")) {
                reUrlBean.setIdcard_back(backPath);
            } else {
                File backFile = new File(backPath);
                RequestBody backRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), backFile);
                String backFileName = UUID.randomUUID().toString() + PHOTO_IDCARD_BACK_MARK;
                // Same layout as the face key, with the back mark, so handlerReUrl can tell the
                // two ID card sides apart.
                params.put("AttachmentKey" + backFileName + "\"; filename=\"" + backFileName + URLEncoder.encode(backFile.getName()), backRequestBody);
            }

        }
        if (StringUtil.isNotNull(corpImageUrl)) {
            for (String filePath : corpImageUrl) {
                File file = new File(filePath);
                String fileName = file.getName();
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                String uuid = UUID.randomUUID().toString();
                // Gallery photos in photoPaths carry no mark. That is why an unmarked URL falls
                // into the plain photos list.
                String corpImageFileName = uuid + PHOTO_CORP_IMAGE_MARK;
                params.put("AttachmentKey" + corpImageFileName + "\"; filename=\"" + corpImageFileName + URLEncoder.encode(fileName), requestBody);
            }
        }

        addDisposable(UpFileApiClient.getApiStores().uploadFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> urls) {

                        // reUrlBean may already hold remote face or back URLs from the "http"
                        // branches. A returned URL carrying the matching mark overwrites them.
                        handlerReUrl(reUrlBean, urls);


                    }

                    @Override
                    public void onFailure(String message, String code) {
                        // The toast shows the server message. Publishing null tells the observer
                        // the upload ended without URLs.
                        ToastUtils.showToast("图片上传失败:" + message);
                        photoLiveData.setValue(null);
                    }
                }));
    }

    /**
     * Only map values are examined and keys are ignored. Null or empty values are skipped, as
     * judged by StringUtil.isNotNull. The checks run back, then face, then corp, and a URL
     * matching none goes to photos. Example: ".../xPHOTO_cropImage_MARKa.jpg" lands in
     * corpImagePhotos.
     */
    private void handlerReUrl(ProtePowerImageBean bean, HashMap<String, String> urls) {
        List<String> photos = new ArrayList<>();
        List<String> corpImagePhotos = new ArrayList<>();
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            if (StringUtil.isNotNull(entry.getValue())) {
                String url = entry.getValue();
                if (url.contains(PHOTO_IDCARD_BACK_MARK)) {
                    bean.setIdcard_back(url);
                } else if (url.contains(PHOTO_IDCARD_FACE_MARK)) {
                    bean.setIdcard_face(url);
                } else if (url.contains(PHOTO_CORP_IMAGE_MARK)) {
                    corpImagePhotos.add(url);
                } else {
                    photos.add(url);
                }
            }
        }
        // Both lists are always replaced, even when empty, so the bean never keeps stale photo
        // lists.
        bean.setPhotos(photos);
        bean.setCorpimage_photos(corpImagePhotos);

        photoLiveData.setValue(bean);
    }

    /**
     * The whole bean is serialized by Gson and posted as a UTF-8 JSON body.
     */
    public void requestCommit(ComplaintCommitBean commitBean) {
        Gson gson = new Gson();
        String json = gson.toJson(commitBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        addDisposable(MainApiClient.getApiStores().postComplaints(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> result) {
                        // HashMap.get returns null if "serialNumber" is absent, so observers can
                        // receive null on success too.
                        commitLiveData.setValue(result.get("serialNumber"));
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastUtils.showToast("提交失败:" + message);
                        commitLiveData.setValue(null);
                    }
                }));
    }

    /**
     * Uses the same JSON serialization as requestCommit, but posts to creatRealinfos. Its result
     * lands on the shared commitLiveData.
     */
    public void requestChangeMeInfo(User.RealInfoBean realInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(realInfo);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addDisposable(MainApiClient.getApiStores().creatRealinfos(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> result) {

                        commitLiveData.setValue(result.get("serialNumber"));
                        // Unlike requestCommit, a success toast is shown here after publishing.
                        ToastUtils.showToast("修改成功");
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastUtils.showToast("提交失败:" + message);
                        commitLiveData.setValue(null);
                    }
                }));
    }
}
