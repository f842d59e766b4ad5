/*
 * Renders the home feed as a RecyclerView of mixed rows: a lab title, a four-column menu grid, a
 * vertical wage list and an image banner. Each item's class picks both its layout in getLayoutId
 * and its binding branch in convert, so a new item type needs a branch in both. Menu and wage rows
 * host their own nested adapters. Wage taps are passed up to a listener set from outside, while
 * menu and banner taps navigate directly.
 */
package com.dc.module_main.home.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.common.BaseRecyclerAdapter;
import com.dc.commonlib.common.BaseViewHolder;
import com.dc.commonlib.common.MultiTypeSupport;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.home.GlideImageLoader;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.dc.module_main.home.model.HomeMenuBean;
import com.dc.module_main.home.model.IAbsHomeItem;
import com.dc.module_main.home.model.LabHomeItem;
import com.dc.module_main.home.model.WagesListExtendsBean;
import com.dc.module_main.wages.HomeWageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeMainAdapter extends BaseRecyclerAdapter<IAbsHomeItem> implements MultiTypeSupport<IAbsHomeItem> {

    /**
     * Receives taps from every nested wage list. The field is read at tap time, so setting it
     * after rows are bound still takes effect.
     */
    private HomeWageAdapter.OnWageClickItemClickListener onWageClickItemClickListener;

    /**
     * 设置工资点击事件
     *
     * @param onWageClickItemClickListener clickListener
     */
    public void setOnWageClickItemClickListener(HomeWageAdapter.OnWageClickItemClickListener onWageClickItemClickListener) {
        this.onWageClickItemClickListener = onWageClickItemClickListener;
    }


    public HomeMainAdapter(Context context, List<IAbsHomeItem> list, int layoutId) {
        super(context, list, layoutId);
        // Registers this adapter as its own MultiTypeSupport, so the base class can obtain each
        // item's layout from getLayoutId.
        multiTypeSupport = this;
    }

    @Override
    protected void convert(BaseViewHolder holder, final IAbsHomeItem item, final int position, List<Object> payloads) {
        // Branches on the item's runtime class in the same order as getLayoutId. An item of any
        // other class is left unbound.
        if (item instanceof LabHomeItem) {
            final LabHomeItem labItem = (LabHomeItem) item;
            TextView tv_lab_title = holder.getView(R.id.tv_lab_title);
            tv_lab_title.setText(labItem.title);
        } else if (item instanceof HomeMenuBean) {
            HomeMenuBean bean = (HomeMenuBean) item;
            RecyclerView view = holder.getView(R.id.recyclerView);
            // Each bind creates a new layout manager and menu adapter, so a recycled row is
            // rebuilt from the bean's current results.
            view.setLayoutManager(new GridLayoutManager(getContext(),4));
            HomeMenuAdapter menuAdapter = new HomeMenuAdapter(getContext(),bean.getResults(),-1);
            menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    // position is the index inside the menu grid.
                    if (menuAdapter.getList() != null) {
                        HomeMenuBean.ResultsBean resultsBean = menuAdapter.getList().get(position);
                        // The wage-list link is not routed. Inside MainActivity it switches the
                        // main pager to page 1, and in any other host context the tap does
                        // nothing.
                        if ("/module_main/wages/list".equals(resultsBean.getLink())){
                            if (getContext() instanceof MainActivity){
                                ((MainActivity)getContext()).onPageSelected(1);
                            }
                        }else if(StringUtil.isNotNull(resultsBean.getLink())){
                            // Any other link that StringUtil.isNotNull accepts is treated as an
                            // ARouter path. The rest fall through to a coming-soon toast.
                            ARouter.getInstance().build(resultsBean.getLink()).navigation();
                        }else{
                            ToastUtils.showToast("功能即将上线,敬请期待!");
                        }
                    }
                }
            });
            view.setAdapter(menuAdapter);
        } else if (item instanceof WagesListExtendsBean) {
            WagesListExtendsBean bean = (WagesListExtendsBean) item;
            final RecyclerView view = holder.getView(R.id.recyclerView);
            view.setLayoutManager(new LinearLayoutManager(getContext()));
            HomeWageAdapter adapter = new HomeWageAdapter(getContext(),bean.getResults(),-1);
            // Wage taps are relayed with the wage and its index in the nested list. They are
            // dropped when no outer listener has been set.
            adapter.setOnWageClickItemClickListener((wage, wagePosition) -> {
                if (onWageClickItemClickListener != null){
                    onWageClickItemClickListener.onItemClick(wage,wagePosition);
                }
            });
            view.setAdapter(adapter);
        } else if (item instanceof HomeBannerExtendsBean) {
            HomeBannerExtendsBean bean = (HomeBannerExtendsBean) item;
            Banner view = holder.getView(R.id.banner);
            holder.setTag(view);
            // Images come from the bean's result entries through GlideImageLoader. Pages switch
            // with the default transformer and auto-play every 3000 ms.
            view.setImageLoader(new GlideImageLoader());
            final List<HomeBannerExtendsBean.ResultsBean> bannerBeanList = bean.getResults();
            view.setImages(bannerBeanList);
            view.setBannerAnimation(Transformer.Default);
            view.isAutoPlay(true);
            view.setDelayTime(3000);
            view.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is used directly as an index into bannerBeanList, and
                    // null entries are skipped.
                    if (bannerBeanList.get(position) != null) {
                        HomeBannerExtendsBean.ResultsBean resultsBean = bannerBeanList.get(position);
                        // Jumpto is parsed as a URI and opened with ACTION_VIEW. Banners with an
                        // empty value, or one that no installed app opens, do nothing on tap.
                        if (!TextUtils.isEmpty(resultsBean.getJumpto())) {
                            Uri uri = Uri.parse(resultsBean.getJumpto());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                getContext().startActivity(it);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            view.setClipToOutline(true);
            // Start is called only once every setting above is in place, and auto-play is begun
            // after it.
            view.start();
            view.startAutoPlay();
        }
    }


    @Override
    public int getLayoutId(IAbsHomeItem item, int position) {
        if (item instanceof LabHomeItem) {
            return R.layout.main_home_item_lab;
        } else if (item instanceof HomeMenuBean) {
            return R.layout.common_recycle_view;
        } else if (item instanceof WagesListExtendsBean) {
            return R.layout.common_recycle_view;
        } else if (item instanceof HomeBannerExtendsBean) {
            return R.layout.main_home_item_banner;
        } else {
            return 0;
        }
    }

}
