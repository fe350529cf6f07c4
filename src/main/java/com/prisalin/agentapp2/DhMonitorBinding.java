package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.dahua.view.LandLayoutVideoNoBottom;

/**
 * Binding of R.layout.fragment_dh_monitor (no variables): the live player, the keeper's name, the
 * cameras online and the list of cameras.
 */
public class DhMonitorBinding extends PlainBinding {
    public final LandLayoutVideoNoBottom videoPlayer;
    public final TextView tvUserName;
    public final TextView tvOnlineCount;
    public final RecyclerView rvMonitor;

    public DhMonitorBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        videoPlayer = root.findViewById(R.id.video_player);
        tvUserName = root.findViewById(R.id.tv_user_name);
        tvOnlineCount = root.findViewById(R.id.tv_online_count);
        rvMonitor = root.findViewById(R.id.rv_monitor);
    }
}
