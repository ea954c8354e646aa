/*
 * Screen for picking one of three options for the user's sex and saving it to the server. onCreate
 * reads the current value from the launching intent and shows the tick on the row whose label text
 * matches it. Tapping a row moves the single tick there and stores that row's label in the sex
 * field. Saving maps the label to an id and posts it with the session id. On a 200 reply the value
 * is saved locally and returned to the caller with RESULT_OK under the key "sex", and the screen
 * closes.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SexActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.iv_man_tick)
    ImageView ivManTick;
    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.iv_woman_tick)
    ImageView ivWomanTick;
    @BindView(R.id.rl_woman)
    RelativeLayout rlWoman;
    @BindView(R.id.tv_asexual)
    TextView tvAsexual;
    @BindView(R.id.iv_asexual_tick)
    ImageView ivAsexualTick;
    @BindView(R.id.rl_asexual)
    RelativeLayout rlAsexual;

    /**
     * Current selection as label text; it starts as the intent extra and each row tap replaces it.
     */
    private String sex;
    /**
     * Numeric code sent to the server, derived from sex only when save is pressed.
     */
    private String sexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        ButterKnife.bind(this);
        // The caller must pass a "sex" extra, since it is dereferenced right away. A value
        // matching none of the three labels leaves each tick at its layout default visibility.
        sex = getIntent().getStringExtra("sex");
        if(sex.equals(tvMan.getText().toString()))
        {
            ivManTick.setVisibility(View.VISIBLE);
            ivWomanTick.setVisibility(View.GONE);
            ivAsexualTick.setVisibility(View.GONE);
        }else if(sex.equals(tvWoman.getText().toString()))
        {
            ivManTick.setVisibility(View.GONE);
            ivWomanTick.setVisibility(View.VISIBLE);
            ivAsexualTick.setVisibility(View.GONE);
        }else if(sex.equals(tvAsexual.getText().toString()))
        {
            ivManTick.setVisibility(View.GONE);
            ivWomanTick.setVisibility(View.GONE);
            ivAsexualTick.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.tv_save, R.id.rl_man, R.id.rl_woman, R.id.rl_asexual})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                String url="http://app.example:8080/jf/app/user/modifyUserInfo";
                String sessionid = SpUtil.getSessionid(SexActivity.this);
                // These literals must match the text of tvMan, tvWoman and tvAsexual, since sex
                // holds that text after a row tap; choosing the second row, for example, sends
                // "2". If sex matches none of them, sexId is not assigned here and keeps its
                // earlier value, null on the first save.
                if(sex.equals("男"))
                {
                    sexId="1";
                }else if(sex.equals("女"))
                {
                    sexId="2";
                }else if(sex.equals("无性生物"))
                {
                    sexId="3";
                }
                RequestParams params = new RequestParams();
                params.put("sessionid",sessionid);
                params.put("type","sex");
                params.put("sex",sexId);
                TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Prints the raw reply to standard output.
                        System.out.println("----------------------------------------");
                        System.out.println(content);
                        System.out.println("----------------------------------------");
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A missing rspCode or rspMsg raises JSONException, which is only
                            // logged, so the screen stays open.
                            int rspCode = jsonObject.getInt("rspCode");
                            String rspMsg = jsonObject.getString("rspMsg");
                            if(rspCode==200)
                            {
                                System.out.println("----------------------------------------");
                                System.out.println("上传至服务器成功后保存至本地:"+sex);
                                System.out.println("----------------------------------------");
                                // Local storage and the result extra both take sex, the same value
                                // that was just sent.
                                SpUtil.putSex(SexActivity.this,sex);
                                Intent sexIntent = new Intent();
                                sexIntent.putExtra("sex",sex);
                                setResult(RESULT_OK,sexIntent);
                                finish();
                            }else
                            {
                                // A rejection leaves the selection unchanged, so the user can
                                // press save again.
                                Toast.makeText(SexActivity.this,Msg.getMsg(rspCode),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A network error shows a fixed message, and nothing is saved.
                        Toast.makeText(SexActivity.this,Msg.getMsg(Msg.MISSING_NETWORK),Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rl_man:
                // Both branches end with only the man tick visible; the check just skips
                // re-showing a tick already shown. The rows act as radio buttons, so a second tap
                // never clears the selection.
                if(ivManTick.getVisibility()==View.VISIBLE) {
                    ivWomanTick.setVisibility(View.GONE);
                    ivAsexualTick.setVisibility(View.GONE);
                }else
                {
                    ivManTick.setVisibility(View.VISIBLE);
                    ivWomanTick.setVisibility(View.GONE);
                    ivAsexualTick.setVisibility(View.GONE);
                }
                // sex takes the row's displayed label, not an id; the id is worked out at save
                // time.
                sex=tvMan.getText().toString();
                break;
            case R.id.rl_woman:
                // Same radio-style update as the first row, for the second option.
                if(ivWomanTick.getVisibility()==View.VISIBLE) {
                    ivManTick.setVisibility(View.GONE);
                    ivAsexualTick.setVisibility(View.GONE);
                }else
                {
                    ivManTick.setVisibility(View.GONE);
                    ivWomanTick.setVisibility(View.VISIBLE);
                    ivAsexualTick.setVisibility(View.GONE);
                }
                sex=tvWoman.getText().toString();
                break;
            case R.id.rl_asexual:
                // Same pattern for the third option; after this case only its tick is visible.
                if(ivAsexualTick.getVisibility()==View.VISIBLE) {
                    ivManTick.setVisibility(View.GONE);
                    ivWomanTick.setVisibility(View.GONE);
                }else
                {
                    ivManTick.setVisibility(View.GONE);
                    ivWomanTick.setVisibility(View.GONE);
                    ivAsexualTick.setVisibility(View.VISIBLE);
                }
                sex=tvAsexual.getText().toString();
                break;
        }
    }
}
