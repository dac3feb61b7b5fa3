// Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener), not the vendor's code.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
