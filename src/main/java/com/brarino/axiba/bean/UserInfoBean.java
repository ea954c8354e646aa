/*
 * Parses login/registration and welcome-page response JSON into UserInfoBean objects, and saves a
 * parsed user through SpUtil. Both parsers write the response code and message into shared static
 * fields before checking for 200. They return null on any other code or on a JSON error. The
 * welcome parser also fills the static ClassifyBean.classifyBeans list as a side effect, so other
 * code can read the categories after the call. saveUserInfo reads the profile fields that
 * parseRegisterJson fills; a bean from parseWelcomeJson carries only login and redDot.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import com.brarino.axiba.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean {

    public String ids;
    public String avator;
    public String birthday;
    public String city;
    public boolean login;
    public String mobile;
    public String nickname;
    public String redDot;
    public String sessionid;
    public String sex;

    /**
     * Overwritten by each parse call, so they describe only the latest response.
     */
    public static int rspCode;
    public static String rspMsg;

    public static UserInfoBean parseRegisterJson(Context mContext, String json){
        try {
            JSONObject jb = new JSONObject(json);
            rspCode = jb.optInt("rspCode");
            rspMsg = jb.optString("rspMsg");

            if (rspCode == 200) {
                JSONObject rspObj = jb.getJSONObject("rspObject");
                UserInfoBean mUserInfoBean=new UserInfoBean();
                // redDot sits on rspObject, while the other fields come from the nested user
                // object, which must exist or the call returns null.
                mUserInfoBean.redDot=rspObj.optString("redDot");
                JSONObject user=rspObj.getJSONObject("user");
                mUserInfoBean.ids=user.optString("ids");
                mUserInfoBean.avator=user.optString("avator");
                mUserInfoBean.birthday=user.optString("birthday");
                mUserInfoBean.city=user.optString("city");
                mUserInfoBean.login=user.optBoolean("login");
                mUserInfoBean.mobile=user.optString("mobile");
                mUserInfoBean.nickname=user.optString("nickname");
                mUserInfoBean.sessionid=user.optString("sessionid");
                mUserInfoBean.sex=user.optString("sex");
                return mUserInfoBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    * 解析欢迎页数据，并填充分类列表
    * */
    public static UserInfoBean parseWelcomeJson(Context mContext, String json) {
        try {
            JSONObject jb = new JSONObject(json);
            rspCode = jb.optInt("rspCode");
            rspMsg = jb.optString("rspMsg");

            if (rspCode == 200) {
                JSONObject rspObj = jb.getJSONObject("rspObject");
                UserInfoBean mUserInfoBean = new UserInfoBean();
                // Here login is read from rspObject itself, and the profile fields stay null.
                mUserInfoBean.login = rspObj.optBoolean("login");
                mUserInfoBean.redDot = rspObj.optString("redDot");
                JSONArray classify = rspObj.getJSONArray("classify");
                for (int i = 0; i < classify.length(); i++) {
                    JSONObject obj = classify.getJSONObject(i);
                    ClassifyBean mClassifyBean = new ClassifyBean();
                    mClassifyBean.id = obj.optString("ids");
                    mClassifyBean.name = obj.optString("name");
                    // Entries are appended to the static list without clearing it first, so
                    // calling this twice leaves each category in the list twice.
                    ClassifyBean.classifyBeans.add(mClassifyBean);
                }
                return mUserInfoBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context mContext, UserInfoBean userInfoBean) {
        SpUtil.putID(mContext, userInfoBean.ids);
        SpUtil.putAvator(mContext, userInfoBean.avator);
        SpUtil.putBirthday(mContext, userInfoBean.birthday);
        SpUtil.putCity(mContext, userInfoBean.city);
        SpUtil.putLogin(mContext, userInfoBean.login);
        SpUtil.putMobile(mContext, userInfoBean.mobile);
        SpUtil.putNickname(mContext, userInfoBean.nickname);
        SpUtil.putSessionid(mContext, userInfoBean.sessionid);
        // Maps the sex code to a label: "1", "2" and "3" each get their own text, and any other
        // value, including an empty string, stores null.
        String sex = null;
        if (userInfoBean.sex.equals("1")) {
            sex="男";
        } else if (userInfoBean.sex.equals("2")) {
            sex="女";
        }else if (userInfoBean.sex.equals("3")) {
            sex="无性生物";
        }
        SpUtil.putSex(mContext,sex);
    }

    /**
     * Leaves out ids and redDot.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "avator='" + avator + '\'' +
                ", birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", login='" + login + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
