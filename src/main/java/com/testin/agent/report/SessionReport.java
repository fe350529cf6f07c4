/*
 * Builds the session report: the base fields, device, network and power sections, and a "data"
 * object of the form {"acs":{"iac":[...],"tac":[...]}}. The setters store raw JSON object text,
 * and toJson parses each one into a one-element array, leaving out any part that was not set. A
 * JSONException is sent to ErrorReporter and makes toJson return an empty string.
 */
package com.testin.agent.report;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.testin.agent.core.AgentState;
import com.testin.agent.net.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话数据结构
 * 
 */
@Instrumented
public class SessionReport extends BaseReport {

    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo = DeviceInfo.getInstance( AgentState.context );

    /**
     * 网络信息
     */
    private NetworkInfo networkInfo = new NetworkInfo();

    /**
     * 机器信息
     */
    private PowerInfo machineInfo = new PowerInfo();

    /**
     * 会话数据数组
     */
    private String tacData;

    private String iacData;

    public SessionReport( String accessCode, long time )
    {
        super( accessCode, time );
    }

    @Override
    public String toJson()
    {
        JSONObject reportJson = null;
        try
        {
            // A missing config makes the base JSON "{}", so the report keeps only the sections
            // added below.
            reportJson = new JSONObject( super.toJson() );
            if ( deviceInfo != null )
            {
                reportJson.put( "dei", new JSONObject( deviceInfo.toJson() ) );
            }

            if ( networkInfo != null )
            {
                reportJson.put( "nwt", new JSONObject( networkInfo.toJson() ) );
            }

            if ( machineInfo != null )
            {
                reportJson.put( "mach", new JSONObject( machineInfo.toJson() ) );
            }

            JSONObject dataJson = new JSONObject();
            JSONObject dataDataJson = new JSONObject();
            // Example: setIacData("{\"x\":1}") alone gives "acs":{"iac":[{"x":1}]}. With neither
            // part set, "acs" is an empty object.
            if ( iacData != null )
            {
                JSONArray iacDataJson = new JSONArray();
                iacDataJson.put( new JSONObject( iacData ) );
                dataDataJson.put( "iac", iacDataJson );
            }
            if ( tacData != null )
            {
                JSONArray tacDataJson = new JSONArray();
                tacDataJson.put( new JSONObject( tacData ) );
                dataDataJson.put( "tac", tacDataJson );
            }
            dataJson.put( "acs", dataDataJson );
            reportJson.put( "data", dataJson );
            return JSONObjectInstrumentation.toString( reportJson );
        }
        catch ( JSONException e )
        {
            ErrorReporter.report( e );
        }

        return "";
    }

    public void setTacData( String tacData )
    {
        // The text must be a single JSON object; an array or malformed text makes toJson fail and
        // return "".
        this.tacData = tacData;
    }
    
    public void setIacData( String iacData)
    {
        this.iacData = iacData;
    }

}
