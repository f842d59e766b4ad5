/*
 * Runs the app's main screen, where three fragments fetched by ARouter path are paged in a
 * ViewPager and a bottom navigation bar is kept in step with the pager in both directions.
 * initView wires both listeners, builds the fragment list, selects the home tab and then runs the
 * startup checks for update, APK signature and initial password. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so a finish event posted from elsewhere can
 * close it. Leaving with the back key takes two presses within two seconds, after which the home
 * screen is shown and the process is ended.
 */
package com.dc.module_main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.mvvm.BaseActivity;
import com.dc.baselib.mvvm.BaseFragment;
import com.dc.baselib.statusBar.StarusBarUtils;
import com.dc.baselib.utils.SPUtils;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.utils.DialogUtil;
import com.dc.commonlib.utils.SignCheck;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    private BottomNavigationView mNavView;
    public ViewPager mViewPager;
    private List<BaseFragment> mList;

    /**
     * Opens MainActivity from the given context with a plain intent that carries no extras or
     * flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);


    }

    @Override
    protected int getLayout() {
        return R.layout.main_activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The action bar is hidden only if one exists, since getSupportActionBar returns null for
        // themes that have none.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setBackShow(false);
        mNavView = findViewById(R.id.nav_view);
        mViewPager = findViewById(R.id.viewPager);
        // The listener is set before setSelectedItemId is called, so selecting the home tab there
        // already runs onNavigationItemSelected and sets page 0 and the title.
        mNavView.setOnNavigationItemSelectedListener(this);

        mViewPager.addOnPageChangeListener(this);

        // List order fixes the page index: 0 is home, 1 is the wages list and 2 is the me page.
        // onNavigationItemSelected and onPageSelected hard-code the same indices, so reordering
        // must change all three. Each route has to resolve to a BaseFragment, or the cast throws.
        mList = new ArrayList<>();
        mList.add((BaseFragment) ARouter.getInstance().build("/module_home/homamain/homemainfragment").navigation());
        mList.add((BaseFragment) ARouter.getInstance().build("/module_main/wages/list").navigation());
        mList.add((BaseFragment) ARouter.getInstance().build("/module_me/mez/mefragment").navigation());

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mList));
        // A null tint list shows the icons in their own colours instead of tinting them with the
        // selection state.
        mNavView.setItemIconTintList(null);
        mNavView.setSelectedItemId(R.id.navigation_home);
        setmToolBarlheadHide(true);
        StarusBarUtils.setTranslucentStatus(this);
        StarusBarUtils.setStatusBarDarkTheme(this, true);
        // All three checks run in sequence without waiting on one another, so their dialogs can be
        // open at the same time.
        checkAppUpdata();
        checkApp();
        checkPw();
    }

    // Prompts the user to change the initial default password
    private void checkPw() {
        // Login stores only whether the initial password was used, never the password itself; a
        // missing value skips the prompt.
        String pw = SPUtils.getData(this, "userpw");
        if ("initial".equals(pw)) {
            DialogUtil.getInstance().showDialog(this, "提示", "检测到您还在使用初始密码,为了您的使用安全,请前往修改您的密码!", new DialogUtil.DialogCallBack() {
                @Override
                public void exectEvent(boolean confirm) {
                    if (confirm) {
                        // Navigation happens only on confirm; declining just closes the dialog,
                        // and the prompt comes back the next time initView runs with the same
                        // stored value.
                        ARouter.getInstance().build("/module_me/change_pw").navigation();
                    }
                }
            });
        }
    }

    // Verifies the APK signing certificate fingerprint; on mismatch the app can only be exited
    private void checkApp() {
        // The string is the expected certificate fingerprint handed to SignCheck; check()
        // returning false is the only case that shows the exit dialog.
        SignCheck signCheck = new SignCheck(this, "CA:82:C9:CF:40:90:AB:00:3B:18:85:72:88:2E:5A:69:B4:7A:EA:0B");
        if (!signCheck.check()) {
            // Not cancelable, so the back key and outside touches cannot dismiss it and the exit
            // button is the only way out.
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage("检测到APP被非法修改,请前往官方渠道下载正版 app!")
                    .setCancelable(false)
                    .setPositiveButton("退出程序", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same exit sequence as the double back press in onKeyDown: bring up
                            // the home screen, then end this process.
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(startMain);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            finish();
                            System.exit(0);
                        }
                    }).show();

        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() may be called directly.
     * Events with any other common value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFinishEvent(EventBusCommonBean common) {
        if (common.getCommon().equals(EventBusCommonBean.COMMON_FINISH)) {
            finish();
        }


    }


    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; any exception from registering, such as
        // registering the same subscriber twice, is swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Each known tab sets its title and dark status-bar icons and jumps the pager without
     * animation; returning true marks the item selected. Unknown ids return false, so the bar
     * keeps its previous selection.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_home) {
            setTitle(R.string.home_main_desc);
            StarusBarUtils.setStatusBarDarkTheme(this, true);
            mViewPager.setCurrentItem(0, false);
            return true;
        }
        if (itemId == R.id.navigation_bbs) {
            setTitle(R.string.project);
            StarusBarUtils.setStatusBarDarkTheme(this, true);
            mViewPager.setCurrentItem(1, false);
            return true;
        }
        if (itemId == R.id.navigation_me) {
            setTitle(R.string.me_title);
            StarusBarUtils.setStatusBarDarkTheme(this, true);
            mViewPager.setCurrentItem(2, false);
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping syncs the bar. setSelectedItemId calls back into onNavigationItemSelected, which
     * sets the page the pager is already on, so the two listeners stop there instead of looping.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mNavView.setSelectedItemId(R.id.navigation_home);
                break;
            case 1:
                mNavView.setSelectedItemId(R.id.navigation_bbs);
                break;
            case 2:
                mNavView.setSelectedItemId(R.id.navigation_me);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Time in milliseconds of the last back press that showed the hint. It starts at 0, so the
     * first press always shows the hint.
     */
    private long firstTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: hint shown at 10000; a press at 11500 gives 1500, which is not over
                // 2000, so the app exits; a press at 12500 gives 2500, so the hint shows again and
                // firstTime becomes 12500.
                long secondTime = System.currentTimeMillis();
                // A second press within 2000 ms exits; otherwise only the hint is shown.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    System.exit(0);

                }
                break;
        }
        // Other keys, such as volume, keep their default handling
        return super.onKeyDown(keyCode, event);
    }
}
