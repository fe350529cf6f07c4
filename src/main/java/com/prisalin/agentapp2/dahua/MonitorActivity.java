/*
 * Lists the logged-in user's camera channels and opens the replay of the last hour for the tapped
 * row. onCreate binds the list to an empty adapter, then asks MonitorManager for the device info
 * of UserManager.getUser().userId, and the callback fills the rows through showChannels. A row's
 * position maps to the channel number, so the order the server sends decides which channel a tap
 * replays.
 */
package com.prisalin.agentapp2.dahua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.dahua.net.DeviceInfoReq;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's cloud cameras. The live stream is a device that can't be had here, so this is a
 * plain stand-in: it lists the store's camera channels (name and whether each is online) and a tap
 * opens the replay of that channel's last hour.
 */
public class MonitorActivity extends Activity {

    /**
     * 3,600,000 ms; the L suffix makes the product a long.
     */
    private static final long HOUR = 3600 * 1000L;

    private ArrayAdapter<String> rows;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MonitorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("云监控");
        ListView list = new ListView(this);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> {
            long now = System.currentTimeMillis();
            // Channels are numbered from 1: the first row (position 0) replays channel 1 over the
            // hour ending now.
            DHTimeReplayActivity.launch(this, now - HOUR, now, position + 1);
        });
        setContentView(list);
        MonitorManager.getDeviceInfoByDeviceCode(new ApiCallback<DeviceInfoReq, DeviceInfoRes>(this) {
            @Override
            public void onTrueMsg(DeviceInfoReq request, DeviceInfoRes response) {
                DeviceInfoRes.Response body = response.getBody();
                // A null body, a false result or null data leaves the list empty and shows no
                // message.
                if (body != null && body.isResult() && body.getData() != null) {
                    showChannels(body.getData());
                }
            }
        }, UserManager.getUser().userId);
    }

    private void showChannels(List<DeviceInfoRes.Data> channels) {
        // Clearing first keeps a repeated answer from duplicating rows.
        rows.clear();
        for (int i = 0; i < channels.size(); i++) {
            DeviceInfoRes.Data channel = channels.get(i);
            // The row index goes to ChannelNameUtil along with the alias, and the result becomes
            // the row text.
            String name = ChannelNameUtil.getDisplayName(channel.getAlisName(), i);
            // Only isOnline 1 shows as online; 0 or any other value shows as offline.
            rows.add(name + (channel.getIsOnline() == 1 ? "  在线" : "  离线"));
        }
        rows.notifyDataSetChanged();
    }
}
