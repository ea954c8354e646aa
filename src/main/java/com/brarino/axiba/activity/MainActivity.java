/*
 * Hosts the home and me tabs in one container and sets up startup work around them. onCreate
 * registers a receiver that stores the red-dot value from message broadcasts, binds
 * CheckUpdateService so the update check runs once it is connected, and requests the welcome data.
 * The tabs become clickable, and the home tab is shown, only after the welcome request ends, on
 * success or failure. On success, the red dot is stored before the first fragment appears.
 * onDestroy undoes the bind and the registration.
 */
package com.brarino.axiba.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.UserInfoBean;
import com.brarino.axiba.fragment.HomeFragment;
import com.brarino.axiba.fragment.MeFragment;
import com.brarino.axiba.network.AppNetConfig;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.service.CheckUpdateService;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 主界面：首页和我的两个标签
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvHome;
    private TextView tvMe;
    private HomeFragment homeFragment;
    private MeFragment meFragment;
    /**
     * Kept as a field so the same instance can be unregistered in onDestroy.
     */
    private MessageReceiver messageReceiver;

    // 绑定成功后检查版本更新
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((CheckUpdateService.MsgBinder) service).getService().checkUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // 登录、注册、推送消息后更新红点
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the extra as it arrives; a broadcast without redDot passes null on.
            SpUtil.putRedDot(context, intent.getStringExtra("redDot"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvMe = (TextView) findViewById(R.id.tv_me);

        messageReceiver = new MessageReceiver();
        // Registered from onCreate to onDestroy, so broadcasts are also stored while the activity
        // is in the background.
        registerReceiver(messageReceiver, new IntentFilter("com.brarino.axiba.message"));

        // BIND_AUTO_CREATE creates the service if needed. checkUpdate runs in onServiceConnected,
        // not here.
        bindService(new Intent(this, CheckUpdateService.class), connection, BIND_AUTO_CREATE);

        getWelcome();
    }

    /**
     * 获取欢迎页数据（分类列表、红点），之后再显示首页
     */
    private void getWelcome() {
        String url = AppNetConfig.BASEURL + "/jf/app/common/welcome";
        RequestParams params = new RequestParams();
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("1111", "welcome" + content);
                UserInfoBean userInfoBean = UserInfoBean.parseWelcomeJson(MainActivity.this, content);
                // A null parse result leaves the stored red dot unchanged.
                if (userInfoBean != null) {
                    SpUtil.putRedDot(MainActivity.this, userInfoBean.redDot);
                }
                initTab();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request still shows the tabs, so the screen works without the welcome
                // data.
                initTab();
            }
        });
    }

    private void initTab() {
        tvHome.setOnClickListener(this);
        tvMe.setOnClickListener(this);
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                showTab(0);
                break;
            case R.id.tv_me:
                showTab(1);
                break;
        }
    }

    /**
     * 切换标签：第一次显示时添加，之后只显示/隐藏
     */
    private void showTab(int index) {
        // Hides whichever fragments exist, adds the wanted one on first use, then shows it, so
        // both fragments stay alive and keep their state across switches.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
        Fragment fragment;
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                ft.add(R.id.fl_content, homeFragment);
            }
            fragment = homeFragment;
        } else {
            if (meFragment == null) {
                meFragment = new MeFragment();
                ft.add(R.id.fl_content, meFragment);
            }
            fragment = meFragment;
        }
        ft.show(fragment);
        // 回调可能在界面保存状态之后到达
        ft.commitAllowingStateLoss();

        // The selected tab's label gets navbar_bg and the other gets text_gray; for example, index
        // 1 colors tvMe navbar_bg and tvHome text_gray.
        tvHome.setTextColor(getResources().getColor(index == 0 ? R.color.navbar_bg : R.color.text_gray));
        tvMe.setTextColor(getResources().getColor(index == 1 ? R.color.navbar_bg : R.color.text_gray));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These must match the bind and register in onCreate; unbinding or unregistering something
        // not bound or registered throws IllegalArgumentException.
        unbindService(connection);
        unregisterReceiver(messageReceiver);
    }
}
