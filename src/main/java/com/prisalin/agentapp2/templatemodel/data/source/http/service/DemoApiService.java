/*
 * Declares Retrofit endpoints that Retrofit implements at runtime. Each method returns a Call that
 * does nothing until the caller runs execute or enqueue. Each path is resolved against the
 * Retrofit instance's base URL.
 */
package com.prisalin.agentapp2.templatemodel.data.source.http.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import com.prisalin.agentapp2.templatemodel.entitiy.DemoEntity;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotRobOrderListRes;
import com.prisalin.agentapp2.templatemodel.http.BaseResponse;

public interface DemoApiService {
    /**
     * 测试okhttp3+retrofit2网络请求
     */
    @FormUrlEncoded
    @POST("cloudsKappApi.cloudsKappApi.login.doLogin")
    Call<DemoEntity> doLogin(@Field("mobile")String mobile,@Field("password")String psd);

    @FormUrlEncoded
    @POST("cloudsKappApi.cloudsKappApi.orderController.pendingOrderInquiry")
    Call<BaseResponse<YDPNotRobOrderListRes>> getNotRobListPost(@Field("list") Object request);

    /**
     * 演示例子接口
     */
    @GET("action/apiv2/banner?catalog=1")
    Call<BaseResponse<DemoEntity>> demoGet();

    /**
     * Same path as RealPost. Here catalog goes in the form body, while demoGet puts catalog=1 in
     * the query string.
     */
    @FormUrlEncoded
    @POST("action/apiv2/banner")
    Call<BaseResponse<DemoEntity>> demoPost(@Field("catalog")String type);


    /**
     * 参数是一个实体对象
     */
    @FormUrlEncoded
    @POST("action/apiv2/banner")
    Call<BaseResponse<DemoEntity>> RealPost(@Field("list") Object baseRequest);

}
