/*
 * Edits the current user's profile. The fields start from the values in SpUtil, and the avatar
 * loads from the stored address. Sex is picked in SexActivity and returned through
 * onActivityResult. Saving compares each text field with its stored value and sends one
 * modifyUserInfo request per changed field, so editing both nickname and summary sends two
 * independent requests. Each request updates the stored value only when the server answers 200.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、性别、个性签名。昵称和签名在此修改，性别交给 SexActivity
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognize the SexActivity result.
     */
    private static final int REQUEST_SEX = 1;

    private ImageView ivPhoto;
    private EditText etNickname;
    private TextView tvSex;
    private EditText etSummary;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        etSummary = (EditText) findViewById(R.id.et_summary);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);

        etNickname.setText(SpUtil.getNickname(this));
        tvSex.setText(SpUtil.getSex(this));
        etSummary.setText(SpUtil.getSummary(this));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.perfectphoto)
                .showImageOnFail(R.mipmap.perfectphoto)
                .showImageOnLoading(R.mipmap.perfectphoto)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))// 设置成圆角图片
                .build();
        ImageLoader.getInstance().displayImage(SpUtil.getAvator(this), ivPhoto, options);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_sex:
                Intent sexIntent = new Intent(this, SexActivity.class);
                // The currently stored sex goes along in the sex extra.
                sexIntent.putExtra("sex", SpUtil.getSex(this));
                startActivityForResult(sexIntent, REQUEST_SEX);
                break;
            case R.id.bt_save:
                // 只提交改动过的项，服务器一次只改一项
                String nickname = etNickname.getText().toString();
                String summary = etSummary.getText().toString();
                // Compares against SpUtil, not against the value shown at start, so a field
                // already saved in this session is not resent unless it is edited again.
                if (!nickname.equals(SpUtil.getNickname(this))) {
                    saveUserInfo("nickname", nickname);
                }
                // When both fields changed, the two replies can arrive in either order, and each
                // shows its own toast.
                if (!summary.equals(SpUtil.getSummary(this))) {
                    saveUserInfo("summary", summary);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SexActivity returns RESULT_CANCELED and leaves the label as it was.
        if (requestCode == REQUEST_SEX && resultCode == RESULT_OK) {
            // Only the label changes here; this class neither sends sex to the server nor writes
            // it to SpUtil.
            tvSex.setText(data.getStringExtra("sex"));
        }
    }

    /**
     * type is sent as the type value and also used as the key for the value. For example, type
     * summary sends type=summary and summary=value.
     */
    private void saveUserInfo(final String type, final String value) {
        String url = "http://app.example:8080/jf/app/user/modifyUserInfo";
        RequestParams params = new RequestParams();
        params.put("sessionid", SpUtil.getSessionid(this));
        params.put("type", type);
        params.put(type, value);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing or non-numeric rspCode throws JSONException, which is only logged,
                    // and nothing is stored.
                    int rspCode = jsonObject.getInt("rspCode");
                    if (rspCode == 200) {
                        // Any type other than nickname is stored as the summary; bt_save only ever
                        // passes nickname or summary.
                        if (type.equals("nickname")) {
                            SpUtil.putNickname(PersonInfoActivity.this, value);
                        } else {
                            SpUtil.putSummary(PersonInfoActivity.this, value);
                        }
                        Toast.makeText(PersonInfoActivity.this, Msg.getMsg(Msg.SAVE_SUCCESS), Toast.LENGTH_SHORT).show();
                    } else {
                        if (rspCode == Msg.LOGIN_TIMEOUT) {
                            startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                        }
                        Toast.makeText(PersonInfoActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Nothing is stored on a transport failure, so the field still differs from SpUtil
                // and pressing save again resends it.
                Toast.makeText(PersonInfoActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
