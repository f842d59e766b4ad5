/*
 * Holds two public static strings that are not final, so any caller can reassign them.
 */
package com.dc.commonlib.common;

/*
*
* 公共常量
* */

public class CommonConstant {
    public static String PRPJECT_REGINID_ID  ="prpject_reginid";
    public static String PRPJECT_REGINID_NAME  ="prpject_regin_name";
}
