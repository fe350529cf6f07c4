/*
 * Gathers device and app facts once per process and writes them as a hand-built JSON string for
 * the "dei" section of reports. getInstance builds the single instance from the first context it
 * receives, and on every call it re-reads only the orientation. Screen size comes from the static
 * fields, which other code must assign. Location is read fresh on each toJson call.
 */
package com.testin.agent.report;

import android.content.Context;
import android.os.Build;

import com.testin.agent.TestinAgentConfig;
import com.testin.agent.core.AgentState;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.LocationHelper;

/**
 * 设备信息
 */
public class DeviceInfo
{
    private String deviceId = "NA"; //设备id

    private String appVersion = "NA"; //应用版本

    private String osVersion = "NA"; //操作系统版本

    private String model = "NA"; //设备/机型

    private String packageName = "NA"; //包名

    private String orientation = "undefined"; //方向

    private Context context = null;

    /**
     * No lock guards this field; two threads calling getInstance at the same time can each build
     * an instance.
     */
    private static DeviceInfo instance; //设备信息唯一实例

    /**
     * 屏幕尺寸（横纵像素）
     */
    public static int screenHeight;
    /**
     * Static and never set here, so until assigned both are 0, and toJson writes "0".
     */
    public static int screenWidth;

    private DeviceInfo( Context context )
    {
        // These values are fixed when the instance is first created; contexts passed to later
        // getInstance calls do not change them.
        this.deviceId = DeviceUtils.getDeviceId( context );
        this.appVersion = DeviceUtils.getAppVersion( context );
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.model = Build.BRAND + "/" + android.os.Build.MODEL;
        this.packageName = context.getPackageName();
        this.context = context;
    }

    public static DeviceInfo getInstance( Context context )
    {
        if ( instance == null )
        {
            instance = new DeviceInfo( context );
        }
        // Orientation is re-read on every call, so an instance fetched after a rotation reports
        // the new value.
        instance.orientation = DeviceUtils.getOrientation( context );
        return instance;
    }

    public String toJson()
    {
        // Fields are joined by hand. Every value except loc is written as a quoted JSON string,
        // including the numeric screen sizes.
        StringBuffer deviceJson = new StringBuffer();
        TestinAgentConfig agentConfig = AgentState.config;
        String channel = "";
        if ( agentConfig != null )
            channel = agentConfig.getAppChannel();
        deviceJson.append( "{" );
        deviceJson.append( "\"und\":" );
        deviceJson.append( "\"" + deviceId + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"av\":" );
        deviceJson.append( "\"" + appVersion + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"ov\":" );
        deviceJson.append( "\"" + osVersion + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"mt\":" );
        deviceJson.append( "\"" + model + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"chid\":" );
        deviceJson.append( "\"" + channel + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"pgn\":" );
        deviceJson.append( "\"" + packageName + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"ori\":" );
        deviceJson.append( "\"" + orientation + "\"" );
        deviceJson.append( "," );

        deviceJson.append( "\"sh\":" );
        deviceJson.append( "\"" + screenHeight + "\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"sw\":" );
        deviceJson.append( "\"" + screenWidth + "\"" );
        deviceJson.append( "," );

        // These SDK and protocol literals repeat the values set in BaseReport's constructor.
        deviceJson.append( "\"sv\":" );
        deviceJson.append( "\"2.1.0\"" );
        deviceJson.append( "," );
        deviceJson.append( "\"on\":" );
        deviceJson.append( "1" );
        deviceJson.append( "," );
        deviceJson.append( "\"pro\":" );
        deviceJson.append( "\"5.2.0\"" );
        // The constructor already calls context.getPackageName(), so any built instance has a
        // non-null context and the loc object is always written. Longitude and latitude are
        // appended as returned, without quotes.
        if ( context != null )
        {
            deviceJson.append( "," );
            deviceJson.append( "\"loc\":" );
            deviceJson.append( "{" );
            deviceJson.append( "\"lot\":" );
            deviceJson.append( LocationHelper.getInstance( context ).getLongitude() );
            deviceJson.append( "," );
            deviceJson.append( "\"lat\":" );
            deviceJson.append( LocationHelper.getInstance( context ).getLatitude() );
            deviceJson.append( "}" );
        }
        deviceJson.append( "}" );
        return deviceJson.toString();
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getModel()
    {
        return model;
    }

    public String getPackageName()
    {
        return packageName;
    }

}
