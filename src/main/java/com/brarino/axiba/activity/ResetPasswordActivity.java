/*
 * Lets a user reset a password with a verification code requested for their mobile number, reusing
 * the registration layout with a new title and the clause row hidden. One TextWatcher on all three
 * inputs copies their text into fields and enables the submit button only when none is empty.
 * Tapping the get-code text posts the number with type resetpwd; on response code 200 it starts a
 * 60-second countdown that blocks further taps. Submitting checks the password length, the number
 * format and the code length in that order, posts all three, and closes the screen on code 200.
 */
package com.brarino.axiba.activity;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.bt_register)
    TextView btRegister;
    @BindView(R.id.ll_clause)
    LinearLayout llClause;
    @BindView(R.id.tv_get_verity)
    TextView tvGetVerity;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.back)
    ImageView back;
    // 密码可视标记
    private boolean isEye = false;
    /**
     * Cached by the text watcher on every edit; each stays null until the first change to any
     * watched field, and onClick reads these copies rather than the views.
     */
    private String phoneNumber;
    private String passWord;
    private String verifyNum;
    /**
     * Created once in initView and cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private InputMethodManager imm;
    private TextWatcher phoneTextWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        toolTitle.setText("重置密码");
        // Starts disabled, and a disabled view gets no clicks, so the submit branch of onClick can
        // rely on the watcher having filled all three cached strings.
        btRegister.setEnabled(false);
        // 设置点击监听器
        btRegister.setOnClickListener(this);
        back.setOnClickListener(this);
        tvGetVerity.setOnClickListener(this);
        // 设置隐藏注册条款
        llClause.setVisibility(View.GONE);
        // 实例化时间倒计时
        timeCount = new TimeCount(60000, 1000);
        // 给输入密码框添加小眼睛
        final Drawable drawableRight = etRegisterPassword.getCompoundDrawables()[2];
        // Index 2 is the right compound drawable and index 0 the left one; both are read once from
        // the layout so the masked-state icon can be put back later.
        final Drawable drawableLeft = etRegisterPassword.getCompoundDrawables()[0];
        etRegisterPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts only inside the right icon's strip: for a box 600 px wide with
                    // 20 px right padding and a 48 px icon, x must exceed 532.
                    if (event.getX() > etRegisterPassword.getWidth()
                            - etRegisterPassword.getPaddingRight()
                            - drawableRight.getIntrinsicWidth()) {
                        if (!isEye) {
                            // 打开小眼睛,密码显示:setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) 设置左、上、右、下的图片
                            Drawable mEye = getResources().getDrawable(R.mipmap.openeye);
                            mEye.setBounds(0, 0, mEye.getMinimumWidth(), mEye.getMinimumHeight());
                            // setCompoundDrawables uses the bounds set just above; the left icon
                            // is passed back in so it is kept.
                            etRegisterPassword.setCompoundDrawables(drawableLeft, null, mEye, null);
                            // 设置密码显示
                            etRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            // 标记密码显示
                            isEye = true;
                        } else {
                            // Restores the original right icon captured at setup and masks the
                            // text again.
                            etRegisterPassword.setCompoundDrawables(drawableLeft, null,
                                    drawableRight, null);
                            etRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // 标记密码隐藏
                            isEye = false;
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
        // 编辑框监听
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three fields are reread on each change, whichever box fired, so the button
                // state follows the current text of every input.
                phoneNumber = etRegisterPhone.getText().toString();
                passWord = etRegisterPassword.getText().toString();
                verifyNum = etVerify.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passWord)
                        && !TextUtils.isEmpty(verifyNum)) {
                    btRegister.setEnabled(true);
                    btRegister.setBackgroundResource(R.drawable.btn_ok_bg);
                } else {
                    btRegister.setEnabled(false);
                    btRegister.setBackgroundResource(R.drawable.btn_cancle_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The same watcher instance serves all three inputs.
        etRegisterPassword.addTextChangedListener(phoneTextWatcher);
        etRegisterPhone.addTextChangedListener(phoneTextWatcher);
        etVerify.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * 手机号码正则
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits starting with 13, 14, 15, 17, 18 or 19, where 15 may be
        // followed by any digit except 4; for example 13812345678 matches, while 15412345678 and
        // the 10-digit 1381234567 do not.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        // Null or empty input returns false before any matching is attempted.
        return (!TextUtils.isEmpty(mobiles)) && mobiles.matches(telRegex);
    }

    /**
     * Drives the get-code label: while running it blocks taps and shows the remaining seconds, and
     * when finished it restores the label and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetVerity.setText("获取验证码");
            tvGetVerity.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetVerity.setClickable(false);
            // Integer division truncates, so 59500 ms left shows as 59s.
            tvGetVerity.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * 获取焦点弹出软键盘
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is made on each resume; after 1000 ms it requests the soft keyboard for the
        // phone box, then cancels itself so its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etRegisterPhone, 0);
                timer.cancel();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ResetPasswordActivity.this.finish();
                break;
            case R.id.tv_get_verity:
                // phoneNumber is the watcher's copy, so before any edit it is null and the
                // wrong-format toast is shown.
                if (isMobileNum(phoneNumber)) {
                    String url = "http://app.sample-service.example:8080/jf/app/user/getCaptcha";
                    RequestParams params = new RequestParams();
                    params.put("mobile", phoneNumber);
                    params.put("type", "resetpwd");
                    TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            System.out.println("-----------------------------------");
                            System.out.println(content);
                            System.out.println("-----------------------------------");
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // getInt throws JSONException if rspCode is absent or not numeric;
                                // the catch only prints the trace, with no toast and no countdown.
                                int rspCode = jsonObject.getInt("rspCode");
                                if (rspCode == 200) {
                                    Toast.makeText(ResetPasswordActivity.this,
                                            Msg.getMsg(Msg.AUTHCODE_SUCCESS), Toast.LENGTH_SHORT).show();
                                    // The countdown starts only on code 200, so a rejected request
                                    // leaves the label tappable for a retry.
                                    timeCount.start();
                                } else {
                                    Toast.makeText(ResetPasswordActivity.this, Msg.getMsg(rspCode),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(ResetPasswordActivity.this, Msg.getMsg(Msg.MISSING_NETWORK),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(this, Msg.getMsg(Msg.WRONG_MOBILE_FORMAT), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_register:
                // Checks run in order: password length of at least 6, then number format, then a
                // code of exactly 6 characters; the first check that fails picks the toast.
                if (passWord.length() >= 6) {
                    if (isMobileNum(phoneNumber)) {
                        if (verifyNum.length() == 6) {
                            String url = "http://app.sample-service.example:8080/jf/app/user/resetpwd";
                            RequestParams params = new RequestParams();
                            params.put("authcode", verifyNum);
                            params.put("mobile", phoneNumber);
                            params.put("pwd", passWord);
                            // Sends the code, number and new password together; the response is
                            // handled like the get-code request.
                            TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        int rspCode = jsonObject.getInt("rspCode");
                                        if (rspCode == 200) {
                                            Toast.makeText(ResetPasswordActivity.this,
                                                    Msg.getMsg(Msg.MODIFY_PASSWORD_SUCCESS), Toast.LENGTH_SHORT).show();
                                            // A successful reset closes the screen; other codes
                                            // keep it open and show the mapped message.
                                            finish();
                                        } else {
                                            Toast.makeText(ResetPasswordActivity.this,
                                                    Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    error.printStackTrace();
                                    Toast.makeText(ResetPasswordActivity.this, Msg.getMsg(Msg.MISSING_NETWORK),
                                            Toast.LENGTH_SHORT).show();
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer update the views of a destroyed
        // activity.
        timeCount.cancel();
    }
}
