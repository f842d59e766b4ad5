package com.dc.module_main.api;

import com.dc.baselib.baseEntiry.BasePageBean;
import com.dc.baselib.baseEntiry.User;
import com.dc.baselib.baseEntiry.UserInfo;
import com.dc.module_main.attend.model.AttendDteailExtendsBean;
import com.dc.module_main.attend.model.AttendListExtendsBean;
import com.dc.module_main.contract.ContractListBean;
import com.dc.module_main.employment.model.EmployMentBean;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.dc.module_main.home.model.WagesListExtendsBean;
import com.dc.module_main.law.LawBean;
import com.dc.module_main.legal.bean.LegalAidAttoreyBean;
import com.dc.module_main.legal.bean.LegalAidChannelBean;
import com.dc.module_main.protectpower.bean.ComplaintListBean;
import com.dc.module_main.protectpower.bean.CorpBean;
import com.dc.module_main.protectpower.bean.OrgsBean;
import com.dc.module_main.protectpower.bean.ProjectBean;
import com.dc.module_main.protectpower.bean.ProtePowerListBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The part name for the photo upload embeds a filename, so the photo is always sent with the
 * filename photo.jpg, whatever the body holds.
 */
public interface MainApiServer {


    /**
     * 功能描述:获取登录的的 Token
     */
    @POST("/auth/v1/token/")
    Flowable<UserInfo> getTokenForLogin(@Body RequestBody body);


    /**
     * 获取banner 以及滚动公告信息
     *
     * @param pageSize 默认获取的数据条数
     */
    @GET("/system/v1/banners/")
    Flowable<HomeBannerExtendsBean> getBanner(@Query("tag") int tag, @Query("app") int app, @Query("page_size") int pageSize);

    /**
     * 获取合同列表
     */
    @GET("/project/v1/workers/contractList/")
    Flowable<BasePageBean<ContractListBean>> GetContractList();

    /**
     * 获取就业信息
     */
    @GET("/building/v1/employMents/")
    Flowable<BasePageBean<EmployMentBean>> getEmployMents(@Query("page") int page, @Query("page_size") int page_size);

    /**
     * 接受 就业邀请
     */
    @POST("/building/v1/employMents/{id}/accept/")
    Flowable<ResponseBody> postEmployMentAccept(@Path("id") int id);


    /**
     * 获取工资列表
     */
    @GET("/project/v1/workerWages/")
    Flowable<WagesListExtendsBean> getWorkerWages(@Query("page_size") int page_size,
                                                  @Query("page") int page,
                                                  @Query("confirm") Boolean confirm,
                                                  @Query("payMonth__startswith") String payMonth);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/upfile")
    Flowable<HashMap<String, String>> uploadFile(@PartMap Map<String, RequestBody> file);

    /**
     * 获取考勤信息
     */
    @GET("/project/v1/workerAttendances/")
    Flowable<AttendDteailExtendsBean> getWorkerAttendances(@Query("page_size") int page_size,
                                                           @Query("year") int year,
                                                           @Query("month") int month,
                                                           @Query("worker") int worker);

    /**
     * 考勤列表
     */
    @GET("/project/v1/workers/")
    Flowable<AttendListExtendsBean> getWorkerAttend(@Query("page_size") int page_size);

    /**
     * 工资单确认
     */
    @POST("/project/v1/workerWages/{id}/confirm/")
    Flowable<ResponseBody> requestWagesConfirm(@Path("id") int id);



    /**
     * 获取投诉列表
     */
    @GET("/complaint/v1/complaints/")
    Flowable<BasePageBean<ComplaintListBean>> getComplaint_list(@Query("page") int page, @Query("page_size") int page_size, @Query("search") String search,
                                                                @Query("serialNumber") String serialNumber,@Query("idCardNumber") String idCardNumber);

    /**
     * 获取投诉渠道
     */
    @GET("/debt/v1/complaint_chanels/")
    Flowable<BasePageBean<ProtePowerListBean>> getComplaint_chanels(@Query("page") int page, @Query("page_size") int page_size);

    /**
     * 获取法律援助渠道
     */
    @GET("/complaint/v1/lawAids/")
    Flowable<BasePageBean<LegalAidChannelBean>> getLawAids(@Query("page") int page, @Query("page_size") int page_size);



    /**
     * 获取法律法规
     */
    @GET("/debt/v1/law_infos/")
    Flowable<BasePageBean<LawBean>> getLaw_infos(@Query("page") int page, @Query("page_size") int page_size);


    /**
     * 获取公益律师
     */
    @GET("/complaint/v1/publicLawyers/")
    Flowable<BasePageBean<LegalAidAttoreyBean>> getPublicLawyers(@Query("page") int page, @Query("page_size") int page_size);

    /**
     * 上传投诉
     */
    @POST("/complaint/v1/complaints/")
    Flowable<HashMap<String, String>> postComplaints(@Body RequestBody body);


    /**
     * corp info
     */
    @GET("/building/v1/corps/all/")
    Flowable<List<CorpBean>> get_corps(@Query("search")String search);


    /**
     * orgs
     */
    @GET("/system/v1/orgs/")
    Flowable<List<OrgsBean>> get_orgs();

    /**
     * project
     */
    @GET("/building/v1/projects/all/")
    Flowable<List<ProjectBean>> get_projects(@Query("search")String search);
    /**
     * system orgs
     */
    @GET("/system/v1/systemOrgs/")
    Flowable<List<OrgsBean>> get_systemOrgs();

    /**
     * 创建实名认证
     */
    @POST("/auth/v1/realinfos/")
    Flowable<HashMap<String, String>> creatRealinfos(@Body RequestBody body);

    /**
     * Fetches a single real-name record.
     */
    @GET("/auth/v1/realinfos/{id}/")
    Flowable<User.RealInfoBean> getRealInfos(@Path("id")String id);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/auth/v1/realinfos/{id}/photo/")
    Flowable<HashMap<String, String>> updataContractHeadPhoto(@Path("id")String id,@Part("photo\"; filename=\"photo.jpg")RequestBody photo);
}
