/*
 * Supplies the tab pages of the notice screens. The tag given at construction picks the fragment
 * kind: tag 0 yields four pages, and any other tag yields three. getItem builds a new fragment for
 * each request, passing the page position and the shared GetSmsCountListener.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisalin.agentapp2.function.delivery.fragment.InformationSmsFragment;
import com.prisalin.agentapp2.function.delivery.fragment.InformationVoiceFragment;
import com.prisalin.agentapp2.function.delivery.fragment.InformationWechatFragment;
import com.prisalin.agentapp2.function.delivery.listener.GetSmsCountListener;

/**
 * 收派件Tab适配器
 *
 */
public class TabPageAdapter extends FragmentStatePagerAdapter {

    /**
     * 获取短信信息
     */
   private  GetSmsCountListener getSmsCountListener;

    /**
     * 模块标识 默认0短信 1微信 2录音
     */
    private int mTabTag = 0;

    public TabPageAdapter(FragmentManager fm, GetSmsCountListener getSmsCountListener, int tabTag) {
        // Uses the one-argument FragmentStatePagerAdapter constructor, while NoticePageAdapter
        // passes a behavior flag.
        super(fm);
        this.getSmsCountListener = getSmsCountListener;
        this.mTabTag = tabTag;
    }

    @Override
    public int getCount() {
        if (mTabTag == 0){
            return 4;
        }
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any tag other than 0 or 1 falls through to the voice fragment. Only the SMS and voice
        // factories receive the tag; tag 0 with position 3, for example, gives
        // InformationSmsFragment.newInstance(3, 0).
        if ( mTabTag == 0){
            fragment = InformationSmsFragment.newInstance(position,mTabTag).setGetSmsCountListener(getSmsCountListener);
        } else if (mTabTag == 1){//微信
            fragment = InformationWechatFragment.newInstance(position).setGetSmsCountListener(getSmsCountListener);
        }else {
            fragment = InformationVoiceFragment.newInstance(position,mTabTag).setGetSmsCountListener(getSmsCountListener);
        }
        return fragment;
    }
}
