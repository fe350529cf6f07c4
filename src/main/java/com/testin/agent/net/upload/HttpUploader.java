/*
 * Posts a string body as JSON over HTTP and returns the outcome in an UploadResult instead of
 * throwing. postData opens the connection through the instrumentation wrapper and writes the
 * bytes. It reads the reply only on status 200, and marks success only when that reply is a JSON
 * object whose "en" field is 0. When a call fails and isLoop is true, the content goes to
 * RetryCache. postData is synchronized, so calls on one uploader run one after another.
 */
package com.testin.agent.net.upload;

import android.text.TextUtils;

import com.bonree.agent.android.engine.external.HttpInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.testin.agent.net.retry.RetryCache;
import com.testin.agent.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 实际上传实现类
 *
 */
@Instrumented
public class HttpUploader extends AbstractUploader
{

    private static String readString( InputStream in ) throws IOException
    {
        // The bytes are turned into text with the platform default charset.
        return new String( readBytes( in ) );
    }

    /**
     * Reads the stream to its end in chunks of up to 1024 bytes and returns every byte read; it
     * leaves the input stream open, and postData closes it in its finally block.
     */
    private static byte[] readBytes( InputStream in ) throws IOException
    {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while ( ( len = in.read( buffer ) ) != -1 )
        {
            bout.write( buffer, 0, len );
        }
        bout.close();
        return bout.toByteArray();
    }

    public synchronized UploadResult postData(String url, String content, boolean isLoop)
    {
        // 返回值
        UploadResult result = new UploadResult( url, content );

        // A null body returns early with an error set, before any connection exists, so it is
        // neither cached for retry nor logged.
        if ( content == null )
        {
            result.setError( new IllegalArgumentException( "null data!" ) );
            return result;
        }

        // Content-Length below is taken from this array, so the header matches the bytes written
        // at the output stream.
        byte[] data = content.getBytes();
        HttpURLConnection conn = null;
        OutputStream outStream = null;
        InputStream inStream = null;

        try
        {
            conn = ( HttpURLConnection )HttpInstrumentation.openConnection((new URL( url )).openConnection());

            // 允许输出，不使用缓存
            conn.setDoOutput( true );
            conn.setUseCaches( false );
            // Connect and read each time out after 20 seconds; a timeout shows up as an exception
            // and lands in the catch below as the result's error.
            conn.setConnectTimeout( 20 * 1000 );
            conn.setReadTimeout( 20 * 1000 );

            // 使用何种请求方式
            conn.setRequestMethod( "POST" );
            // 保持连接
            conn.setRequestProperty( "Connection", "Keep-Alive" );
            conn.setRequestProperty( "Charset", "UTF-8" );

            // 设置文件的长度
            conn.setRequestProperty( "Content-Length", String.valueOf( data.length ) );

            conn.setRequestProperty( "Content-Type", "application/json" );

            outStream = conn.getOutputStream();
            outStream.write( data );
            outStream.close();

            // Any status other than 200 neither sets success nor sets an error.
            int code = conn.getResponseCode();
            if ( code == 200 )
            {
                // 收到来自服务器的响应流
                inStream = conn.getInputStream();
                String backMsg = readString( inStream );
                // An empty reply is left as a failure; a reply that is not a JSON object throws
                // JSONException, which the catch stores as the error. Example: {"en":0} sets
                // success, while {"en":1} or {} does not.
                if ( !TextUtils.isEmpty( backMsg ) )
                {
                    result.setResponse( backMsg );
                    // 检查返回结果是否解析成功
                    JSONObject feedbackJson = new JSONObject( backMsg );
                    if ( feedbackJson.has( "en" ) )
                    {
                        int en = feedbackJson.getInt( "en" );
                        // 关注返回的"en"值是否为"0" (success )
                        if ( en == 0 )
                        {
                            result.setSuccess( Boolean.TRUE );
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            result.setError( e );
        }
        finally
        {
            // These closes cover paths where an exception skipped the normal close; errors from
            // close are ignored so that disconnect still runs.
            if ( outStream != null )
            {
                try
                {
                    outStream.close();
                }
                catch ( IOException e )
                {
                }
            }
            if ( inStream != null )
            {
                try
                {
                    inStream.close();
                }
                catch ( IOException e )
                {
                }
            }
            if ( conn != null )
            {
                conn.disconnect();
            }
        }
        // 上传失败且需要重试时缓存数据
        if ( !result.isSuccess() && isLoop )
        {
            // The original content string is saved so it can be posted again later; this runs
            // after the connection has been released.
            RetryCache.getInstance().save( content );
        }
        // Every call that got past the null check logs its result, whether it succeeded or failed.
        Logger.log( result.toString() );
        return result;
    }

}
