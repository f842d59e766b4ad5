/*
 * The home menu grid row, filled through setResults with entries built in code. Any two menus are
 * equal and share hash 2, so a collection treats a new menu as the same row as the old one.
 */
package com.dc.module_main.home.model;

import java.util.List;

/**
 * The home menu grid, built locally.
 */
public class HomeMenuBean implements IAbsHomeItem {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    @Override
    public int getSortIndex() {
        // The menu comes right after the banner.
        return 2;
    }

    /**
     * Equality ignores results; the new entries replace the old ones only if the caller swaps the
     * object in.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof HomeMenuBean;
    }

    @Override
    public int hashCode() {
        // Constant and consistent with equals, since every menu is equal to every other.
        return getSortIndex();
    }

    /**
     * Each entry is immutable once constructed.
     */
    public static class ResultsBean {
        private final String name;
        // A drawable resource id.
        private final int icon;
        // An ARouter path.
        private final String link;

        public ResultsBean(String name, int icon, String link) {
            this.name = name;
            this.icon = icon;
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
