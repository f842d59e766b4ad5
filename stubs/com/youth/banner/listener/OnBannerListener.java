// Stand-in for the unserved Banner 1.4 library (com.youth.banner): only the members this app calls.
package com.youth.banner.listener;

/** Told which page (0-based, in setImages order) was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
