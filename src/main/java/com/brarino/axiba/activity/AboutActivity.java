/*
 * Fills the about screen with a fixed title, a back button that finishes it, and the version name
 * of this app's own package.
 */
package com.brarino.axiba.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.brarino.axiba.R;

/**
 * 关于：应用名和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // If NameNotFoundException is thrown, only the stack trace is printed and the version
            // text keeps whatever the layout sets.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
