package com.dc.module_main.home.model;

import com.dc.baselib.baseEntiry.BasePageExtendsBean;

import java.util.List;

/**
 * Banner page of the home screen: GET /system/v1/banners/.
 */
public class HomeBannerExtendsBean extends BasePageExtendsBean implements IAbsHomeItem {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    @Override
    public int getSortIndex() {
        // The banner is the first home row.
        return 1;
    }

    // One banner row per list: any banner replaces the old one.
    @Override
    public boolean equals(Object obj) {
        return obj instanceof HomeBannerExtendsBean;
    }

    @Override
    public int hashCode() {
        return getSortIndex();
    }

    public static class ResultsBean {
        private String img;
        private String jumpto;

        public String getImg() {
            return img;
        }

        public String getJumpto() {
            return jumpto;
        }
    }
}
