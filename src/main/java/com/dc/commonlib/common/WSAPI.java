package com.dc.commonlib.common;

/*
*
* 公共接口
* */
public class WSAPI {

    //实时在线人数
    public static final String REALTIMEPEOPLENUM = "operation.consumer.RealTimePeopleNum";

}
