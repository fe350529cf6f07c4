/*
 * Shows a list of camera channels beside one video player, and asks MonitorManager.getRealTime for
 * a live stream when a row's play button is pressed or when the player's F0 callback runs with at
 * least one row. setDevices stores the list, refills the adapter and updates the online count. A
 * row press stores its channel code in playingChannelCode before the request goes out.
 * playCallback then either builds the stream URL and hands it to the player, or clears that field
 * and refreshes the rows. Lifecycle overrides drive the player and gate orientation handling on
 * the isPrepared and isPaused flags.
 */
package com.prisalin.agentapp2.dahua;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.SeekParameters;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.OrientationHelper;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.DensityUtils;
import com.prisalin.agentapp2.DhMonitorBinding;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MappingTrackSelector;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.TrackGroupArray;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.VideoOptionBuilder;
import com.prisalin.agentapp2.VideoPlayListener;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.dahua.net.PlayBackRes;
import com.prisalin.agentapp2.dahua.net.PlayCurrentReq;
import com.prisalin.agentapp2.dahua.view.LandLayoutVideoNoBottom;
import com.prisalin.agentapp2.dahua.view.NameEditDialog;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * Implements NameEditDialog.AliasListener so an alias edited in the dialog comes back through
 * onAliasChanged and is written into the matching rows.
 */
public class PlaybackMonitorFragment extends BaseFragment<DhMonitorBinding, BaseViewModel> implements NameEditDialog.AliasListener {

    /**
     * Created in initPlayer; most users check it for null, because some callbacks and public
     * methods can run before or after that point.
     */
    private OrientationHelper orientationHelper;

    /**
     * Set to true only by the s0 override and never reset here; onConfigurationChanged and
     * onDestroy both depend on it.
     */
    private boolean isPrepared;

    /**
     * True from onPause until onResume; while true, onConfigurationChanged ignores configuration
     * changes.
     */
    private boolean isPaused;
    
    /**
     * Kept by reference as passed to setDevices; updateOnlineCount copies its entries into the
     * adapter and counts them.
     */
    List<DeviceInfoRes.Data> devices;

    BaseRecyclerAdapter<DeviceInfoRes.Data> deviceAdapter;

    /**
     * Channel code of the row whose stream was last requested; null means no row shows the playing
     * label. Every failure branch of playCallback and the P, U and S overrides set it back to
     * null.
     */
    private String playingChannelCode = null;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return R.layout.fragment_dh_monitor;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        // initPlayer runs first so the player exists before any rows are bound. setupRecyclerView
        // then creates deviceAdapter, which the player callbacks use, and applies any list that
        // setDevices stored earlier.
        super.initView();
        initPlayer();
        setupRecyclerView();
    }

    /**
     * 拿到当前正在播放的播放器
     */
    private GSYVideoPlayer getCurrentPlayer() {
        // When a full-window player exists it takes priority over the inline view, so pause,
        // resume and release act on the player that is actually on screen.
        if (binding.videoPlayer.getFullWindowPlayer() != null) {
            return binding.videoPlayer.getFullWindowPlayer();
        }
        return binding.videoPlayer;
    }

    private void setupRecyclerView() {
        deviceAdapter = new BaseRecyclerAdapter<DeviceInfoRes.Data>(getContext(), R.layout.item_list_monitor) {
            @Override
            public void convert(RecyclerViewHolder holder, DeviceInfoRes.Data data) {
                data.getIsOnline();
                // 绑定摄像头名称 - 使用工具类处理别名
                holder.setText(R.id.tv_monitor_name, ChannelNameUtil.getDisplayName(data.getAlisName(), holder.getPosition()));
                
                // 点击编辑摄像头别名
                holder.setOnClickListener(R.id.iv_edit, (View v) -> {
                    showEditDialog(data);
                });

                // 点击播放按钮
                holder.setOnClickListener(R.id.tv_play, (View v) -> {
                    // The code is stored before the request so this row's label changes at once;
                    // notifyDataSetChanged rebinds every row, which returns the previously playing
                    // row to its default label.
                    playingChannelCode = data.getChannelCode();

                    MonitorManager.getRealTime(playCallback, data.getChannelCode(), 1, 1);
                    notifyDataSetChanged();
                });
                // 判断摄像头是否在播放中
                holder.setText(R.id.tv_play, data.getChannelCode().equals(playingChannelCode) ? "\u6b63\u5728\u64ad\u653e" : "\u67e5\u770b\u5b9e\u65f6");

            }
        };
        binding.rvMonitor.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvMonitor.setAdapter(deviceAdapter);
        updateOnlineCount();
    }

    private void updateOnlineCount() {
        // A null list, or a call made before setupRecyclerView has created the adapter,
        // changes nothing. An empty list clears the rows and shows a count of 0/0.
        if (devices == null || deviceAdapter == null) {
            return;
        }
        /////////////////// 更新摄像头列表 ///////////////////
        deviceAdapter.clear();
        deviceAdapter.addAll(devices);
        // Only devices whose getIsOnline is exactly 1 count as online, and any other value counts
        // as offline; for values 1, 0, 1 the label reads "2/3".
        int onlineCount = 0;
        for (DeviceInfoRes.Data device : devices) {
            if (device.getIsOnline() == 1) {
                onlineCount++;
            }
        }
        binding.tvOnlineCount.setText(onlineCount + "/" + devices.size());

    }

    private void initPlayer() {
        // 横竖屏旋转帮助类
        orientationHelper = new OrientationHelper(getActivity(), binding.videoPlayer);
        orientationHelper.v(false);
        binding.tvUserName.setText(UserManager.getUser().userName);

        hideTitleAndBackButton();

        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        header.put("allowCrossProtocolRedirects", "true");
        header.put("User-Agent", "GSY");


        // 设置播放器基本参数
        new VideoOptionBuilder()
                .f(true)
                .k(false)
                .l(false)
                .h(true)
                .c(true)
                .m(false)
                .j(true)
                .i(header)
                .d(false)
                .n(false)
                .p("\u6d4b\u8bd5\u89c6\u9891")
                .o(new VideoPlayListener() {
                    @Override
                    public void s0(String url, Object... objects) {

                        // Both log lines index objects[0] and objects[1], so they need at least
                        // two values in the varargs; fewer would throw
                        // ArrayIndexOutOfBoundsException.
                        LogUtils.log("***** onPrepared **** " + objects[0]);
                        LogUtils.log("***** onPrepared **** " + objects[1]);

                        super.s0(url, objects);
                        orientationHelper.v(binding.videoPlayer.Z0());
                        // Setting this flag lets onConfigurationChanged forward rotations to the
                        // player and makes onDestroy release the player.
                        isPrepared = true;

                        if (binding.videoPlayer.getGSYVideoManager().m() instanceof Exo2PlayerManager) {
                            ((Exo2PlayerManager) binding.videoPlayer.getGSYVideoManager().m()).setSeekParameter(SeekParameters.d);

                            LogUtils.log("***** setSeekParameter **** ");
                        }

                        // This block only logs and does not change playback. Track type 1 is
                        // ExoPlayer's audio track type, and for each such group the first entry is
                        // printed.
                        if (binding.videoPlayer.getGSYVideoManager().m() instanceof Exo2PlayerManager) {
                            IjkExo2MediaPlayer exo2PlayerManager = (IjkExo2MediaPlayer) binding.videoPlayer.getGSYVideoManager().m().getMediaPlayer();
                            MappingTrackSelector trackSelector = exo2PlayerManager.getTrackSelector();
                            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.l();
                            if (trackInfo != null) {
                                // 遍历轨道，打印音频轨道的格式
                                for (int i = 0; i < trackInfo.d(); i++) {
                                    TrackGroupArray trackGroupArray = trackInfo.f(i);
                                    int trackType = trackInfo.e(i);
                                    // 如果track为音频
                                    if (1 == trackType) {
                                        for (int j = 0; j < trackGroupArray.c; j++) {
                                            LogUtils.log("#######" + " " + trackGroupArray.a(j).a(0).toString() + " " + "#######");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // P, U and S share this reset: clearing playingChannelCode and rebinding the
                    // list returns every row's play button to its default label.
                    @Override
                    public void P(String url, Object... objects) {
                        super.P(url, objects);
                        playingChannelCode = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void W(String url, Object... objects) {
                        super.W(url, objects);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[0]);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationHelper != null) {
                            orientationHelper.p();
                        }
                    }

                    @Override
                    public void U(String url, Object... objects) {
                        super.U(url, objects);
                        playingChannelCode = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void S(String url, Object... objects) {
                        super.S(url, objects);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[0]);
                        playingChannelCode = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void F0(String url, Object... objects) {
                        super.F0(url, objects);
                        // With no rows there is nothing to start, so a toast is shown and the
                        // method returns before getItem(0) could fail.
                        if(deviceAdapter.getItemCount() ==0){
                            ToastUtils.show("\u65e0\u53ef\u7528\u6444\u50cf\u5934");
                            return;
                        }

                        // The first row is the first element of the devices list, because
                        // updateOnlineCount adds the rows in list order. It is then started
                        // exactly as a press on its play button would start it.
                        DeviceInfoRes.Data item = deviceAdapter.getItem(0);
                        playingChannelCode = item.getChannelCode();

                        MonitorManager.getRealTime(playCallback, item.getChannelCode(), 1, 1);
                        deviceAdapter.notifyDataSetChanged();
                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void F1(String url, Object... objects) {
                        super.F1(url, objects);
                        LogUtils.log("***** onEnterFullscreen **** " + objects[0]);
                        LogUtils.log("***** onEnterFullscreen **** " + objects[1]);
                    }

                })

                .g((v, hasFocus) -> {
                    onPlayerFocusChanged(v, hasFocus);
                })
                .e((progress, secProgress, currentPosition, duration) -> {
                    LogUtils.trace(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                })
                .a(binding.videoPlayer);

        binding.videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            onFullscreenClick(v);
        });

        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value fills the parent. Other landscape
        // variants, such as SCREEN_ORIENTATION_SENSOR_LANDSCAPE, get the fixed 270 dp height
        // converted to pixels.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = binding.videoPlayer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.videoPlayer.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = binding.videoPlayer.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getContext(), 270.0F);
            binding.videoPlayer.setLayoutParams(layoutParams);
        }

        binding.videoPlayer.setOnEventListener(new LandLayoutVideoNoBottom.SeekListener() {
            @Override
            public void onSeekTo(long progress) {
            }
        });
    }

    private void onPlayerFocusChanged(View v, boolean hasFocus) {
        if (orientationHelper != null) {
            orientationHelper.v(!hasFocus);
        }
    }

    private void onFullscreenClick(View v) {
        // No null check is needed: this listener is registered in initPlayer after
        // orientationHelper is assigned.
        orientationHelper.u();
        binding.videoPlayer.k1(getContext(), false, false);
    }

    private void hideTitleAndBackButton() {
        binding.videoPlayer.getTitleTextView().setVisibility(View.GONE);
        binding.videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Safe to call before the view is set up: updateOnlineCount returns early until the adapter
     * exists, and setupRecyclerView applies the stored list later. Passing null leaves the current
     * rows unchanged.
     */
    public void setDevices(List<DeviceInfoRes.Data> devices){
        this.devices = devices;
        updateOnlineCount();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only after it has prepared at least once, while
        // the fragment is resumed and while it is visible; otherwise the change is ignored here.
        if (!isPrepared || isPaused || isHidden()) {
            return;
        }
        binding.videoPlayer.d1(getActivity(), newConfig, orientationHelper, true, true);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if it ever prepared; the orientation helper is then shut
        // down whether or not playback started.
        if (this.isPrepared) {
            getCurrentPlayer().M();
        }
        if (orientationHelper != null) {
            orientationHelper.t();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding on show picks up changes made while the fragment was hidden, such as
        // playingChannelCode being cleared or an alias being renamed. Hiding calls the same M()
        // that onDestroy uses, but without checking isPrepared.
        if (!hidden) {
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
        } else {
            getCurrentPlayer().M();
        }
    }

    @Override
    public void onPause() {
        getCurrentPlayer().c();
        super.onPause();
        // isPaused is set after the player call and super, and onResume clears it again;
        // onConfigurationChanged reads it between the two.
        isPaused = true;
    }

    @Override
    public void onResume() {
        getCurrentPlayer().K(false);
        super.onResume();
        isPaused = false;
    }

    private void showEditDialog(DeviceInfoRes.Data data) {
        // The channel, alias and both device codes go to the dialog, and this fragment is passed
        // as its listener, so a saved name returns through onAliasChanged.
        NameEditDialog.showEditDialog(getContext(), data.getChannelCode(), data.getAlisName(), data.getDeviceCode(), data.getRegistDeviceCode(), this);
    }

    /**
     * One callback instance is shared by row presses and the F0 override. Each failure path clears
     * playingChannelCode and refreshes the list so that no row stays marked as playing.
     */
    ResponseCallback2<PlayCurrentReq, PlayBackRes> playCallback = new ResponseCallback2<PlayCurrentReq, PlayBackRes>() {
        @Override
        public boolean isShowLoading() {
            return true;
        }

        @Override
        public void onErrorMsg(PlayCurrentReq playBackReq) {
            super.onErrorMsg(playBackReq);
            playingChannelCode = null;
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFalseMsg(PlayCurrentReq playBackReq, PlayBackRes response) {
            super.onFalseMsg(playBackReq, response);
            playingChannelCode = null;
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTrueMsg(PlayCurrentReq playBackReq, PlayBackRes response) {
            // A missing body is treated like a failed request: the mark is cleared, the rows
            // refresh and a toast is shown.
            if(response.getBody() == null){
                playingChannelCode = null;
                deviceAdapter.notifyDataSetChanged();
                ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
                return;
            }
            if (response.getBody().isResult()) {
                PlayBackRes.Data data = response.getBody().getData();
                // 处理播放地址，从 | 后面截取
                String url = data.getUrl();
                // Everything up to and including the first "|" is dropped: "abc|def" becomes
                // "def". With no "|", indexOf returns -1 and substring(0) keeps the whole string.
                // The token is then appended as the only query parameter, so "def" with token "t1"
                // becomes "def?token=t1".
                int index = url.indexOf("|");
                url = url.substring(index + 1);
                String finalUrl = url + "?token=" + data.getToken();
                /////////////////// 切换视频源进行播放 ///////////////////
                binding.videoPlayer.x0(finalUrl, false, "");
                getCurrentPlayer().V();

            } else {
                playingChannelCode = null;
                deviceAdapter.notifyDataSetChanged();
                // The server message is shown only when it is non-empty; otherwise the failure is
                // silent apart from the label reset.
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.show(response.getBody().getMessage());
                }
            }
        }
    };

    @Override
    public void onAliasChanged(String channelCode, String newAlias) {
        // An empty or missing adapter is ignored. Every row whose code equals channelCode is
        // renamed, including duplicates. channelCode must be non-null, because equals is called on
        // it.
        if(deviceAdapter != null && deviceAdapter.getItemCount() != 0){
            List<DeviceInfoRes.Data> all = deviceAdapter.getDataList();
            for(DeviceInfoRes.Data data : all){
                if(channelCode.equals(data.getChannelCode())){
                    data.setAlisName(newAlias);
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public so the hosting screen can call it; it does nothing if initPlayer has not yet created
     * the helper.
     */
    public void stopOrientationHelper() {
        if (orientationHelper != null) {
            orientationHelper.p();
        }
    }
}
