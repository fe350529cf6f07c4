package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request envelope shared by the bound-courier query (Request) and the find-page address query
 * (FindUrlRequest); neither payload carries fields, the action selects the result.
 */
@SuppressWarnings("rawtypes")
public class CourierRequest extends RequestBean {

    public static class Request {
    }

    public static class FindUrlRequest {
    }
}
