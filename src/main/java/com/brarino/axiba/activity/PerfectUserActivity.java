/*
 * Saves the nickname typed after registration through the modifyUserInfo endpoint. On success, it
 * stores the nickname locally and starts MainActivity as a fresh task. Back and OK share one click
 * handler. Other response codes show their message, and a login timeout also opens the login
 * screen.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册成功后完善资料：填写昵称，保存后进入首页
 */
public class PerfectUserActivity extends BaseActivity implements View.OnClickListener {

    private EditText etNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_user;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("完善资料");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        etNickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_ok:
                // Final so the response callback stores exactly the value that was sent, not what
                // the field holds when the reply arrives.
                final String nickname = etNickname.getText().toString();
                String url = "http://app.example:8080/jf/app/user/modifyUserInfo";
                RequestParams params = new RequestParams();
                params.put("sessionid", SpUtil.getSessionid(this));
                // type names the field the server changes, and the new value goes under the key
                // with the same name.
                params.put("type", "nickname");
                params.put("nickname", nickname);
                TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A missing or non-numeric rspCode throws JSONException, which is only
                            // logged; the user sees no message.
                            int rspCode = jsonObject.getInt("rspCode");
                            if (rspCode == 200) {
                                // Stored only after the server accepts it.
                                SpUtil.putNickname(PerfectUserActivity.this, nickname);
                                // 清掉登录、注册页，首页重新作为任务的根
                                Intent mainIntent = new Intent(PerfectUserActivity.this, MainActivity.class);
                                // CLEAR_TASK only works together with NEW_TASK. Combined, they
                                // finish every activity in the task, this one included, before
                                // MainActivity starts.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainIntent);
                            } else {
                                if (rspCode == Msg.LOGIN_TIMEOUT) {
                                    startActivity(new Intent(PerfectUserActivity.this, LoginActivity.class));
                                }
                                Toast.makeText(PerfectUserActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Shown when no response is received, and the nickname is not stored in
                        // that case.
                        Toast.makeText(PerfectUserActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
