/*
 * Wraps one page of wage results as the home feed's wage-list item, with a fixed sort index of 4.
 */
package com.dc.module_main.home.model;

import com.dc.baselib.baseEntiry.BasePageExtendsBean;

import java.util.List;

public class WagesListExtendsBean extends BasePageExtendsBean implements IAbsHomeItem {

    private List<WagesExtendsBean> results;

    public List<WagesExtendsBean> getResults() {
        return results;
    }

    public void setResults(List<WagesExtendsBean> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof WagesListExtendsBean)) return false;

        WagesListExtendsBean other = (WagesListExtendsBean) obj;

        // Equality rests only on the sort index, which is constant, so any two instances are equal
        // whatever their results hold.
        if ( other.getSortIndex() != getSortIndex()) return false;
        return true;
    }

    @Override
    public int getSortIndex() {
        return 4;
    }
}
