/*
 * Holds the adapter's version label and a private description of its changes.
 */
package com.ck.sdk;

public class Version {

	public static String SDK_VERSION = "3.7.9_OL "; // 版本号
	private String SDK_DESC = "3.7.9_OL 1.targetversion升级26处理（申请权限）；2.增加网页活动接口";
}
