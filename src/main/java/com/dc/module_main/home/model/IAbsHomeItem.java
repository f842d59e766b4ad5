/*
 * Common type of home feed items, each giving an integer sort index.
 */
package com.dc.module_main.home.model;

public interface IAbsHomeItem {

    int getSortIndex();

}
