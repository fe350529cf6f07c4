/*
 * Base of the uploaded reports. It holds a timestamp and an access code, and toJson writes them
 * with the app key and fixed protocol and SDK versions into a flat JSON string that subclasses
 * parse back and extend.
 */
package com.testin.agent.report;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.testin.agent.TestinAgentConfig;
import com.testin.agent.core.AgentState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础数据格式
 */
@Instrumented
public class BaseReport
{

    protected long time = 0; //时间戳

    private String protocolVersion = "NA"; //协议版本

    private String accessCode = "NA";

    /**
     * Never assigned in this class, so "ty" is written as 0.
     */
    private int type = 0;

    private String sdkVersion = "NA"; //SDK版本

    public BaseReport( String accessCode, long time )
    {
        this.time = time;
        this.accessCode = accessCode;
        this.protocolVersion = "5.2.0";
        this.sdkVersion = "2.1.0";
    }

    public String toJson()
    {
        JSONObject json = new JSONObject();
        TestinAgentConfig agentConfig = AgentState.config;
        // Without AgentState.config no field is written, and the result is an empty object, "{}".
        if ( agentConfig != null )
        {
            try
            {
                json.put( "ak", agentConfig.getAppKey() );
                json.put( "tm", this.time );
                json.put( "pro", this.protocolVersion );
                json.put( "ac", this.accessCode );
                json.put( "ty", this.type );
                json.put( "sv", this.sdkVersion );
            }
            catch ( JSONException e )
            {
            }
        }
        return JSONObjectInstrumentation.toString( json );
    }

}
