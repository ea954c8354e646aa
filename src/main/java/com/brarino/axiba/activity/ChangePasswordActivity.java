/*
 * Screen where a user changes their password by typing the old one and the new one twice. One text
 * watcher is shared by all three fields. On each edit it re-reads the fields into cached strings
 * and enables OK only when none is empty. onClick checks those cached strings for length and
 * match, then posts the change with the stored session id. A response code of 200 shows a success
 * message and closes the screen; any other code is turned into a message through Msg.getMsg.
 */
package com.brarino.axiba.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @BindView(R.id.bt_ok)
    TextView btOk;
    /**
     * The three cached strings are set only by this watcher, so they stay null until the first
     * edit.
     */
    private TextWatcher passwordTextWatcher;
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;
    private InputMethodManager imm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        // Binding must come before initView, because initView uses btOk and the three EditText
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // OK starts disabled, and only the watcher enables it, after all three strings have been
        // read. This is why onClick can call length() on them without a null check.
        btOk.setEnabled(false);
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three fields are read, not just the one that changed, because a single
                // watcher serves all three and cannot tell which one fired.
                oldPassword = etOldPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                repeatPassword = etRepeatPassword.getText().toString();
                // Example: old "abc", new "", repeat "x" leaves OK disabled with the cancel
                // background; filling in the new field enables it.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword)) {
                    btOk.setEnabled(false);
                    btOk.setBackgroundResource(R.drawable.btn_cancle_bg);
                } else {
                    btOk.setEnabled(true);
                    btOk.setBackgroundResource(R.drawable.btn_ok_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        etOldPassword.addTextChangedListener(passwordTextWatcher);
        etNewPassword.addTextChangedListener(passwordTextWatcher);
        etRepeatPassword.addTextChangedListener(passwordTextWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer fires once after 1000 ms on its own background thread. Cancelling it inside
        // run ends that thread. A fresh Timer is created on every resume.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                               imm.showSoftInput(etOldPassword, 0);
                               timer.cancel();
                           }
                       },
                1000);
    }

    @Override
    @OnClick({R.id.back, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_ok:
                // The checks run in order: old password at least 6 characters, then both new
                // entries at least 6, then the new entries must be equal. For example, old "12345"
                // gives WRONG_PASSWORD whatever the new fields hold. Old "123456" with new
                // "abcdef" and repeat "abcdeg" gives PASSWORD_INCONFORMITY.
                if (oldPassword.length() >= 6) {
                    if (newPassword.length() >= 6 && repeatPassword.length() >= 6) {
                        if (newPassword.equals(repeatPassword)) {
                            String url = "http://api.example:8080/jf/app/user/modifyPwd";
                            RequestParams params = new RequestParams();
                            // The server knows which account to change only from this stored
                            // session id; pwd carries the old password and npwd the new one.
                            String sessionid=SpUtil.getSessionid(this);
                            params.put("sessionid",sessionid);
                            params.put("npwd",newPassword);
                            params.put("pwd",oldPassword);
                            TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    try {
                                        JSONObject jsonObject=new JSONObject(content);
                                        // If rspCode is missing or not a number, getInt throws
                                        // JSONException. The catch below only prints it, so the
                                        // user sees no toast.
                                        int result=jsonObject.getInt("rspCode");
                                        jsonObject.getString("rspMsg");
                                        if (result==200){
                                            Toast.makeText(ChangePasswordActivity.this, Msg.getMsg(Msg.MODIFY_PASSWORD_SUCCESS), Toast.LENGTH_SHORT).show();
                                            ChangePasswordActivity.this.finish();
                                        }
                                        else {
                                            // Any code other than 200 is passed straight to
                                            // Msg.getMsg as a message key.
                                            Toast.makeText(ChangePasswordActivity.this, Msg.getMsg(result), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    // Every transport failure shows the same missing-network
                                    // message, whatever the error was.
                                    Toast.makeText(ChangePasswordActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(this, Msg.getMsg(Msg.PASSWORD_INCONFORMITY), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, Msg.getMsg(Msg.WRONG_NEWPASSWORD_FORMAT), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, Msg.getMsg(Msg.WRONG_PASSWORD), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
