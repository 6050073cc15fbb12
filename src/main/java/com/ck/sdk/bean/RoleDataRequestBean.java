package com.ck.sdk.bean;

/** The role report sent to /netpay/role. */
public class RoleDataRequestBean extends RequestBean {
}
