package com.dc.module_main.home.model;

/**
 * Section header row of the home list, placed right before the wage list.
 */
public class LabHomeItem implements IAbsHomeItem {

    public String title;

    @Override
    public int getSortIndex() {
        return 3;
    }

    // Every header is the same row, so a fresh one replaces the old.
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LabHomeItem;
    }

    @Override
    public int hashCode() {
        return getSortIndex();
    }
}
