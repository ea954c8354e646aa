/*
 * Sends the typed feedback to the feedback endpoint, together with the app version code, device
 * model, OS release, stored phone number and nickname. The back button and the submit button share
 * one click handler. An rspCode of 200 thanks the user and closes the screen. Any other code shows
 * its message, and a login timeout also opens the login screen.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈，与 CrashHandler 提交到同一个接口
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                String summary = etFeedback.getText().toString();
                // Empty input is rejected before any request is made. Whitespace-only text is not
                // empty for TextUtils.isEmpty, so it is sent.
                if (TextUtils.isEmpty(summary)) {
                    Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = "http://app.example:8080/jf/app/appfeedback/save";
                RequestParams params = new RequestParams();
                params.put("appver", Utils.getVersionCode(this));
                params.put("device", Build.MODEL);
                params.put("devicever", Build.VERSION.RELEASE);
                // The key is always sent, with an empty value.
                params.put("otherusername", "");
                params.put("phone", SpUtil.getMobile(this));
                params.put("summary", summary);
                params.put("usernames", SpUtil.getNickname(this));
                TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getInt throws JSONException when rspCode is missing or not a number;
                            // that case only prints the stack trace, and the screen stays open
                            // with no message.
                            int rspCode = jsonObject.getInt("rspCode");
                            if (rspCode == 200) {
                                Toast.makeText(FeedBackActivity.this, Msg.getMsg(Msg.THANKS_FOR_FEEDBACK), Toast.LENGTH_SHORT).show();
                                // Only a successful submit leaves the screen; any other outcome
                                // keeps the typed text for another try.
                                finish();
                            } else {
                                if (rspCode == Msg.LOGIN_TIMEOUT) {
                                    startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
                                }
                                Toast.makeText(FeedBackActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // When no response arrives, the generic network message is shown whatever
                        // the content is.
                        Toast.makeText(FeedBackActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
