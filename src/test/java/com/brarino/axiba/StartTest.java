/*
 * Covers app start: the splash guide pager, then the main screen's first load and a tab switch.
 * The guide test moves the pager straight to index 2 and checks that the button then shows and
 * leads to MainActivity. The main test hands bindService the real CheckUpdateService binder first,
 * then waits for the home pager to appear before switching tabs.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.activity.SplashActivity;
import com.brarino.axiba.bean.ClassifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guideButtonShowsOnlyOnLastPageAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager vp = (ViewPager) splash.findViewById(R.id.guide_vp);
        View btn = splash.findViewById(R.id.guide_btn);
        assertEquals(View.GONE, btn.getVisibility());
        // Index 2 is set directly; the button is visible as soon as the pager reaches it.
        vp.setCurrentItem(2);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainLoadsWelcomeThenSwitchesTabs() throws Exception {
        realUpdateService();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.vp_home) != null;
            }
        });
        // The welcome load fills the static ClassifyBean.classifyBeans list with at least two
        // entries.
        assertTrue(ClassifyBean.classifyBeans.size() >= 2);
        main.findViewById(R.id.tv_me).performClick();
        advance(100);
        // Each tab click is followed by a looper advance before its views are checked for being
        // shown.
        assertTrue(main.findViewById(R.id.rl_set).isShown());
        assertFalse(main.findViewById(R.id.vp_home).isShown());
        main.findViewById(R.id.tv_home).performClick();
        advance(100);
        assertTrue(main.findViewById(R.id.vp_home).isShown());
    }
}
