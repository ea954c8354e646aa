/*
 * Shows a swipeable guide of the three picRes images in a ViewPager, with a CirclePageIndicator of
 * dots kept in step with it, and shows btn only on the last page. The adapter builds one ImageView
 * per page on demand, and pagerListener toggles btn as pages are selected. onButton leaves the
 * guide: it opens MainActivity, finishes this activity and stores isFirst as false in the private
 * "config" preferences. Key presses are swallowed, so the button is the way out.
 */
package com.brarino.axiba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarino.axiba.R;
import com.brarino.axiba.common.AppMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class SplashActivity extends Activity {
    private ViewPager vp;
    private CirclePageIndicator cpi;
    private ImageView btn;
    private SharedPreferences sp;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One entry per guide page; its length sets the page count and which page shows btn.
     */
    int[] picRes = {R.mipmap.splash1,R.mipmap.splash2,R.mipmap.splash3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splishactivity);
        AppMessage.getInstance(); //单例模式的使用。
        AppMessage.addActivity(this);
        sp = getSharedPreferences("config",MODE_PRIVATE);
        vp = (ViewPager) findViewById(R.id.guide_vp);
        cpi = (CirclePageIndicator) findViewById(R.id.guide_cpi);
        btn = (ImageView) findViewById(R.id.guide_btn);
        //界面分页实现
        vp.setAdapter(pagerAdapter);
        // The indicator takes its dot count and current dot from vp, so it is bound after the
        // adapter is set.
        cpi.setViewPager(vp);
        cpi.setFillColor(getResources().getColor(R.color.btn_gray));
        cpi.setPageColor(getResources().getColor(R.color.back_gray_light));
        // Converts a 3 dp dot radius to pixels for this screen, e.g. 6 px at a density of 2.0.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,getResources().getDisplayMetrics());
        cpi.setRadius(radius);
        cpi.setStrokeWidth(0);
        // The indicator listens to vp itself and passes page changes on to pagerListener.
        cpi.setOnPageChangeListener(pagerListener);
        // Runs the selection logic once by hand so btn matches page 0 before any swipe; with three
        // images page 0 is not the last, so btn starts GONE.
        pagerListener.onPageSelected(0);
    }
    /**
     * Returns true for every key code, not only back, so every key press reaching this activity is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当返回键点击时，返回为true，不做任何处理
        return true;
    }

    /**
     * Builds pages lazily: the ViewPager asks for pages near the current one and destroys those it
     * drops.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        //设置view的个数
        @Override
        public int getCount() {
            // Three pages for the current picRes; the null check yields zero pages.
            return (picRes == null ? 0 : picRes.length);
        }
        //判断生成的item和实例化item方法返回的key值是否对应
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        //实例化item项，需要return一个object类型的对象作为key值
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            String imageUri = "drawable://" + picRes[position];
            iv.setImageResource(picRes[position]);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
                    .build();
            imageLoader.displayImage(imageUri,iv,options);
            container.addView(iv);
            return iv;
        }
        //释放item项，否则会生成一大堆图片
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            //根据滑动到的pager项显示btn
            if(position == pagerAdapter.getCount() - 1){
                // With three images only position 2 shows btn; any other position hides it without
                // keeping its space.
                btn.setVisibility(View.VISIBLE);
            }else{
                btn.setVisibility(View.GONE);
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //按钮点击事件实现
    public void onButton(View view){
        // Finishing after starting MainActivity keeps the guide off the back stack; the flag is
        // written afterwards, and apply saves it asynchronously.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst",false);
        editor.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
