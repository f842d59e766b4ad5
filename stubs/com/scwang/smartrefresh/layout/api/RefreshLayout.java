// Stand-in for the unserved SmartRefreshLayout 1.x library: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout as the listeners receive it. The app calls nothing on it, so it declares no members.
 */
public interface RefreshLayout {
}
