/*
 * Builds the requests for device channels and video streams and sends them. Each method fills a
 * Request body, wraps it in its RequestBean subclass, sets an action name and version "V1.0", and
 * passes it to sendPostStringAsyncRequest with true. Nothing is returned: any result reaches the
 * caller through the ResponseCallback2 it supplied. Arguments are forwarded without checks, so
 * null or out-of-range values go to the server unchanged.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.agentapp2.ResponseCallback2;

public class MonitorManager {
    /**
     * The device code is stored as the registered device code, because DeviceInfoReq's setter
     * writes that field.
     */
    public static void getDeviceInfoByDeviceCode(ResponseCallback2 responseCallback2, String deviceCode) {
        DeviceInfoReq.Request request = new DeviceInfoReq.Request();
        request.setDeviceCode(deviceCode);
        DeviceInfoReq req = new DeviceInfoReq();
        req.setData(request);
        req.setAction("apiEndPoint.apiEndPoint.deviceLocal.findDeviceLocalInfoAllByRegistDeviceCode");
        req.setVersion("V1.0");
        responseCallback2.sendPostStringAsyncRequest(req,true);
    }

    /**
     * All three codes identify the channel; name becomes its new alias.
     */
    public static void changeChannelAliasName(ResponseCallback2 responseCallback2,String channelCode,String deviceCode,String registDeviceCode,String name){
        DeviceInfoNameReq.Request request = new DeviceInfoNameReq.Request();
        request.setChannelCode(channelCode);
        request.setDeviceCode(deviceCode);
        request.setRegistDeviceCode(registDeviceCode);
        request.setAlisName(name);
        DeviceInfoNameReq req = new DeviceInfoNameReq();
        req.setData(request);
        req.setAction("apiEndPoint.apiEndPoint.deviceLocal.changeChannelAliasName");
        req.setVersion("V1.0");
        responseCallback2.sendPostStringAsyncRequest(req,true);
    }

    /**
     * inDef and outDef are sent as given; SelectMonitorDialog reads 1 in the returned channel data
     * as the default channel.
     */
    public static void changeChannelDefault(ResponseCallback2 responseCallback2, String code,int inDef, int outDef,String deviceCode,String registDeviceCode) {
        DeviceInfoDefReq.Request request = new DeviceInfoDefReq.Request();
        request.setChannelCode(code);
        request.setInPutDefault(inDef);
        request.setOutPutDefault(outDef);
        request.setDeviceCode(deviceCode);
        request.setRegistDeviceCode(registDeviceCode);
        DeviceInfoDefReq req = new DeviceInfoDefReq();
        req.setData(request);
        req.setAction("apiEndPoint.apiEndPoint.deviceLocal.changeChannelDefultByChannelCode");
        req.setVersion("V1.0");
        responseCallback2.sendPostStringAsyncRequest(req,true);
    }

    /**
     * Requests live video for one channel; dataType and streamType pass through as plain ints.
     */
    public static void getRealTime(ResponseCallback2 responseCallback2,String channelId,int dataType,int streamType) {
        PlayCurrentReq.Request request = new PlayCurrentReq.Request();
        request.setChannelId(channelId);
        request.setDataType(dataType);
        request.setStreamType(streamType);
        PlayCurrentReq req = new PlayCurrentReq();
        req.setData(request);
        req.setAction("apiEndPoint.apiEndPoint.icc.getRealTime");
        req.setVersion("V1.0");
        responseCallback2.sendPostStringAsyncRequest(req,true);
    }

    /**
     * startTime and endTime are sent as given, with no check that start comes before end.
     */
    public static void getPlaybackByTime(ResponseCallback2 responseCallback2,String channelId,long startTime,long endTime,int recordSource,int recordType,int streamType) {
        PlayBackReq.Request request = new PlayBackReq.Request();
        request.setChannelId(channelId);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setRecordSource(recordSource);
        request.setRecordType(recordType);
        request.setStreamType(streamType);
        PlayBackReq req = new PlayBackReq();
        req.setData(request);
        req.setAction("apiEndPoint.apiEndPoint.icc.getPlaybackByTime");
        req.setVersion("V1.0");
        responseCallback2.sendPostStringAsyncRequest(req,true);
    }

}
