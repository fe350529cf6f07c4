package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.dahua.view.LandLayoutVideoNoBottom;

/**
 * Binding of R.layout.fragment_dh_monitor (no variables): the live player, the keeper's name, the
 * cameras online and the list of cameras.
 */
public class DhMonitorBinding extends ViewDataBinding {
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

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
