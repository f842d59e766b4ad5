/*
 * Collects app-wide settings: an app key, platform and source strings, a limit, key strings, two
 * content type codes and web page URLs. Most fields are not final, so any code can reassign them
 * at runtime. Only F_UID, ORDER, CID, the two BACK_ACTIVITY keys and BOTTOMPOSITION are final.
 */
package com.dc.commonlib.common;

public class ConfigUtils {
    //配置
 public  static String APPKEY  = "YOUR_APP_KEY";
 public  static String ANDROID  = "ANDROID";
 public  static  String SOURCE  ="APP_ANDROID"; //项目来源

    public static String OPEN ="open";
    public static final String F_UID = "fuid90dsa0"; // 配置
    public  static int LIMIT  = 10;
    public  static String SCORE  = "+5";//积分

    public static final String ORDER  = "order_key";
    public  static String key_course_id = "snJKdkj";//配置key
    public static String COURSE_ID = "course_id";//课程id
    public static String KEY_TYPE = "snjskakj";//nodetype的key
    public static int type_1  =1;//视频
    public static int type_2  =2;//文本
    public static final String CID = "cid_key";
    public static final String BACK_ACTIVITY_URL_KEY = "back_activity_url_key";
    public static final String BACK_ACTIVITY_BUNDLE_KEY = "back_activity_bundle_key";
    public  static String  ABOUTUS_URL = "http://app.sample-host.example/pages/html/common/aboutUs.html";//关于我们
    public  static String  USER_PROTOCOL = "http://app.sample-host.example/pages/html/common/userAgreement.html";//用户协议

    /**
     * These three pages and the logout page use the dev host on port 8081, while the about-us,
     * user agreement and feedback pages use the app host.
     */
    public  static String  SERVICEAGREEMENT_URL ="http://dev.sample-host.example:8081/pages/vip/serviceAgreement.html";//会员注册协议
    public  static String  vipProtocol_URL ="http://dev.sample-host.example:8081/pages/vip/vipProtocol.html";//会员协议
    public  static String  privacyPolicy_URL ="http://dev.sample-host.example:8081/pages/vip/privacyPolicy.html";//隐私协议

    //注销账号
    public  static String ACCOUNTLOGOUT_URL = "http://dev.sample-host.example:8081/pages/vip/accountLogout.html";//注销账号


    //意见反馈
    public  static String FEEDBACK_URL  ="http://app.sample-host.example/pages/html/common/feedback.html";//意见反馈

    public static final String BOTTOMPOSITION = "bottomPosition_key";

}
