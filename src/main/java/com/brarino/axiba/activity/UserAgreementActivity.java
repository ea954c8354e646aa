package com.brarino.axiba.activity;

import android.view.View;
import android.widget.TextView;

import com.brarino.axiba.R;

/**
 * 用户协议，正文在 strings_screens.xml
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("用户协议");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
