/*
 * Builds the performance report: the base fields, device, network and power sections, and a "data"
 * object holding the processed APM data and, when present, a click summary. applyFilter must run
 * before toJson. It turns raw APM text into a JSON array, sorts entries that carry "url" or "mnm"
 * into ApmData, and stores the serialized result, which toJson splices into "data". A
 * JSONException is sent to ErrorReporter, and the method then returns false or an empty string.
 */
package com.testin.agent.report;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.testin.agent.core.AgentState;
import com.testin.agent.net.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能数据
 * 
 */
@Instrumented
public class PerformanceReport extends BaseReport {

    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo = DeviceInfo.getInstance( AgentState.context );

    /**
     * 网络信息
     */
    private NetworkInfo networkInfo = new NetworkInfo();

    /**
     * apm性能数据
     */
    private String apmData;
    
    /**
     * "csc" is added to data only when this is non-null.
     */
    private ClickSummary clickSummary;

    /**
     * 机器信息
     */
    private PowerInfo machineInfo = new PowerInfo();

    public PerformanceReport( String accessCode, long time )
    {
        super( accessCode, time );
    }

    @Override
    public String toJson()
    {
        JSONObject reportJson = null;
        try
        {
            // The base JSON is parsed back into an object, so a missing config leaves out ak, tm
            // and the other base fields.
            reportJson = new JSONObject( super.toJson() );
            reportJson.put( "dei", new JSONObject( deviceInfo.toJson() ) );

            if ( networkInfo != null )
            {
                reportJson.put( "nwt", new JSONObject( networkInfo.toJson() ) );
            }

            if ( machineInfo != null )
            {
                reportJson.put( "mach", new JSONObject( machineInfo.toJson() ) );
            }

            // apmData is spliced in as raw text. If applyFilter never ran, it is null and gives
            // {"apm":null}, which still parses. After a failed applyFilter it is "", parsing
            // throws, and toJson returns "".
            StringBuffer buffer = new StringBuffer();
            buffer.append( "{" );
            buffer.append( "\"apm\":" );
            buffer.append( apmData );
            if(clickSummary != null)
            {
                buffer.append( ",\"csc\":" );
                buffer.append( clickSummary.toJson() );
            }
            buffer.append( "}" );
            reportJson.put( "data", new JSONObject( buffer.toString() ) );
            return JSONObjectInstrumentation.toString( reportJson );
        }
        catch ( JSONException e )
        {
            ErrorReporter.report( e );
        }

        return "";
    }

    /**
     * Example: the input {"url":"a"},{"mnm":"b"}, gains a leading "[", loses its trailing comma
     * and gains "]". The result is [{"url":"a"},{"mnm":"b"}]. Only one trailing comma is removed.
     */
    public boolean applyFilter( String apmData )
    {
        this.apmData = apmData;
        // A null argument throws NullPointerException here, which the JSONException catch does not
        // handle.
        if ( !this.apmData.startsWith( "[" ) )
        {
            this.apmData = "[" + this.apmData;
        }
        if ( this.apmData.endsWith( "," ) )
        {
            this.apmData = this.apmData.substring( 0, this.apmData.length() - 1 );
        }
        if ( !this.apmData.endsWith( "]" ) )
        {
            this.apmData = this.apmData + "]";
        }
        try
        {
            JSONArray datas = new JSONArray( this.apmData );
            ApmData mmfd = new ApmData();
            List domainData = new ArrayList();
            List mnmData = new ArrayList();
            for ( int position = 0, count = datas.length(); position < count; ++position )
            {
                // getJSONObject throws JSONException for an element that is not an object, so one
                // such element fails the whole filter.
                JSONObject data = datas.getJSONObject( position );
                if ( data == null )
                    continue;
                // An entry with both keys goes into both lists; an entry with neither is dropped.
                if ( data.has( "url" ) )
                {
                    domainData.add( JSONObjectInstrumentation.toString( data ) );
                }
                if ( data.has( "mnm" ) )
                {
                    mnmData.add( JSONObjectInstrumentation.toString( data ) );
                }
            }
            mmfd.setDomainData( domainData );
            mmfd.setMnmData( mnmData );
            this.apmData = mmfd.toJson();
            return true;
        }
        catch ( JSONException e )
        {
            ErrorReporter.report( e );
        }
        // On failure the stored data is cleared, so a later toJson cannot parse its "data" and
        // returns "".
        this.apmData = "";
        return false;
    }
}
