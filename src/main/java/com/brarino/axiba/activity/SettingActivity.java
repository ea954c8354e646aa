/*
 * Settings screen that shows the app's cache size, lets the user clear the cache, opens the
 * password-change and about screens, and logs in or out. onCreate binds views and starts a
 * background thread to measure the cache. Each worker thread posts its result to the handler
 * field, which updates tvCache on the thread that created the handler. onResume reads the saved
 * login flag and platform name each time the screen returns, so the quit text and the password row
 * track the current session. Clear and logout go through showWarnDialog, whose positive button
 * picks the action from the type code.
 */
package com.brarino.axiba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.DataCleanManager;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; all these fields stay null until then and after
     * unbinding.
     */
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    /**
     * Holds the view with id tv_quit; onResume switches its text between the login and logout
     * labels.
     */
    @BindView(R.id.tv_quit)
    TextView tvLogin;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    /**
     * CLEAR and QUIT serve both as showWarnDialog action codes and as Message.what codes for
     * handler.
     */
    private static final int CLEAR =1;
    private static final int QUIT =2;


    @Override
    protected void onResume() {
        super.onResume();
        // Three states. Not logged in hides the password row and offers login. Logged in with an
        // empty platform name shows the row, and logged in with a non-empty platform name hides
        // it. Both logged-in cases show the logout label.
        boolean isLogin = SpUtil.getLogin(SettingActivity.this);
        if(!isLogin)
        {
            tvLogin.setText("登录");
            rlChangePassword.setVisibility(View.GONE);
        }else {
            if(TextUtils.isEmpty(SpUtil.getPlatformName(SettingActivity.this)))
            {
                rlChangePassword.setVisibility(View.VISIBLE);
                tvLogin.setText("退出登录");
            }else
            {
                rlChangePassword.setVisibility(View.GONE);
                tvLogin.setText("退出登录");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before onGetCacheSize, since the handler later writes to tvCache.
        ButterKnife.bind(this);
        //获取缓存的大小
        onGetCacheSize();
    }

    @OnClick({R.id.back, R.id.rl_change_password, R.id.rl_clear_cache, R.id.rl_about, R.id.tv_quit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_change_password:
                Intent changePasswordIntent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.rl_clear_cache:
                showWarnDialog("确定要清除缓存吗？","清除",CLEAR);
                break;
            case R.id.rl_about:
                Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.tv_quit:
                // The login flag is reread at click time, so the button acts on the current
                // session rather than on what onResume saw.
                boolean isLogin = SpUtil.getLogin(SettingActivity.this);
                if(isLogin)
                {
                    showWarnDialog("你确定退出当前账号吗？","注销",QUIT);
                }else
                {
                    Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void onClearcache() {
        // Cleaning runs off the main thread, and only the CLEAR message returns to the UI. The
        // toast therefore appears after cleanup has finished, and tvCache is set to a fixed zero
        // string rather than remeasured.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                handler.sendEmptyMessage(CLEAR);
            }
        });
        thread.start();
    }

    /**
     * 获取缓存的大小
     */
    private void onGetCacheSize() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The size string computed here travels in msg.obj. what is set to QUIT, the
                // handler branch that displays msg.obj.
                String size = DataCleanManager.getCacheSize(SettingActivity.this);
                Message msg = new Message();
                msg.what = QUIT;
                msg.obj = size;
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * Created as a field without an explicit Looper, so it binds to the thread constructing the
     * activity and runs handleMessage there. That is what lets worker threads update tvCache
     * through it. Messages with any other what value are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLEAR:
                    Toast.makeText(SettingActivity.this, "清除中...", Toast.LENGTH_SHORT).show();
                    tvCache.setText("0.00K");
                    break;
                case QUIT:
                    String size = (String) msg.obj;
                    tvCache.setText(size);
                    break;
            }
        }
    };

    /**
     * type must be CLEAR or QUIT; any other value makes the positive button only dismiss the
     * dialog.
     */
    private void showWarnDialog(String msg, String ok,int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(type==CLEAR)
                {
                    onClearcache();
                }else if(type==QUIT)
                {
                    String url = "http://app.example:8080/jf/app/user/loginout";
                    // Logout sends the stored session id to the server, and local login data is
                    // cleared only when the reply has rspCode 200. For example, a reply with
                    // rspCode 200 resets the login flag, avatar and platform name, opens
                    // LoginActivity and closes this screen.
                    String sessionid = SpUtil.getSessionid(SettingActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("sessionid",sessionid);
                    TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // getInt and getString throw JSONException if either key is
                                // missing. A reply without rspMsg is then only logged, even when
                                // rspCode is 200.
                                int rspCode = jsonObject.getInt("rspCode");
                                String rspMsg = jsonObject.getString("rspMsg");
                                if(rspCode==200)
                                {
                                    SpUtil.putLogin(SettingActivity.this,false);
                                    SpUtil.putAvator(SettingActivity.this,"");
                                    SpUtil.putPlatformName(SettingActivity.this,"");
                                    Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                    finish();
                                }else
                                {
                                    // Any non-200 code is shown as text looked up through
                                    // Msg.getMsg, and the login state is left as it is.
                                    Toast.makeText(SettingActivity.this,Msg.getMsg(rspCode),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Every transport failure shows the same missing-network message,
                            // whatever the error.
                            Toast.makeText(SettingActivity.this,Msg.getMsg(Msg.MISSING_NETWORK),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The dialog closes right away; the logout request continues in the background and
                // its callback acts after dismissal.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
