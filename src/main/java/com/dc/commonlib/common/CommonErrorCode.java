package com.dc.commonlib.common;

/*
*
* 公共错误码
* */
public class CommonErrorCode {
    //图形验证码
    public static int graphic_verification_code =2126;
}
