package com.dc.commonlib.utils;

/**
 * 请求API地址管理类
 */

public interface ApiUrl {

    // GET请求
    // 获取 banner
    public static final String GET_BANNER = "/system/v1/banners/";

    // 授权密钥
    public static final String AUTHTOKEN = "/auth/v1/token/";


    //==============系统配置模块=================
    //多租户接口
    public static final String GET_systemOrgs = "/system/v1/systemOrgs/";
    //组织接口
    public static final String GET_orgs = "/system/v1/orgs/";


    //=================项目模块==================
    //工资
    public static final String GET_WORKERWAGES = "/project/v1/workerWages/";
    //工权益保护投诉
    public static final String GET_complaint_chanels = "/debt/v1/complaint_chanels/";
    //获取项目名称
    public static final String GET_projects = "/building/v1/projects/all/";
    //获取标段
    public static final String GET_crops = "/building/v1/corps/all/";
    //获取工人信息
    public static final String GET_WORKERS = "/project/v1/workers/";
    //获取工人考勤信息
    public static final String GET_WORKERATTENDANCES = "/project/v1/workerAttendances/";
    //获取工人合同信息
    public static final String GET_WORKERCONTRACTS = "/project/v1/workerContracts/";
    //    筛选条件
    public static final String GET_contractList = "/project/v1/workers/contractList/";
    //实名投诉受理单
    public static final String GET_complaint_list = "/complaint/v1/complaints/";

    // POST请求
    // 上传文件
    public static final String UPLOAD_FILE = "/upfile";

    // PUT请求
    public static final String PUT_CHANGE_PW = "/auth/v1/user_password/"; // 修改密码
}
