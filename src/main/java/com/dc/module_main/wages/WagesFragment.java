/*
 * Shows a pull-to-refresh list of wage records, filtered by a year picker and a three-way
 * confirmation-state picker. Every reload goes through getWagesList, which reads the current page,
 * curState and curDate fields and passes them to a WageRespository together with this fragment's
 * own event key. The result arrives on that key through the registerSubscriber observer in
 * dataObserver, which replaces the adapter's rows and stops the refresh spinner. Reloads are
 * triggered by the pull gesture, the shared REFRE_WAGE_LIST subscription, an EventBus COMMON_REFRE
 * event, dialog confirmation, row clicks and initView itself. EventBus registration in initView is
 * paired with unregistration in onDestroyView.
 */
package com.dc.module_main.wages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.mvvm.AbsLifecycleFragment;
import com.dc.baselib.mvvm.EventUtils;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.commonlib.dialog.MultiSelectorDialog;
import com.dc.commonlib.dialog.ZLDSelectorBaseDialog;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.home.HomeMainFragment;
import com.dc.module_main.home.HomeMainViewModel;
import com.dc.module_main.home.model.WagesExtendsBean;
import com.dc.module_main.home.model.WagesListExtendsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_main/wages/list")
public class WagesFragment extends AbsLifecycleFragment<HomeMainViewModel> implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private HomeWageAdapter wageAdapter;
    private RecyclerView recyclerView;
    private ImageView ivLeftBack;
    private TextView mTvTitle;
    /**
     * The page number starts at 1. onRefresh and both external refresh events reset it to 1, and
     * onLoadMore increments it.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Per-instance key from EventUtils. getWagesList sends it to the repository and dataObserver
     * listens on it, so both must read this same field for results to reach the list.
     */
    public String EVENT_GET_WAGES_LIST = EventUtils.getEventKey();


    private LinearLayout mLlDate;
    private TextView mTvDate;

    private LinearLayout mLlState;
    private TextView mTvState;

    private MultiSelectorDialog yearDialog;//年份选择弹窗
    private MultiSelectorDialog stateDialog;//状态选择弹窗


    private WageRespository wageRespository;
    /**
     * Null means no state filter, true means confirmed and false means unconfirmed, as set in
     * showStateSelectDialog.
     */
    private Boolean curState = null;
    /**
     * Stays null until a year is picked, then holds the year with its suffix removed, e.g. "2024".
     */
    private String curDate = null;


    @Override
    public void dataObserver() {
        //监听刷新工资列表数据
        registerSubscriber(HomeMainFragment.REFRE_WAGE_LIST, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                // Resets to the first page before reloading, so an external refresh request always
                // shows results from page 1.
                page = 1;
                getWagesList();
            }
        });
        //获取后台数据成功
        registerSubscriber(EVENT_GET_WAGES_LIST, WagesListExtendsBean.class).observe(this, new Observer<WagesListExtendsBean>() {
            @Override
            public void onChanged(WagesListExtendsBean bean) {
                // Clearing comes first on every response, including a null one, so a failed result
                // shows an empty list rather than stale rows. Each page's result replaces the rows
                // instead of being appended.
                wageAdapter.getList().clear();
                if (bean == null) {
                    // finishRefresh is called on both branches so the spinner started by
                    // autoRefresh or a pull gesture always stops.
                    refreshLayout.finishRefresh();
                    wageAdapter.notifyDataSetChanged();
                } else {
                    wageAdapter.getList().addAll(bean.getResults());
                    wageAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.main_wages_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(View root) {
        super.initView(root);
        try {
            // Wrapped in try/catch so a registration failure is only logged and the rest of the
            // view setup still runs.
            EventBus.getDefault().register(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mTvTitle = root.findViewById(R.id.tv_title);
        ivLeftBack = root.findViewById(R.id.iv_left_back);
        // The back arrow is hidden. Its listener only switches a MainActivity host's pager to page
        // 0 and returns early when the fragment is detached.
        ivLeftBack.setVisibility(View.GONE);

        ivLeftBack.setOnClickListener((view) -> {
            if (getActivity() == null) return;
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.mViewPager.setCurrentItem(0);
            }
        });
        mTvTitle.setText("工资");
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_f5f5f6));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is off, so the layout never calls onLoadMore. Each request asks for the
        // current page, which stays at 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        wageAdapter = new HomeWageAdapter(getContext(), null, -1);
        recyclerView.setAdapter(wageAdapter);
        // Clicking any row simply reloads the list with the current filters.
        wageAdapter.setOnWageClickItemClickListener(new HomeWageAdapter.OnWageClickItemClickListener() {
            @Override
            public void onItemClick(WagesExtendsBean item, int position) {
                getWagesList();
            }
        });
        //获取功能列表
        mViewModel.getMenuList();
        // 获取banner数据
        mViewModel.getBanner();
        getWagesList();

        mTvDate = root.findViewById(R.id.tv_date);
        mLlDate = root.findViewById(R.id.ll_date);
        mLlDate.setOnClickListener(this);

        mTvState = root.findViewById(R.id.tv_state);
        mLlState = root.findViewById(R.id.ll_state);
        mLlState.setOnClickListener(this);

    }


    private void getWagesList() {
        if (wageRespository == null) {
            wageRespository = new WageRespository();
        }
        // Created lazily on first use and then reused. The filters are read at call time, so a
        // chosen year or state carries over into later refreshes. The argument 99999 is passed
        // unchanged on every call.
        wageRespository.getWagesList(EVENT_GET_WAGES_LIST, 99999, page, curState, curDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getWagesList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getWagesList();
    }


    @Override
    public void onClick(View view) {

        if (view == mLlDate) {
            showYearSelectDialog();

        } else if (view == mLlState) {
            showStateSelectDialog();

        }
    }

    //年份选择弹窗
    private void showYearSelectDialog() {
        // The dialog, its year list and its listener are built once on first open and reused after
        // that.
        if (yearDialog == null) {
            yearDialog = new MultiSelectorDialog(getActivity());
            yearDialog.setSelectNum(MultiSelectorDialog.SelectNum.SINGLE);

            List<String> showList = new ArrayList<>();
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            int curIndex = 0;
            // Fills years 2000 through 2034, 35 entries. curIndex records where the current year
            // lands, e.g. 2024 is index 24, so the picker opens on it. A current year outside the
            // range leaves the index at 0, which is 2000.
            for (int i = 2000; i < 2035; i++) {
                if (i == curYear) {
                    curIndex = showList.size();
                }
                showList.add(i + "年");
            }
            yearDialog.setFirstList(showList);
            yearDialog.setFirstLoop(false);
            yearDialog.setFirstInitPosition(curIndex);

            yearDialog.setOnPositiveClickListener(new ZLDSelectorBaseDialog.OnClickListener() {
                @Override
                public void onClick() {
                    int curIndex = yearDialog.getFirstSelectPosition();
                    mTvDate.setText(showList.get(curIndex));
                    // Removes the "年" suffix from the label so only the number is sent as the
                    // filter, e.g. "2024年" becomes "2024".
                    curDate = showList.get(curIndex).replaceAll("年", "");
                    getWagesList();
                }
            });

        }
        yearDialog.show();

    }

    //工资状态选择弹窗
    private void showStateSelectDialog() {
        if (stateDialog == null) {
            stateDialog = new MultiSelectorDialog(getActivity());
            stateDialog.setSelectNum(MultiSelectorDialog.SelectNum.SINGLE);

            List<String> showList = new ArrayList<>();
            showList.add("全部");
            showList.add("已确认");
            showList.add("未确认");
            stateDialog.setFirstList(showList);
            stateDialog.setFirstInitPosition(0);
            stateDialog.setFirstLoop(false);


            stateDialog.setOnPositiveClickListener(new ZLDSelectorBaseDialog.OnClickListener() {
                @Override
                public void onClick() {
                    int curIndex = stateDialog.getFirstSelectPosition();
                    // Position 0 ("全部") clears the filter, position 1 ("已确认") requests confirmed
                    // records, and any other position ("未确认") requests unconfirmed ones.
                    if (curIndex == 0) {
                        curState = null;
                    } else if (curIndex == 1) {
                        curState = true;
                    } else {
                        curState = false;
                    }

                    mTvState.setText(showList.get(curIndex));
                    getWagesList();
                }
            });

        }
        stateDialog.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFinishEvent(EventBusCommonBean typeBean) {
        // Only COMMON_REFRE events reload the list, from page 1. Other common events are ignored
        // here.
        if (typeBean.getCommon().equals(EventBusCommonBean.COMMON_REFRE)) {
            page = 1;
            getWagesList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistration mirrors the guarded registration in initView, so a failure is logged
        // instead of interrupting view teardown.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
