/*
 * Base for screens that supply a layout id plus title and data hooks. onCreate sets the layout,
 * binds annotated views, registers the activity with AppMessage, then calls initTitle and initData
 * in that order, so both hooks see bound views. Login state lives in the private "user_info"
 * preferences: saveLogin writes four account fields, getLogin reads them back, isLogin tests the
 * account field and quitLogin wipes the file. Navigation helpers start another activity or close
 * the current one through AppMessage.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.brarino.axiba.bean.UserBean;
import com.brarino.axiba.common.AppMessage;
import com.loopj.android.http.AsyncHttpClient;

/**
 * Activity 基类，用于全局的初始化
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Each subclass instance gets its own AsyncHttpClient, created when the activity object is
     * constructed.
     */
    protected AsyncHttpClient client = new AsyncHttpClient();
    /**
     * BaseActivity视图初始化，顺序为
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views inside it.
        setContentView(getLayoutId());
        /** 1.初始化注解 */
        ButterKnife.bind(this);
        /** 2.收集用户打开的视图，以便数据统一处理*/
        AppMessage.getInstance();
        // Registering here is what lets closeCurrent later act on this activity through
        // AppMessage.
        AppMessage.addActivity(this);
        /** 3.初始化标题*/
        initTitle();
        /** 4.加载数据 */
        initData();
    }

    /**
     * 初始化标题
     */
    protected abstract void initTitle();

    /**
     * 用于提供布局文件
     *
     * @return 视图 LayoutId
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Writes four fields to user_info with a synchronous commit; the stored UF_ACC is the value
     * isLogin checks.
     */
    public void saveLogin(UserBean logined) {
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("UF_ACC", logined.UF_ACC);
        edit.putString("UF_AVATAR_URL", logined.UF_AVATAR_URL);
        edit.putString("UF_IS_CERT", logined.UF_IS_CERT);
        edit.putString("UF_PHONE", logined.UF_PHONE);
        edit.commit();
    }

    private boolean success;

    private UserBean data;

    /**
     * Returns a new bean on each call; keys never saved read back as empty strings, so a
     * logged-out user gets four empty fields rather than nulls.
     */
    public UserBean getLogin() {
        UserBean bean = new UserBean();
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        bean.UF_ACC = spf.getString("UF_ACC", "");
        bean.UF_AVATAR_URL = spf.getString("UF_AVATAR_URL", "");
        bean.UF_IS_CERT = spf.getString("UF_IS_CERT", "");
        bean.UF_PHONE = spf.getString("UF_PHONE", "");
        return bean;
    }

    /**
     * Logged in means a non-empty UF_ACC; a missing key yields the empty default and therefore
     * false.
     */
    public boolean isLogin() {
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        String userName = spf.getString("UF_ACC", "");
        return !TextUtils.isEmpty(userName);

    }

    /**
     * Clears every key in user_info, not only the four saveLogin writes, after which isLogin
     * returns false.
     */
    public void quitLogin() {
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        spf.edit().clear().commit();
    }

    /**
     * A null bundle starts the target activity with no extras.
     */
    public void gotoActivity(Class clzz, Bundle bundle) {
        Intent i = new Intent(this, clzz);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    public void closeCurrent() {
        AppMessage.getInstance();
        // Delegates to AppMessage, the registry activities join in onCreate, rather than calling
        // finish here.
        AppMessage.removeCurrent();
    }
}
