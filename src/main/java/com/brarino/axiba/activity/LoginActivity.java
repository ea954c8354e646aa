/*
 * Signs the user in with a phone number and password, or through WeChat, Sina Weibo or QQ
 * authorization, then stores the returned profile and closes. onCreate binds the views, and
 * initView wires the click handling and a shared text watcher that gates the login button. onClick
 * either posts the credentials directly or starts a platform authorization, whose outcome arrives
 * in onComplete, onError or onCancel. Those callbacks post a Message whose arg1 picks a branch in
 * the callback field. onComplete fills the ids and redDot fields from the server reply before
 * posting, so the success branch can read them. Both paths end by saving the profile with SpUtil,
 * broadcasting the message action with the red-dot value, and finishing.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, PlatformActionListener {
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.my_awesome_toolbar)
    RelativeLayout myAwesomeToolbar;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    TextView btLogin;
    @BindView(R.id.tv_findpassword)
    TextView tvFindpassword;
    @BindView(R.id.ib_wechatLogin)
    ImageButton ibWechatLogin;
    @BindView(R.id.ib_sinaLogin)
    ImageButton ibSinaLogin;
    @BindView(R.id.ib_qqLogin)
    ImageButton ibQQLogin;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Fetched lazily inside the keyboard timer in onResume.
     */
    private InputMethodManager imm;
    /**
     * User id from the third-party login reply, read later by callback to set the push alias.
     */
    private String ids;
    private TextWatcher phoneTextWatcher;
    /**
     * Cached by the text watcher on every edit and read by the login click, so it holds the latest
     * field text.
     */
    private String phoneNumber;
    private String passWord;
    /**
     * Used as what for all three platform outcomes; callback picks its branch from arg1, not from
     * this value.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private String sex;
    /**
     * Red-dot value from the third-party login reply, forwarded by callback in the broadcast.
     */
    private String redDot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the binder's required lookups throw if the layout
        // lacks any bound id.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Starting disabled means the login click can only run after the watcher has cached
        // non-null phoneNumber and passWord.
        btLogin.setEnabled(false);
        btLogin.setOnClickListener(this);
        back.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvFindpassword.setOnClickListener(this);
        ibWechatLogin.setOnClickListener(this);
        ibSinaLogin.setOnClickListener(this);
        ibQQLogin.setOnClickListener(this);
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields instead of s, so one watcher serves both inputs. For example,
                // typing into the password while the username is empty keeps the button disabled
                // with the cancel background.
                phoneNumber = etUsername.getText().toString();
                passWord = etPassword.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passWord)) {
                    btLogin.setEnabled(true);
                    btLogin.setBackgroundResource(R.drawable.btn_ok_bg);
                } else {
                    btLogin.setEnabled(false);
                    btLogin.setBackgroundResource(R.drawable.btn_cancle_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached to both fields so that clearing either one disables the button again.
        etPassword.addTextChangedListener(phoneTextWatcher);
        etUsername.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * 用户名手机验证
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits: 13, 14, 17, 18 or 19 followed by any digit, or 15 followed by
        // any digit except 4, then eight more digits. "13812345678" matches, "15412345678" fails,
        // and ten or twelve digits fail because of the anchors. mobiles must not be null.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 1000 ms the task shows the soft keyboard for the username field, then cancels its
        // own timer so it runs once per resume.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUsername, 0);
                timer.cancel();

            }
        }, 1000);// 开启一个定时器弹出软键盘
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; every listener registered in initView points
        // here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                // The format check comes first, then a length of at least 6 for the password; each
                // failure shows its own message and sends no request.
                if (isMobileNum(phoneNumber)) {
                    if (passWord.length() >= 6) {
                        String url = "http://api.example:8080/jf/app/user/login";
                        RequestParams params = new RequestParams();
                        params.put("mobile", phoneNumber);
                        params.put("pwd", passWord);
                        // Posts the mobile number and password as form parameters; the reply
                        // arrives in one of the handlers below.
                        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                                try {
                                    // The reply carries rspCode, and on 200 an rspObject holding
                                    // redDot and user. optInt yields 0 when rspCode is absent,
                                    // which leads to the error toast.
                                    JSONObject jsonObject = new JSONObject(content);
                                    int rspCode = jsonObject.optInt("rspCode");
                                    jsonObject.optString("rspMsg");
                                    if (rspCode == 200) {
                                        JSONObject rspObject = jsonObject.optJSONObject("rspObject");
                                        String redDot = rspObject.optString("redDot");
                                        JSONObject userObj = rspObject.getJSONObject("user");
                                        String avator = userObj.optString("avator");
                                        String birthday = userObj.optString("birthday");
                                        String ids = userObj.optString("ids");
                                        String city = userObj.optString("city");
                                        Boolean login = userObj.optBoolean("login");
                                        String nickname = userObj.optString("nickname");
                                        String sessionid = userObj.optString("sessionid");
                                        String sexId = userObj.optString("sex");
                                        String summary = userObj.optString("summary");
                                        // Maps sex code "1", "2" or "3" to a display string; any
                                        // other code stores null.
                                        String sex = null;
                                        if (sexId.equals("1")) {
                                            sex = "男";
                                        } else if (sexId.equals("2")) {
                                            sex = "女";
                                        } else if (sexId.equals("3")) {
                                            sex = "无性生物";
                                        }
                                        // Persists the profile before broadcasting, so receivers
                                        // of the broadcast can read the stored values.
                                        SpUtil.putAvator(LoginActivity.this, avator);
                                        SpUtil.putID(LoginActivity.this, ids);
                                        SpUtil.putBirthday(LoginActivity.this, birthday);
                                        SpUtil.putCity(LoginActivity.this, city);
                                        SpUtil.putLogin(LoginActivity.this, login);
                                        SpUtil.putNickname(LoginActivity.this, nickname);
                                        SpUtil.putSessionid(LoginActivity.this, sessionid);
                                        SpUtil.putSex(LoginActivity.this, sex);
                                        SpUtil.putSummary(LoginActivity.this, summary);
                                        PushAgent.getInstance(LoginActivity.this).setAlias(ids, "useID");//登陆后更新个人推送别名
                                        // This path broadcasts and finishes directly instead of
                                        // going through callback, using the local ids and redDot.
                                        Intent intent = new Intent();
                                        intent.setAction("com.brarino.axiba.message");
                                        intent.putExtra("redDot", redDot);
                                        sendBroadcast(intent);
                                        finish();

                                    } else {
                                        Toast.makeText(LoginActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                                // Any transport failure shows the missing-network message,
                                // whatever the error.
                                Toast.makeText(LoginActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(this, Msg.getMsg(Msg.WRONG_PASSWORD), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, Msg.getMsg(Msg.WRONG_MOBILE_FORMAT), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_findpassword:
                Intent resetPasswordIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(resetPasswordIntent);
                break;
            case R.id.ib_wechatLogin:
                // Registers this activity for the result. If the platform is already authorized,
                // the stored account is removed and cookies are cleared, so each press runs a
                // fresh authorization. showUser then authorizes and fetches the user info,
                // reporting to onComplete, onError or onCancel.
                Platform wechatfd = ShareSDK.getPlatform(Wechat.NAME);
                wechatfd.setPlatformActionListener(this); // 设置授权事件回调
                // 判断指定平台是否已经完成授权
                if (wechatfd.isValid()) {
                    wechatfd.removeAccount(true);

                    // 设置此参数来删除Cookies, true：清除Cookie，false：忽略
                    ShareSDK.removeCookieOnAuthorize(true);
                }
                // 执行授权,获取用户信息
                wechatfd.showUser(null);
                break;
            case R.id.ib_sinaLogin:
                // Same flow as the WeChat button, for Sina Weibo.
                Platform sinafd = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinafd.setPlatformActionListener(this); // 设置授权事件回调
                // 判断指定平台是否已经完成授权
                if (sinafd.isValid()) {
                    sinafd.removeAccount(true);

                    // 设置此参数来删除Cookies, true：清除Cookie，false：忽略
                    ShareSDK.removeCookieOnAuthorize(true);
                }
                // 执行授权,获取用户信息
                sinafd.showUser(null);
                break;
            case R.id.ib_qqLogin:
                // Same flow as the WeChat button, for QQ.
                Platform qqfd = ShareSDK.getPlatform(QQ.NAME);
                qqfd.setPlatformActionListener(this); // 设置授权事件回调

                // 判断指定平台是否已经完成授权
                if (qqfd.isValid()) {
                    qqfd.removeAccount(true);
                    // 设置此参数来删除Cookies, true：清除Cookie，false：忽略
                    ShareSDK.removeCookieOnAuthorize(true);
                }
                // 执行授权,获取用户信息
                qqfd.showUser(null);
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 取消
        Message msg = new Message();
        // arg1 selects the branch in callback: 1 success, 2 error, 3 cancel. arg2 carries the
        // platform action.
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, callback); // 发送取消消息

    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // Declared final because the success handler below posts it only after the server accepts
        // the login.
        final Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        res.get("province").toString();

        // The province and city keys must be present in res, or toString throws.
        String city = res.get("city").toString();
        //用户id——key
        String userId = platform.getDb().getUserId();
        //用户名
        String userName = platform.getDb().getUserName();
        //用户图标
        String userIcon = platform.getDb().getUserIcon();
        //用户性别
        String userGender = platform.getDb().getUserGender();
        //第三方平台名称
        String platformName = platform.getDb().getPlatformNname();

        // Stores the platform name before it is shortened for the request.
        SpUtil.putPlatformName(this, platformName);
        // Sina Weibo becomes "WB" and WeChat becomes "WX", and both send an empty city. Any other
        // name, such as QQ's, is sent unchanged with the city from res.
        if (platformName.equals("SinaWeibo")) {

            platformName = "WB";
            city = "";
        } else if (platformName.equals("Wechat")) {

            platformName = "WX";
            city = "";
        }
        // Converts "m" to "1" and "f" to "2" to match the server's sex codes; other values are
        // sent as they are.
        if (userGender.equals("m")) {
            userGender = "1";

        } else if (userGender.equals("f")) {
            userGender = "2";

        }

        String url = "http://api.example:8080/jf/app/user/thirdLogin";
        // actionKey is the platform user id, so the server can match the same third-party account
        // on later logins. Birthday is always sent empty.
        RequestParams params = new RequestParams();
        params.put("actionKey", userId);
        params.put("nickname", userName);
        params.put("avator", userIcon);
        params.put("sex", userGender);
        params.put("channel", platformName);
        params.put("city", city);
        params.put("birthday", "");
        params.put("imei", Utils.getIMEI(this));
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("2222", "statusCode=" + statusCode);
                // Only a 200 status is parsed. getInt and getString throw when a key is missing,
                // and the broad catch swallows that with a stack trace.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int rspCode = jsonObject.getInt("rspCode");
                        jsonObject.getString("rspMsg");
                        if (rspCode == 200) {
                            JSONObject rspObject = jsonObject.optJSONObject("rspObject");
                            // Assigns the field rather than a local, so callback can read it after
                            // the message is posted.
                            redDot= rspObject.optString("redDot");
                            JSONObject userObj = rspObject.getJSONObject("user");
                            String avator = userObj.optString("avator");
                            String birthday = userObj.optString("birthday");
                            String city = userObj.optString("city");
                            // Assigned to the field for the same reason, so callback can set the
                            // push alias.
                            ids = userObj.optString("ids");
                            boolean login = userObj.optBoolean("login");
                            String nickName = userObj.optString("nickname");
                            String sessionid = userObj.optString("sessionid");
                            String sexId = userObj.optString("sex");
                            String summary = userObj.optString("summary");
                            String sex = null;
                            if (sexId.equals("1")) {
                                sex = "男";
                            } else if (sexId.equals("2")) {
                                sex = "女";
                            } else if (sexId.equals("3")) {
                                sex = "无性生物";
                            }
                            SpUtil.putAvator(LoginActivity.this, avator);
                            SpUtil.putBirthday(LoginActivity.this, birthday);
                            SpUtil.putCity(LoginActivity.this, city);
                            SpUtil.putID(LoginActivity.this, ids);
                            SpUtil.putLogin(LoginActivity.this, login);
                            SpUtil.putNickname(LoginActivity.this, nickName);
                            SpUtil.putSessionid(LoginActivity.this, sessionid);
                            SpUtil.putSex(LoginActivity.this, sex);
                            SpUtil.putSummary(LoginActivity.this, summary);
                            // Posted only here. If rspCode is not 200, no message goes out and the
                            // activity stays open showing the error toast.
                            UIHandler.sendMessage(msg, callback); // 发送成功信息
                        } else {
                            Toast.makeText(LoginActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure shows the missing-network message and leaves the activity
                // open.
                Toast.makeText(LoginActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // 错误
        t.printStackTrace();
        // obj holds the Throwable here, while onCancel and onComplete put the platform in obj;
        // callback reads neither.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, callback); // 发送失败消息
        ShareSDK.logDemoEvent(4, platform); // 操作失败，记录日志
    }

    /**
     * Runs the outcome of a third-party login, choosing on arg1 as set by onComplete, onError and
     * onCancel.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: {
                    // 成功
                    if (!TextUtils.isEmpty(ids)) {
                        // Skipped when ids is empty, so no blank alias is registered.
                        PushAgent.getInstance(LoginActivity.this).setAlias(ids, "useID");//登陆后更新个人推送别名
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.brarino.axiba.message");
                    // The broadcast is sent even without redDot, just without the extra.
                    if (!TextUtils.isEmpty(redDot)) {
                        intent.putExtra("redDot", redDot);
                    }
                    sendBroadcast(intent);
                    // Finishing before the toast is fine because the toast uses the activity
                    // context, which stays valid until destruction.
                    finish();
                    Toast.makeText(LoginActivity.this, "成功", Toast.LENGTH_SHORT).show();


                }
                break;
                case 2: {
                    // 失败
                    Toast.makeText(LoginActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
                break;
                case 3: {
                    // 取消
                    Toast.makeText(LoginActivity.this, "取消·····", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }
    };
}
