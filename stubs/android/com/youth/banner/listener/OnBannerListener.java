// Stand-in for Banner 1.4 (com.youth.banner): told which slide the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
