package com.prisalin.agentapp2;

import com.youth.banner.listener.OnBannerListener;

/**
 * Hears a tap on a home banner page by the name the home screens use.
 */
public abstract class BannerClickListener implements OnBannerListener {

    public abstract void onBannerClick(int position);

    @Override
    public void OnBannerClick(int position) {
        onBannerClick(position);
    }
}
