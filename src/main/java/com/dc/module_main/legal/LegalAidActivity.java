/*
 * Shows the legal aid screen: after setting the title, initView builds two page fragments by route
 * path and joins a ViewPager to a TabLayout so each tab switches pages. tabMain and mViewPager are
 * assigned only in initView, so nothing may use them before it runs. dataObserver and initData do
 * nothing here.
 */
package com.dc.module_main.legal;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.baselib.mvvm.BaseFragment;
import com.dc.module_main.R;
import com.dc.module_main.ViewPagerAdapter;
import com.dc.module_main.attend.AttendRespository;
import com.dc.module_main.attend.adapter.AttendAdapter;
import com.dc.module_main.home.HomeMainViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/*法律援助*/
@Route(path = "/module_main/legal_aid")
public class LegalAidActivity  extends AbsLifecycleActivity<HomeMainViewModel> {

    public  TabLayout tabMain;
    private TextView mTvTitle;
    private LinearLayout mLlState;
    public ViewPager mViewPager;
    private List<BaseFragment> mList;
    private AttendAdapter adapter;
    private int page = 1;
    private AttendRespository attendRespository;
    @Override
    protected int getLayout() {
        return R.layout.main_activity_legal_aid;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle= findViewById(R.id.tv_title);
        mTvTitle.setText("法律援助");
        tabMain= findViewById(R.id.tab_main);
        mViewPager= findViewById(R.id.viewPager);
        initTab();
    }


    /*初始化子导航栏*/
    private void initTab(){
        String[] title=new String[]{"法律援助渠道", "公益律师"};
        // With only two pages, a limit of 2 keeps the page that is not on screen alive, so
        // switching tabs does not recreate either list.
        mViewPager.setOffscreenPageLimit(2);
        mList=new ArrayList<>();
        // Fragment order here must match the title array: index 0 is the channel list and index 1
        // is the attorney list.
        mList.add((BaseFragment) ARouter.getInstance().build("/module_main/legal_aid/channel").navigation());
        mList.add((BaseFragment) ARouter.getInstance().build("/module_main/legal_aid/attorney").navigation());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),mList,title));
        // TabLayout builds its tabs from the adapter, so this call has to come after setAdapter.
        tabMain.setupWithViewPager(mViewPager);
    }


    @Override
    public void dataObserver() {

    }


    @Override
    protected void initData() {

    }


}
