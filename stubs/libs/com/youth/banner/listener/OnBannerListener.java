package com.youth.banner.listener;

/**
 * Stand-in for the banner library's (com.youth.banner 1.4) click listener: the clicked page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
