// Stand-in for the youth5201314 Banner 1.4.x (not served): hears a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
