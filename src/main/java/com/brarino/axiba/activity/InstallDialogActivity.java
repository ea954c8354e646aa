/*
 * Asks whether to get the new version described by the info extra. Update passes its link to
 * whatever handles ACTION_VIEW and closes the dialog; later just closes it.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.VersionUpdateBkInfo;

/**
 * 新版本提示框（对话框主题），由 CheckUpdateService 打开
 */
public class InstallDialogActivity extends BaseActivity implements View.OnClickListener {

    private VersionUpdateBkInfo info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_install_dialog;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
        // Read once here. The update branch of onClick takes its link from this object.
        info = (VersionUpdateBkInfo) getIntent().getSerializableExtra("info");
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // 交给浏览器下载新版本
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLink())));
                finish();
                break;
            case R.id.tv_later:
                finish();
                break;
        }
    }
}
