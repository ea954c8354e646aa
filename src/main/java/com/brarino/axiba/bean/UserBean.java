/*
 * Plain holder for a user's account, phone, certification flag and avatar URL.
 */
package com.brarino.axiba.bean;

public class UserBean {
    public String UF_ACC; // 用户账号
    public String UF_PHONE; // 手机号码
    public String UF_IS_CERT; // 是否认证
    public String UF_AVATAR_URL;
}
