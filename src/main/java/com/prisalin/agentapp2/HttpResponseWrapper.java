/*
 * Adapts an Apache HttpResponse to ResponseSource, exposing the response's entity stream, status
 * code and headers.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class HttpResponseWrapper implements ResponseSource {
    private HttpResponse response;

    public HttpResponseWrapper(HttpResponse response) {
        this.response = response;
    }

    @Override
    public InputStream getContentStream() throws IOException {
        return response.getEntity().getContent();
    }

    @Override
    public Map<String, List<String>> getHeaders() throws IOException {
        List<String> list = null;
        Map<String, List<String>> headers = null;
        Header[] ds = response.getAllHeaders();
        // Returns null when the response gives no header array; otherwise headers that share a
        // name are merged into one list.
        if (ds != null) {
            headers = new HashMap<String, List<String>>();
            for (Header d : ds) {
                list = headers.get(d.getName());
                if (list == null) {
                    list = new ArrayList<String>();
                    headers.put(d.getName(), list);
                }
                // Each value is split on commas and trimmed, so two Accept headers "a, b" and "c"
                // give [a, b, c]. Keys are case-sensitive because a plain HashMap holds them.
                String[] values = d.getValue().split(",");
                if (values != null) {
                    for (String v : values) {
                        list.add(v.trim());
                    }
                }
            }
        }
        return headers;
    }

    /**
     * Returns the same entity stream as getContentStream.
     */
    @Override
    public InputStream getContent2() throws IOException {
        return response.getEntity().getContent();
    }

    @Override
    public int getStatusCode2() throws IOException {
        return response.getStatusLine().getStatusCode();
    }
}
