/*
 * Wraps a power reading as {"pow":[...]} for the report's "mach" section. The constructor takes
 * one reading when AgentState.context is set; otherwise the list stays empty and toJson gives
 * {"pow":[]}.
 */
package com.testin.agent.report;

import android.content.Context;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONArrayInstrumentation;
import com.testin.agent.core.AgentState;
import com.testin.agent.util.DeviceUtils;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 * 机器相关数据
 * 
 */
@Instrumented
public class PowerInfo {

    private LinkedList entries = new LinkedList();

    public PowerInfo()
    {
        Context context = AgentState.context;
        if ( context != null )
            entries.add( DeviceUtils.getPowerInfo( context ) );
    }

    public String toJson()
    {
        StringBuffer machinJson = new StringBuffer();
        machinJson.append( "{" );
        machinJson.append( "\"pow\":" );
        // The reading is taken at construction, so a later toJson still reports the value from
        // that moment.
        machinJson.append( JSONArrayInstrumentation.toString( new JSONArray( entries ) ) );
        machinJson.append( "}" );
        return machinJson.toString();
    }
}
