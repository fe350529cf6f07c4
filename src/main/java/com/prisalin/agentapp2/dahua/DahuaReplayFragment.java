/*
 * Lets the user replay a past stretch of video from one of a list of channels. A calendar dialog
 * fills in a date and a popup of hour, minute and second wheels picks a start time; together they
 * set startTime and endTime, a window of up to ten minutes in epoch milliseconds. Tapping a row's
 * play button, or the player's start control, sends MonitorManager.getPlaybackByTime with that
 * window in seconds and the shared playBackResultCallback. That callback builds the stream URL and
 * passes it to the current player. playChannel marks the row being replayed, and every failure or
 * completion path clears it and redraws the list so the button label goes back.
 */
package com.prisalin.agentapp2.dahua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.SeekParameters;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MappingTrackSelector;
import com.prisalin.agentapp2.OrientationHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.TrackGroupArray;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.VideoDetailBinding;
import com.prisalin.agentapp2.VideoOptionBuilder;
import com.prisalin.agentapp2.VideoPlayListener;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.dahua.net.PlayBackReq;
import com.prisalin.agentapp2.dahua.net.PlayBackRes;
import com.prisalin.agentapp2.dahua.view.LandLayoutVideo;
import com.prisalin.agentapp2.dahua.view.LandLayoutVideoNoBottom;
import com.prisalin.agentapp2.dahua.view.NameEditDialog;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * The wheel listener drives the time popup, the alias listener receives renames from
 * NameEditDialog, and the seek listener lets the player's progress bar ask for a new playback
 * request.
 */
public class DahuaReplayFragment extends BaseFragment<VideoDetailBinding, BaseViewModel> implements OnWheelChangedListener, NameEditDialog.AliasListener, LandLayoutVideoNoBottom.SeekListener {

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_dh_replay;
    }

    /**
     * Created disabled in setupViews. onPrepared sets it from the player state, the lock control
     * toggles it, and onDestroy releases its listener.
     */
    private OrientationHelper orientationHelper;

    /**
     * Set by onPause and cleared by onResume; onConfigurationChanged only forwards rotation
     * changes while this is false.
     */
    private boolean isPause;
    /**
     * Becomes true at the first onPrepared and is not cleared in this class; onDestroy and
     * onConfigurationChanged only touch the player once it is true.
     */
    private boolean isPlay;
    /**
     * A new popup is built on each showTimePicker call, and onSaveInstanceState dismisses and
     * drops it.
     */
    private PopupWindow timePopup;

    /**
     * Filled once by fillTimeLists with two-digit strings ("00".."23", "00".."59"), so a wheel
     * index maps straight to its text and indexOf can find a saved selection again.
     */
    String[] hours = new String[24];
    String[] minutes = new String[60];
    String[] seconds = new String[60];

    /**
     * Null until the first confirmed time; showTimePicker opens at 00:00:00 while selectedHour is
     * empty, otherwise at these values.
     */
    String selectedHour;
    String selectedMinute;
    String selectedSecond;

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    /**
     * Epoch milliseconds, zero until a time is confirmed; play buttons and the start fallback act
     * only when both are above zero.
     */
    private long startTime, endTime;


    /**
     * Channel code of the row being replayed, or null; convert compares it to label the button,
     * and findSelectedDevice uses it to repeat the request on a seek.
     */
    private String playChannel = null;

    /**
     * Shared by all playback requests (row taps, start fallback, seeks), so its reset paths and
     * fake start offset apply to all of them.
     */
    ResponseCallback2<PlayBackReq, PlayBackRes> playBackResultCallback = new ResponseCallback2<PlayBackReq, PlayBackRes>() {
        @Override
        public void onTrueMsg(PlayBackReq req, PlayBackRes result) {
            // A missing body counts as a failure: toast, clear the playing channel and redraw the
            // rows.
            if (result.getBody() == null) {
                ToastUtils.show("请求失败");
                playChannel = null;
                deviceAdapter.notifyDataSetChanged();
                return;
            }
            if (result.getBody().isResult()) {
                PlayBackRes.Data d = result.getBody().getData();
                String url = d.getUrl();
                int until = url.indexOf("|");
                url = url.substring(until + 1);
                // The token is appended as a query parameter before the URL is handed to the
                // player.
                url = url + "?token=" + d.getToken();
                getPlayer().x0(url, false, "");

                // The request start is in seconds and startTime is in milliseconds. For a seek,
                // startTime 1,000,000 ms and a request start of 1060 s give 1,060,000 - 1,000,000
                // = 60,000 ms, so the offset matches the seek position. A first play requests
                // startTime / 1000 itself, so the offset stays 0.
                if (req.getData().getStartTime() > (startTime / 1000)) {
                    ((VideoDetailBinding) binding).videoPlayer.setFakeStartTime((req.getData().getStartTime() * 1000L) - startTime);
                } else
                    ((VideoDetailBinding) binding).videoPlayer.setFakeStartTime(0);

                getPlayer().V();

            } else {
                // A body with a false result clears the playing channel and shows the server
                // message only when there is one.
                playChannel = null;
                deviceAdapter.notifyDataSetChanged();
                if (!StringUtils.isEmpty(result.getBody().getMessage()))
                    ToastUtils.show(result.getBody().getMessage());
            }

        }

        @Override
        public void onFalseMsg(PlayBackReq req, PlayBackRes result) {
            super.onFalseMsg(req, result);
            // Both transport failure paths also clear the playing row so its button shows the idle
            // label again.
            playChannel = null;
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onErrorMsg(PlayBackReq req) {
            super.onErrorMsg(req);
            playChannel = null;
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };

    /**
     * devices is the list from setDevices and findSelectedDevice searches it; the adapter is
     * refilled from it and its items are drawn with the current playChannel and time window.
     */
    BaseRecyclerAdapter<DeviceInfoRes.Data> deviceAdapter;
    List<DeviceInfoRes.Data> devices;

    /**
     * A single loop of 60 fills all three arrays, writing hours only while i < 24; single digits
     * are padded, so 7 becomes "07".
     */
    private void fillTimeLists() {
        for (int i = 0; i < 60; i++) {
            String number = String.valueOf(i);
            if (number.length() == 1)
                number = ("0" + number);
            if (i < 24) hours[i] = number;
            minutes[i] = number;
            seconds[i] = number;
        }
    }

    private void showTimePicker() {
        // The container is only the inflate parent for layout params; the view is not attached to
        // it, since the popup shows it.
        FrameLayout frameLayout = getActivity().findViewById(R.id.container);
        View timeSelectView = getLayoutInflater().inflate(R.layout.pop_moniter_time_select, frameLayout, false);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, which
        // also fires the dismiss listener.
        timePopup = new PopupWindow(timeSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timeSelectView.findViewById(R.id.btn_cancel).setOnClickListener(this::onTimeCancel);
        timeSelectView.findViewById(R.id.btn_true).setOnClickListener(this::onTimeConfirm);
        hourWheel = timeSelectView.findViewById(R.id.wv_hour);
        minuteWheel = timeSelectView.findViewById(R.id.wv_min);
        secondWheel = timeSelectView.findViewById(R.id.wv_sec);
        hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), hours));
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), minutes));
        secondWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), seconds));
        if (StringUtils.isEmpty(selectedHour)) {
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
            secondWheel.setCurrentItem(0);
        } else {
            // indexOf works because the selected strings were read from these same arrays in
            // onTimeConfirm.
            hourWheel.setCurrentItem(Arrays.asList(hours).indexOf(selectedHour));
            minuteWheel.setCurrentItem(Arrays.asList(minutes).indexOf(selectedMinute));
            secondWheel.setCurrentItem(Arrays.asList(seconds).indexOf(selectedSecond));
        }

        // Each wheel reports to onChanged, which moves that wheel to the new index.
        hourWheel.addChangingListener(this);
        minuteWheel.addChangingListener(this);
        secondWheel.addChangingListener(this);
        // The window is dimmed after showing; every dismissal path (cancel, confirm, outside tap,
        // state save) goes through onTimePopupDismiss to undo it.
        timePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        timePopup.setOnDismissListener(this::onTimePopupDismiss);
        dimWindow(getActivity());
    }

    /**
     * Builds the channel list, the click bindings, the orientation helper and the player options.
     * The two edit texts are display only: date and time are picked through the dividers.
     */
    private void setupViews() {
        ((VideoDetailBinding) binding).firstEditText.setEnabled(false);
        ((VideoDetailBinding) binding).secondEditText.setEnabled(false);
        ((VideoDetailBinding) binding).firstEditText.setClickable(false);
        ((VideoDetailBinding) binding).secondEditText.setClickable(false);

        // Each row shows the channel name with a position-based fallback, an edit button and a
        // play button. The play label reads as playing only for the row whose code equals
        // playChannel; a null playChannel matches no row.
        deviceAdapter = new BaseRecyclerAdapter<DeviceInfoRes.Data>(getContext(), R.layout.item_list_monitor) {
            @Override
            public void convert(RecyclerViewHolder holder, DeviceInfoRes.Data data) {
                holder.setText(R.id.tv_monitor_name, ChannelNameUtil.getChannelName(data.getAlisName(), holder.getPosition()))
                        .setOnClickListener(R.id.iv_edit, v -> onEditClick(data, v))
                        .setOnClickListener(R.id.tv_play, v -> onPlayClick(data, v))
                        .setText(R.id.tv_play, data.getChannelCode().equals(playChannel) ? "正在回放" : "查看回放");
                // The play button is orange once a full window is set and grey otherwise, the same
                // test onPlayClick uses; onTimeConfirm redraws the list so the colour follows.
                GradientTextView playBt = (GradientTextView) holder.getView(R.id.tv_play);
                if (startTime > 0 && endTime > 0) {
                    playBt.setColor(DahuaReplayFragment.this.getResources().getColor(R.color.stock_item_bt_orange)).apply();
                } else {
                    playBt.setColor(DahuaReplayFragment.this.getResources().getColor(R.color.color_grey_e9)).apply();
                }

            }

            // playChannel is set before the request so the redraw labels the row as playing right
            // away; a failure in the callback clears it again. The player range is in milliseconds
            // and the request in seconds, e.g. 1,234,567 ms is sent as 1234.
            @SensorsDataInstrumented
            private void onPlayClick(final DeviceInfoRes.Data data, View view) {
                if (startTime > 0 && endTime > 0) {
                    playChannel = data.getChannelCode();
                    ((VideoDetailBinding) binding).videoPlayer.setPlayTimeRange(startTime, endTime);
                    MonitorManager.getPlaybackByTime(playBackResultCallback, data.getChannelCode(), startTime / 1000, endTime / 1000, 2, 1, 1);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.show("请选择日期时间");
                }
                // The click is tracked on both branches, including when no time is chosen.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }

            // This fragment is passed as the dialog's alias listener, so a saved name comes back
            // through onAliasChanged.
            @SensorsDataInstrumented
            private void onEditClick(final DeviceInfoRes.Data data, View v) {
                NameEditDialog.showEditDialog(DahuaReplayFragment.this.getContext(), data.getChannelCode(), data.getAlisName(), data.getDeviceCode(), data.getRegistDeviceCode(), DahuaReplayFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        ((VideoDetailBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((VideoDetailBinding) binding).recyclerView.setAdapter(deviceAdapter);

        // Shows any devices given through setDevices before the view existed, since
        // refreshDeviceList did nothing while the adapter was null.
        refreshDeviceList();

        bindClicks();

        // Kept disabled until playback is prepared so the screen does not rotate with nothing
        // playing.
        orientationHelper = new OrientationHelper(getActivity(), ((VideoDetailBinding) binding).videoPlayer);
        orientationHelper.setEnabled(false);

        ((VideoDetailBinding) binding).secondText.setText(UserManager.getUser().name);

        hideTitleAndBack();
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        header.put("allowCrossProtocolRedirects", "true");
        header.put("User-Agent", "GSY"); //模拟使用 GSY UA来播放
        // Automatic and system rotation are off in these options; orientationHelper handles full
        // screen, and the callbacks below keep playChannel and the list in step with the player.
        new VideoOptionBuilder()
                .setTouchEnabled(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setRotateWithSystem(false)
                .setNeedLockFull(true)
                .setHeaders(header)
                .setShowPauseCover(true)
                .setCacheWithPlay(false)
                .setVideoTitle("测试视频")
                .setPlayCallback(new VideoPlayListener() {
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtils.log("***** onEnterFullscreen **** " + objects[0]);
                        LogUtils.log("***** onEnterFullscreen **** " + objects[1]);
                    }


                    // A finished playback clears the playing channel so every row shows the idle
                    // label again.
                    @Override
                    public void onComplete(String url, Object... objects) {
                        super.onComplete(url, objects);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[0]);
                        playChannel = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    // Leaving full screen returns the screen to portrait through the helper.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[0]);
                        LogUtils.log("***** onQuitFullscreen **** " + objects[1]);

                        //列表返回的样式判断
                        if (orientationHelper != null) {
                            orientationHelper.backToPortrait();

                        }

                    }

                    // Auto completion and playback errors reset the playing row the same way as
                    // the request failures.
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        playChannel = null;
                        deviceAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        playChannel = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    // Pressing the player's start control here plays the first listed channel over
                    // the chosen window, using the same steps as a row tap.
                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        if (startTime > 0 && endTime > 0) {
                            // With no rows there is nothing to pick, so the user is told and no
                            // request is sent.
                            if (deviceAdapter.getItemCount() == 0) {
                                ToastUtils.show("无可用摄像头");
                                return;
                            }
                            final DeviceInfoRes.Data data = deviceAdapter.getItem(0);
                            playChannel = data.getChannelCode();
                            ((VideoDetailBinding) binding).videoPlayer.setPlayTimeRange(startTime, endTime);
                            MonitorManager.getPlaybackByTime(playBackResultCallback, data.getChannelCode(), startTime / 1000, endTime / 1000, 2, 1, 1);
                            deviceAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show("请选择日期时间");
                        }

                    }

                    // Marks playback as started and sets orientation handling from the player
                    // state.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtils.log("***** onPrepared **** " + objects[0]);
                        LogUtils.log("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        orientationHelper.setEnabled(((VideoDetailBinding) binding).videoPlayer.Z0());
                        isPlay = true;

                        // The casts below only hold when the player manager is an
                        // Exo2PlayerManager, so each block checks that first.
                        if (((VideoDetailBinding) binding).videoPlayer.getGSYVideoManager().m() instanceof Exo2PlayerManager) {
                            ((Exo2PlayerManager) ((VideoDetailBinding) binding).videoPlayer.getGSYVideoManager().m()).setSeekParameter(SeekParameters.d);
                            LogUtils.log("***** setSeekParameter **** " );
                        }
                        if (((VideoDetailBinding) binding).videoPlayer.getGSYVideoManager().m() instanceof Exo2PlayerManager) {
                            IjkExo2MediaPlayer player = (IjkExo2MediaPlayer) ((VideoDetailBinding) binding).videoPlayer.getGSYVideoManager().m().getMediaPlayer();
                            MappingTrackSelector trackSelector = player.getTrackSelector();
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.l();
                            // The track info can be null, in which case nothing is logged.
                            if (null != mappedTrackInfo) {
                                for (int i = 0; i < mappedTrackInfo.d(); i++) {
                                    TrackGroupArray trackGroupArray = mappedTrackInfo.f(i);
                                    // log the formats of renderer type 1 only
                                    if (1 == mappedTrackInfo.e(i)) {
                                        for (int j = 0; j < trackGroupArray.c; j++) {
                                            LogUtils.log("####### " + trackGroupArray.a(j).a(0).toString() + " #######");
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .setLockClickListener(this::onPlayerFocusChange)
                .setProgressListener((progress, secProgress, currentPosition, duration) -> LogUtils.debug(" progress " + progress
                        + " secProgress " + secProgress + " currentPosition " + currentPosition
                        + " duration " + duration))
                .build(((VideoDetailBinding) binding).videoPlayer);

        //set the click listener
        ((VideoDetailBinding) binding).videoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);
        ((VideoDetailBinding) binding).videoPlayer.setOnEventListener(this);
    }

    /**
     * position is milliseconds from startTime. With startTime 1,000,000 and position 60,000, the
     * request runs from 1060 s to endTime / 1000, and the callback then sets a 60,000 ms fake
     * start. The player is called before the lookup, and with no playing channel nothing is
     * requested.
     */
    @Override
    public void onSeekTo(long position) {
        DeviceInfoRes.Data d = findSelectedDevice();
        getPlayer().c();
        if (d != null) {
            MonitorManager.getPlaybackByTime(playBackResultCallback, d.getChannelCode(), (startTime + position) / 1000, endTime / 1000, 2, 1, 1);
        }
    }

    /**
     * Opens the date dialog; the chosen date goes into firstEditText.
     */
    @SensorsDataInstrumented
    private void onPickDateClick(View v) {
        showCalendarDialog(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A date is required first because onTimeConfirm parses the date text together with the chosen
     * time.
     */
    @SensorsDataInstrumented
    private void onPickTimeClick(View v) {
        if (((VideoDetailBinding) binding).firstEditText.getText().length() == 0) {
            ToastUtils.show("请先选择日期");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showTimePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancelling keeps the earlier selection and window; the dismiss listener restores the window
     * dimming.
     */
    @SensorsDataInstrumented
    private void onTimeCancel(View v) {
        timePopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Reads the three wheels, joins them to the date text as "yyyy-MM-dd HH:mm:ss" and sets a
     * window of up to ten minutes. selected* change even when the time is then rejected, so the
     * picker reopens at the rejected time.
     */
    @SensorsDataInstrumented
    private void onTimeConfirm(View v) {
        timePopup.dismiss();
        selectedHour = hours[hourWheel.getCurrentItem()];
        selectedMinute = minutes[minuteWheel.getCurrentItem()];
        selectedSecond = seconds[secondWheel.getCurrentItem()];

        String date = ((VideoDetailBinding) binding).firstEditText.getText().toString();
        // The same Calendar holds the current time first and the chosen time after.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            c.setTime(new Date());
            long nowTime = c.getTime().getTime();


            Date date1 = format.parse(date + " " + selectedHour + ":" + selectedMinute + ":" + selectedSecond);
            c.setTime(date1);
            long chosenTime = c.getTime().getTime();

            // 600000 ms is ten minutes; a time in the future gives a negative difference and is
            // rejected too, leaving startTime and endTime as they were.
            if (nowTime - chosenTime < 600000) {
                ToastUtils.show("有效时间截止为当前时间十分钟之前");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startTime = chosenTime;
            // From 13:20:05 this gives an end of 13:30:05 and the label "13:20:05 - 13:30:05".
            c.add(Calendar.MINUTE, 10);
            // the ten-minute window must not run past midnight
            if (c.getTime().getHours() < Integer.parseInt(selectedHour)) {
                // For 23:55:00 the end would be 00:05:00; hour 0 is below 23, so the end is set to
                // 23:59:59 on the same date and the window shrinks to about five minutes.
                Date date2 = format.parse(date + " " + "23:59:59");
                c.setTime(date2);
            }
            endTime = c.getTime().getTime();
            // Pads to two digits in the same way as fillTimeLists.
            String h = c.getTime().getHours() < 10 ? "0" + c.getTime().getHours() : c.getTime().getHours() + "";
            String m = c.getTime().getMinutes() < 10 ? "0" + c.getTime().getMinutes() : c.getTime().getMinutes() + "";
            String s = c.getTime().getSeconds() < 10 ? "0" + c.getTime().getSeconds() : c.getTime().getSeconds() + "";
            ((VideoDetailBinding) binding).secondEditText.setText(selectedHour + ":" + selectedMinute + ":" + selectedSecond + " - " + h + ":" + m + ":" + s);
            ((VideoDetailBinding) binding).secondEditText.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (ParseException e) {
            // A date text that does not parse leaves the window unchanged; the list is still
            // redrawn below.
            e.printStackTrace();
        }

        // The redraw recolours the play buttons now that a window may be set.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Undoes dimWindow after any dismissal of the time popup.
     */
    private void onTimePopupDismiss() {
        restoreWindow(getActivity());
    }

    /**
     * A true flag from the lock control turns orientation handling off and false turns it back on.
     */
    private void onPlayerFocusChange(View v, boolean hasFocus) {
        if (orientationHelper != null) {
            orientationHelper.setEnabled(!hasFocus);
        }
    }

    /**
     * The orientation helper toggles first; the player returned by the call below gets this
     * fragment as its event listener so its events reach this fragment as well.
     */
    @SensorsDataInstrumented
    private void onFullscreenClick(View v) {
        orientationHelper.toggleFullscreen();
        LandLayoutVideo fullWindowPlayer = (LandLayoutVideo) ((VideoDetailBinding) binding).videoPlayer.k1(getContext(), false, false);
        fullWindowPlayer.setOnEventListener(DahuaReplayFragment.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void hideTitleAndBack() {
        ((VideoDetailBinding) binding).videoPlayer.getTitleTextView().setVisibility(View.GONE);
        ((VideoDetailBinding) binding).videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Searches devices, not the adapter, for the playing channel code; gives null when nothing
     * plays, no list was set or the code is no longer there.
     */
    private DeviceInfoRes.Data findSelectedDevice() {
        if (!StringUtils.isEmpty(playChannel) && devices != null) {
            for (DeviceInfoRes.Data data : devices) {
                if (playChannel.equals(data.getChannelCode())) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the full window player when it exists, so later player calls go to the player that
     * currently has one.
     */
    private GSYVideoPlayer getPlayer() {
        if (((VideoDetailBinding) binding).videoPlayer.getFullWindowPlayer() != null) {
            return ((VideoDetailBinding) binding).videoPlayer.getFullWindowPlayer();
        }
        return ((VideoDetailBinding) binding).videoPlayer;
    }

    /**
     * Does nothing while devices is null or empty or the adapter does not exist yet, so an empty
     * list keeps the old rows and count. Otherwise the rows are replaced and the header shows
     * online/total, e.g. 2 of 3 with isOnline == 1 gives "2/3".
     */
    private void refreshDeviceList() {
        if (devices != null && !devices.isEmpty()) {
            if (deviceAdapter != null) {
                deviceAdapter.clear();
                deviceAdapter.addAll(devices);
                int onlineDevices = 0;
                for (DeviceInfoRes.Data d : devices) {
                    if (d.getIsOnline() == 1) {
                        onlineDevices++;
                    }
                }
                String first = onlineDevices + "/" + devices.size();
                ((VideoDetailBinding) binding).firstText.setText(first);
            }
        }
    }

    /**
     * The dividers take the clicks because the edit texts are disabled in setupViews.
     */
    private void bindClicks() {
        ((VideoDetailBinding) binding).firstDivider.setOnClickListener(this::onPickDateClick);
        ((VideoDetailBinding) binding).secondDivider.setOnClickListener(this::onPickTimeClick);
    }

    //----------------------override

    @Override
    public void onStopChanged(WheelView wheel, int position) {

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel that changed is updated, by reference comparison against the three stored
        // wheels.
        if (hourWheel == wheel) {
            hourWheel.setCurrentItem(newValue);
        }
        if (minuteWheel == wheel) {
            minuteWheel.setCurrentItem(newValue);
        }
        if (secondWheel == wheel) {
            secondWheel.setCurrentItem(newValue);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration to the player only while playback has started, the
        // fragment is not paused and it is visible.
        if (isPlay && !isPause && !isHidden()) {
            ((VideoDetailBinding) binding).videoPlayer.d1(getActivity(), newConfig, orientationHelper, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is only called if playback was prepared at least once.
        if (isPlay) {
            getPlayer().M();
        }
        if (orientationHelper != null) {
            orientationHelper.releaseListener();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment redraws the rows; hiding it calls the current player instead.
        if (!hidden) {
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }

        } else {
            getPlayer().M();
        }
    }

    @Override
    public void onPause() {
        // The player is called before super.onPause, then the paused flag is set for
        // onConfigurationChanged.
        getPlayer().c();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // The player is called before super.onResume and the paused flag is cleared after.
        getPlayer().K(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The popup is dismissed, which also restores the dimmed window through its listener, and
        // dropped; the next picker builds a new one.
        if (null != timePopup) {
            timePopup.dismiss();
            timePopup = null;
        }
    }

    //---------------util

    public void dimWindow(Activity activity) {
        // Dims by lowering the whole activity window's alpha to 0.3 with the dim-behind flag;
        // restoreWindow sets alpha 1.0 and clears the flag.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void restoreWindow(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Public hook that returns the screen to portrait if the helper exists.
     */
    public void releaseOrientation() {
        if (null != orientationHelper) {
            orientationHelper.backToPortrait();
        }
    }

    //----public
    public void setDevices(List<DeviceInfoRes.Data> d) {
        // Called before initView, the refresh is a no-op because the adapter is null, and
        // setupViews fills the rows later.
        devices = d;
        refreshDeviceList();
    }


    /**
     * Opens a bottom, full-size dialog with a calendar that pre-selects the current date text
     * (start and end alike), shows the past year up to today and writes the confirmed date into
     * firstEditText.
     */
    public void showCalendarDialog(Context context) {
        String startText;
        // An empty date field gives an empty pre-selection.
        if (((VideoDetailBinding) binding).firstEditText.getText().length() == 0) {
            startText = "";
        } else {
            startText = ((VideoDetailBinding) binding).firstEditText.getText().toString();
        }

        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        String endTemp = CalendarList.dayFormat.format(nowDate);//当前日期
        String endLimit = CalendarList.monthFormat.format(nowDate);//当前月份
        // After this c is one year back, so startTemp and startLimit hold the same day string;
        // endLimit is a month string of today.
        c.add(Calendar.YEAR, -1);  //日期 1年前
        String startTemp = CalendarList.dayFormat.format(c.getTime());//1年前日期
        String startLimit = CalendarList.dayFormat.format(c.getTime());

        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_calendar_list_dialog, null);
        // A tap that reaches the root view dismisses the dialog.
        view.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        CalendarList calendarList = view.findViewById(R.id.calendarList);

        calendarList.findViewById(R.id.iclb_only_six_month_tip_tv).setVisibility(View.INVISIBLE);
        calendarList.findViewById(R.id.iclb_day_num_tv).setVisibility(View.INVISIBLE);


        calendarList.
                setMode(1)
                .setSelectedDates(startText, startText)
                .setDefaultRange(startTemp, endTemp)//设置 开始时间- 结束时间
                .setScopeRange(startLimit, endLimit)
                .setListener(new CalendarList.SelectListener() {
                    @Override
                    public void onConfirm(String startDate, String endDate) {
                        // The date is written only when both start and end come back non-empty;
                        // the time window is not touched here.
                        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
                            dialog.dismiss();
                            ((VideoDetailBinding) binding).firstEditText.setText(startDate);
                        } else if (!StringUtils.isEmpty(startDate)) {
                            StringUtils.isEmpty(endDate);
                        }

                    }

                    @Override
                    public void onBack() {
                        dialog.dismiss();
                    }
                }).show();

        // The view is set as content after the calendar is configured, then the window is placed
        // at the bottom at full width and height.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

//-----lifecycle

    @Override
    public void initView() {
        // setupViews runs before fillTimeLists; the arrays are only read once the time popup
        // opens, which needs a later click.
        super.initView();
        setupViews();
        fillTimeLists();
    }


    @Override
    public void onAliasChanged(String channelCode, String alias) {
        // Every adapter item with the given channel code gets the new name, then the list is
        // redrawn; with no rows nothing happens.
        if (deviceAdapter != null && deviceAdapter.getItemCount() != 0) {
            for (DeviceInfoRes.Data data : deviceAdapter.getData()) {
                if (channelCode.equals(data.getChannelCode())) {
                    data.setAlisName(alias);
                }

            }
            deviceAdapter.notifyDataSetChanged();

        }
    }
}
