/*
 * Shows a swipeable first-run guide, made of inflated page layouts in a ViewPager, and leaves it
 * for MainActivity. initViews sizes each page's top and bottom sections from the screen width,
 * builds an adapter over a fixed list of pages and wires the enter actions. Each enter action
 * stores GUIDE_KEY as false in preferences, jumps to MainActivity and finishes. Back must be
 * pressed twice within two seconds to exit the app, and the page listener only records whether the
 * pager is being dragged. The BaseActivity lifecycle hooks are empty here.
 */
package com.evradex.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evradex.MainActivity;
import com.evradex.R;
import com.evradex.common.YkcApp;
import com.evradex.utils.PreferencesUtil;
import com.evradex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long exitTime = 0;
    private boolean misScrolled;
    @BindView(R.id.whatsnew_viewpager)
    ViewPager mViewPager;
    /**
     * Preference key written as false when the user leaves the guide through an enter action.
     */
    public static final String GUIDE_KEY = "GUIDE_V0";

    @Override
    protected void initVariables() {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle bundle) {
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        LayoutInflater inflater = LayoutInflater.from(this);
        View user_guider_one = inflater.inflate(R.layout.user_guider1, null);
        View user_guider_two = inflater.inflate(R.layout.user_guider2, null);
        View user_guider_three = inflater.inflate(R.layout.user_guider3, null);
        View user_guider_four = inflater.inflate(R.layout.user_guider4, null);
        int width = Utils.getScreenWidth(this);
        // The bottom section's height is 0.5387 times the screen width, and each top section is
        // the width across by 1.243 times the width high. On a 1080-pixel-wide screen that gives a
        // bottom of 581 and a top of 1080 by 1342 pixels, since the int casts truncate.
        int bottomHeight = (int) (width * 0.5387);
        LinearLayout llOne = user_guider_one.findViewById(R.id.bg_guide1_bottom);
        LinearLayout llOneTop = user_guider_one.findViewById(R.id.ly_guide1_top);
        ViewGroup.LayoutParams layoutParams = llOne.getLayoutParams();
        layoutParams.height = bottomHeight;
        llOne.setLayoutParams(layoutParams);
        layoutParams = llOneTop.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width*1.243);
        llOneTop.setLayoutParams(layoutParams);
        LinearLayout llTwo = user_guider_two.findViewById(R.id.bg_guide1_bottom);
        LinearLayout llTwoTop = user_guider_two.findViewById(R.id.ly_guide1_top);
        layoutParams = llTwo.getLayoutParams();
        layoutParams.height = bottomHeight;
        llTwo.setLayoutParams(layoutParams);
        layoutParams = llTwoTop.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width*1.243);
        llTwoTop.setLayoutParams(layoutParams);
        LinearLayout llThree = user_guider_three.findViewById(R.id.bg_guide1_bottom);
        LinearLayout llThreeTop = user_guider_three.findViewById(R.id.ly_guide1_top);
        layoutParams = llThree.getLayoutParams();
        layoutParams.height = bottomHeight;
        llThree.setLayoutParams(layoutParams);
        layoutParams = llThreeTop.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width*1.243);
        llThreeTop.setLayoutParams(layoutParams);
        // Enter action on the third page; jumpToPage's isFinish flag closes this activity after
        // MainActivity starts.
        View iv_enter_home = user_guider_three.findViewById(R.id.iv_enter_home);
        iv_enter_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.saveBoolean(getApplicationContext(), GUIDE_KEY, false);
                jumpToPage(MainActivity.class, null, true);
            }
        });
        // The pager shows exactly these three views in this order, and getCount follows the list
        // size.
        final List<View> views = new ArrayList<View>();
        views.add(user_guider_one);
        views.add(user_guider_two);
        views.add(user_guider_three);
        // Pages are the view objects themselves. instantiateItem adds the view at a position and
        // returns it as the key, isViewFromObject compares by identity, and destroyItem removes
        // the view again, so the inflated views are reused and never re-inflated.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);

        // Does what the third page's action does, but also calls setReload(true) on the
        // MainActivity held by YkcApp.
        Button v = user_guider_four.findViewById(R.id.btn_guider4);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PreferencesUtil.saveBoolean(getApplicationContext(), GUIDE_KEY, false);
                YkcApp.getInstance().getMainActivity().setReload(true);
                jumpToPage(MainActivity.class, null, true);
            }
        });
    }


    /**
     * Overrides BaseActivity.onKeyDown, so keyBack and keyDown are bypassed. Only the volume keys
     * reach super, and every other key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Because exitTime starts at 0, the first back press always shows the toast. A second
            // press within 2000 ms calls exitApp, and a later one shows the toast again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Utils.showToast(getApplicationContext(),
                        getString(R.string.twice_to_exit));
                exitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 声音大小
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Only onPageScrollStateChanged does anything; the other two callbacks are empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The flag is cleared while the user drags and set otherwise.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:

                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    misScrolled = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }

}
