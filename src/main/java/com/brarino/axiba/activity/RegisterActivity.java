/*
 * Registration screen where the user enters a phone number, a six-digit verification code and a
 * password, asks a server to send the code, then submits all three to create an account. initView
 * wires the click and text listeners. One shared text watcher copies the three inputs into
 * phoneNumber, passWord and verifyNum on every edit, and enables the register button only when all
 * three are non-empty. onClick reads those copies for validation and for the HTTP posts. A
 * successful code request starts a 60-second countdown that keeps the request link unclickable,
 * and onDestroy cancels it.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.UserInfoBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.bt_register)
    TextView btRegister;
    @BindView(R.id.tv_clause)
    TextView tvClause;
    @BindView(R.id.tv_get_verity)
    TextView tvGetVerity;
    /**
     * Tracks whether the password is currently shown as plain text; each tap on the right-hand eye
     * icon flips it.
     */
    private boolean isEye = false;
    /**
     * verifyNum, passWord and phoneNumber are written only by the text watcher, so they stay null
     * until the first edit in any of the three inputs.
     */
    private String verifyNum;
    private String passWord;
    private String phoneNumber;
    private InputMethodManager imm;
    private AsyncHttpClient client;
    private TimeCount timeCount;
    private TextWatcher phoneTextWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Starts disabled because the watcher that enables it only runs after the first edit.
        btRegister.setEnabled(false);
        btRegister.setOnClickListener(this);
        back.setOnClickListener(this);
        tvGetVerity.setOnClickListener(this);
        tvClause.setOnClickListener(this);

        // Runs for 60 s in total with a tick each second; it is started only after the server
        // confirms that a code was sent.
        timeCount = new TimeCount(60000, 1000);
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the eye icon and
        // index 0 is the left icon, which is kept when the right one is swapped.
        Drawable drawableRight = etRegisterPassword.getCompoundDrawables()[2];//获取控件的右边的图片并且点击后跟换颜色
        final Drawable drawableLeft = etRegisterPassword.getCompoundDrawables()[0];

        etRegisterPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (drawableRight != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon only if it lands in the rightmost
                    // strip, as wide as the icon, inside the right padding; e.g. width 600, right
                    // padding 20 and icon 48 give x > 532.
                    if (motionEvent.getX() > etRegisterPassword.getWidth() - etRegisterPassword.getPaddingRight()
                        - drawableRight.getIntrinsicWidth()) {
                        if (!isEye) {//改变眼睛的颜色
                            Drawable drawableOpenEye = getResources().getDrawable(R.mipmap.openeye);
                            // A drawable passed to setCompoundDrawables needs explicit bounds,
                            // otherwise it is not drawn.
                            drawableOpenEye.setBounds(0, 0, drawableOpenEye.getMinimumWidth(),
                                    drawableOpenEye.getMinimumHeight());
                            etRegisterPassword.setCompoundDrawables(drawableLeft, null, drawableOpenEye, null);
                            etRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            isEye = true;
                        } else {
                            etRegisterPassword.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                            etRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            isEye = false;
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work even on icon taps.
                return false;
            }
        });

        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-reads all three inputs rather than only the one that changed, because the
                // same watcher is attached to each of them.
                phoneNumber = etRegisterPhone.getText().toString();
                passWord = etRegisterPassword.getText().toString();
                verifyNum = etVerify.getText().toString();

                // e.g. phone and password filled but code empty keeps the button disabled with the
                // cancel background.
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(passWord)
                        || TextUtils.isEmpty(verifyNum)) {
                    btRegister.setEnabled(false);
                    btRegister.setBackgroundResource(R.drawable.btn_cancle_bg);
                } else {
                    btRegister.setEnabled(true);
                    btRegister.setBackgroundResource(R.drawable.btn_ok_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        etRegisterPassword.addTextChangedListener(phoneTextWatcher);
        etRegisterPhone.addTextChangedListener(phoneTextWatcher);
        etVerify.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * 利用正则表达式判断手机号码是否是11位有效数字
     * @param mobiles 要判断的手机号码的字符串
     * @return 返回是否有效
     */
    public static boolean isMobileNum(String mobiles) {
        // Eleven digits: a prefix of 13, 14, 17, 18 or 19 followed by any digit, or 15 followed by
        // any digit except 4, then eight more digits; e.g. 13812345678 matches and 15412345678
        // does not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");

        // The empty check also covers null, which phoneNumber is before any text is typed.
        return !TextUtils.isEmpty(mobiles)&& p.matcher(mobiles).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard for the phone field after a one-second delay, then cancels the timer
        // so its thread ends after this single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //键盘
                //设置键盘自动弹出
                imm.showSoftInput(etRegisterPhone, 0);
                timer.cancel();
            }
        }, 1000);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_get_verity:
                // An invalid or empty number shows a format message and sends nothing.
                if (isMobileNum(phoneNumber)) {
                    client = TwitterRestClient.getClient();
                    String url = "http://app.demo-service.example:8080/jf/app/user/getCaptcha";
                    RequestParams params = new RequestParams();
                    params.put("mobile", phoneNumber);
                    params.put("type", "register");
                    // The request is asynchronous; nothing changes on screen until one of the
                    // callbacks runs.
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            System.out.println(content);
                            // Both the HTTP status and the rspCode in the JSON body must be 200
                            // for the code to count as sent. Any other rspCode is turned into a
                            // message by Msg.getMsg, and a body that is not JSON is only logged.
                            if (statusCode == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    int rspCode = jsonObject.getInt("rspCode");
                                    jsonObject.getString("rspMsg");
                                    if (rspCode == 200) {
                                        Toast.makeText(RegisterActivity.this, Msg.getMsg(Msg.AUTHCODE_SUCCESS), Toast.LENGTH_SHORT).show();
                                        // The countdown starts only here, so a failed request
                                        // leaves the link clickable for an immediate retry.
                                        timeCount.start();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            error.printStackTrace();
                            Toast.makeText(RegisterActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, Msg.getMsg(Msg.WRONG_MOBILE_FORMAT), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_register:
                // Checks run in this order: password length (at least 6), phone format, then code
                // length (exactly 6), and only the first failure is reported; e.g. a 5-character
                // password reports the password error even if the phone is also invalid.
                if (passWord.length() >= 6) {
                    if (isMobileNum(phoneNumber)) {
                        if (verifyNum.length() == 6) {
                            client = TwitterRestClient.getClient();
                            String url = "http://app.demo-service.example:8080/jf/app/user/register";
                            RequestParams params = new RequestParams();
                            params.put("authcode", verifyNum);
                            params.put("mobile", phoneNumber);
                            params.put("pwd", passWord);
                            // The device IMEI from Utils.getIMEI is sent along with the
                            // credentials.
                            params.put("imei", Utils.getIMEI(this));
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    if (statusCode==200) {
                                        // A null result is treated as a rejected registration, and
                                        // the error message is looked up from the static
                                        // UserInfoBean.rspCode.
                                        UserInfoBean userInfoBean = UserInfoBean.parseRegisterJson(
                                                RegisterActivity.this, content);
                                        if (userInfoBean != null) {
                                            // On success this sets the push alias to the user's
                                            // ids and saves the user locally. It then sends a
                                            // com.brarino.axiba.message broadcast carrying redDot
                                            // and opens PerfectUserActivity, with this screen left
                                            // on the back stack.
                                            PushAgent.getInstance(RegisterActivity.this).setAlias(userInfoBean.ids, "useID");
                                            UserInfoBean.saveUserInfo(RegisterActivity.this, userInfoBean);
                                            Intent broadcastIntent = new Intent();
                                            broadcastIntent.setAction("com.brarino.axiba.message");
                                            broadcastIntent.putExtra("redDot", userInfoBean.redDot);
                                            sendBroadcast(broadcastIntent);
                                            Toast.makeText(RegisterActivity.this, Msg.getMsg(Msg.REGISGER_SUCCESS), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(RegisterActivity.this, PerfectUserActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(RegisterActivity.this, Msg.getMsg(UserInfoBean.rspCode), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    // Any transport failure gets the same missing-network message,
                                    // whatever the error.
                                    Toast.makeText(RegisterActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(this, Msg.getMsg(Msg.WRONG_AUTHCODE), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, Msg.getMsg(Msg.WRONG_MOBILE_FORMAT), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, Msg.getMsg(Msg.WRONG_PASSWORD_FORMAT), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_clause:
                Intent intent=new Intent(this,UserAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner, non-static class so its callbacks can reach tvGetVerity; it therefore holds a
     * reference to the activity until it is cancelled.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetVerity.setText("获取验证码");
            // Re-enables the link and restores its initial label once the 60 s have elapsed.
            tvGetVerity.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetVerity.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows 59s. The first tick comes right
            // after start, so the link is unclickable from the beginning.
            tvGetVerity.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback touches the views of a destroyed
        // activity.
        timeCount.cancel();
    }
}
