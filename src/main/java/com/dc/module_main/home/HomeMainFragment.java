/*
 * Home screen fragment that builds one mixed list of menu, banner and wage-confirmation items in a
 * single adapter. initView registers with EventBus and sets up the refresh layout and the adapter.
 * It then asks the ViewModel for the menu and banner and fetches the wage list through a
 * repository. Results arrive on ViewModel event keys observed in dataObserver; each handler
 * replaces its item in the shared adapter list, re-sorts the list, redraws it and ends the refresh
 * state. Pull-to-refresh, the REFRE_WAGE_LIST event and an EventBus refresh message each refetch
 * only the wage list.
 */
package com.dc.module_main.home;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.mvvm.AbsLifecycleFragment;
import com.dc.commonlib.commonentity.EventBusCommonBean;
import com.dc.module_main.R;
import com.dc.module_main.home.adapter.HomeMainAdapter;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.dc.module_main.home.model.HomeMenuBean;
import com.dc.module_main.home.model.IAbsHomeItem;
import com.dc.module_main.home.model.LabHomeItem;
import com.dc.module_main.home.model.WagesExtendsBean;
import com.dc.module_main.home.model.WagesListExtendsBean;
import com.dc.module_main.wages.HomeWageAdapter;
import com.dc.module_main.wages.WageRespository;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_home/homamain/homemainfragment")
public class HomeMainFragment extends AbsLifecycleFragment<HomeMainViewModel> implements OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HomeMainAdapter mHomeMainAdapter;
    private boolean isFristLoad = true;
    private WageRespository wageRespository;

    @Override
    public void dataObserver() {
        /**
         * 工资列表刷新事件监听
         */
        registerSubscriber(REFRE_WAGE_LIST, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                    getWagesList();
            }
        });
        registerSubscriber(mViewModel.EVENT_GET_BANNER, HomeBannerExtendsBean.class).observe(this, new Observer<HomeBannerExtendsBean>() {
            @Override
            public void onChanged(HomeBannerExtendsBean homeBannerExtendsBean) {
                // Removing before adding makes a repeated delivery replace the earlier equal item
                // instead of duplicating it; this depends on the bean's equals.
                mHomeMainAdapter.getList().remove(homeBannerExtendsBean);
                mHomeMainAdapter.getList().add(homeBannerExtendsBean);
                // Sorting after each insert restores the display order no matter which
                // asynchronous result arrived first.
                menuSort(mHomeMainAdapter.getList());
                mHomeMainAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        registerSubscriber(mViewModel.EVENT_GET_WAGES_LIST, WagesListExtendsBean.class).observe(this, new Observer<WagesListExtendsBean>() {
            @Override
            public void onChanged(WagesListExtendsBean wagesListExtendsBean) {
                /**
                 * 添加头
                 */
                LabHomeItem labHomeItem = new LabHomeItem();
                labHomeItem.title = "工资确认";
                mHomeMainAdapter.getList().remove(labHomeItem);
                mHomeMainAdapter.getList().add(labHomeItem);
                if (wagesListExtendsBean != null) {
                    mHomeMainAdapter.getList().remove(wagesListExtendsBean);
                    mHomeMainAdapter.getList().add(wagesListExtendsBean);
                }
                menuSort(mHomeMainAdapter.getList());
                mHomeMainAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        registerSubscriber(mViewModel.EVENT_GET_MENU_LIST, HomeMenuBean.class).observe(this, new Observer<HomeMenuBean>() {
            @Override
            public void onChanged(HomeMenuBean homeMenuBean) {

                mHomeMainAdapter.getList().remove(homeMenuBean);
                mHomeMainAdapter.getList().add(homeMenuBean);
                menuSort(mHomeMainAdapter.getList());
                mHomeMainAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        // Ends the refresh animation when the banner request fails or returns no data, since no
        // list update follows in those cases.
        registerSubscriber(mViewModel.EVENT_FINISHREFRESH, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Sorts in place by ascending sort index using the difference of the two indexes; for indexes
     * 2 and 5 compare returns -3, so the item with 2 comes first. Collections.sort is stable, so
     * equal indexes keep their insertion order.
     */
    private void menuSort(List<IAbsHomeItem> list) {
        Collections.sort(list, new Comparator<IAbsHomeItem>() {
            @Override
            public int compare(IAbsHomeItem o1, IAbsHomeItem o2) {
                return o1.getSortIndex() - o2.getSortIndex();
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // EventBus throws if this object is already registered, so the exception is caught and
        // logged instead of breaking view setup.
        try {
            EventBus.getDefault().register(this);//订阅
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // autoRefresh puts the layout into its refreshing state; the data handlers in dataObserver
        // call finishRefresh to end it.
        refreshLayout.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // No list is passed in; the observers later fill the adapter through getList().
        mHomeMainAdapter = new HomeMainAdapter(getContext(), null, -1);
        recyclerView.setAdapter(mHomeMainAdapter);
        mHomeMainAdapter.setOnWageClickItemClickListener(new HomeWageAdapter.OnWageClickItemClickListener() {
            @Override
            public void onItemClick(WagesExtendsBean bean, int pos) {
            }
        });
        mViewModel.getMenuList();
        mViewModel.getBanner();
        getWagesList();
    }

    /**
     * Requests the wage list from a new repository, which delivers the result on the ViewModel's
     * EVENT_GET_WAGES_LIST key observed in dataObserver.
     */
    private void getWagesList() {
        wageRespository = new WageRespository();
        wageRespository.getWagesList(mViewModel.EVENT_GET_WAGES_LIST, 3, 1, false, null);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_home_activity;
    }

    @Override
    protected void initData() {
    }


    public static final String REFRE_WAGE_LIST = "REFRE_WAGE_LIST";

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getWagesList();
    }

    /**
     * Runs on the main thread and reloads the wage list only when the message's common value
     * equals COMMON_REFRE; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onGetFinishEvent(EventBusCommonBean bean) {
        if (bean.getCommon().equals(EventBusCommonBean.COMMON_REFRE)) {
                wageRespository = new WageRespository();
                wageRespository.getWagesList(mViewModel.EVENT_GET_WAGES_LIST, 3, 1, false, null);
        }
    }

    /**
     * 取消事件注册
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Balances the registration in initView so EventBus stops delivering to this fragment
            // once its view is gone; failures are logged.
            EventBus.getDefault().unregister(this);//解订
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
