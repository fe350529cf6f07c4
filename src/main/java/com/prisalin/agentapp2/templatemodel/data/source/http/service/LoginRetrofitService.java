/*
 * Declares the Retrofit calls to the gateway. Every method posts the caller-built RequestBody to
 * the same relative path, unchanged. Because path and signature are identical, only the body
 * contents tell the server which operation is wanted; the method chosen does not alter the HTTP
 * request. Every reply is deserialized into YDPPubResponse by the converter the Retrofit instance
 * was built with. Each Call runs only when the caller executes or enqueues it.
 */
package com.prisalin.agentapp2.templatemodel.data.source.http.service;

import retrofit2.http.Body;
import retrofit2.Call;
import retrofit2.http.POST;
import com.prisalin.agentapp2.templatemodel.net.YDPBaseResponse;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;

import okhttp3.RequestBody;

public interface LoginRetrofitService {
    String URL="gateway/interface";
    /**
     * The body's own media type becomes the request Content-Type, so callers pick JSON or another
     * encoding when they build the RequestBody.
     */
    @POST(URL)
    Call<YDPPubResponse> UploadGpsInfoPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getUserInfoPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getCancelListPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getFinishListPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getAbnoramlListPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getNotRecListPost(@Body RequestBody body);
    /**
     * Shares its name with the form-encoded call in DemoApiService, but this one uses the gateway
     * path and a raw body, so the two are not interchangeable.
     */
    @POST(URL)
    Call<YDPPubResponse> getNotRobListPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getAbnormalOrderPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getrobOrderPost(@Body RequestBody body);
    /**
     * Detail and detail-for-sum requests differ on the wire only in what the caller puts in the
     * body.
     */
    @POST(URL)
    Call<YDPPubResponse> getOrderDetailPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getOrderDetailForSumPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getOrderChangePost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getNearKnightPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getQueryKnightByInvitePost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getReceiverShopPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getUpdateAppPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getCancelOrderPost(@Body RequestBody body);
    /**
     * The price lookup returns the same YDPPubResponse wrapper, so the caller must read any price
     * data out of that object.
     */
    @POST(URL)
    Call<YDPPubResponse> findExpressPricePost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getExceptionReasonPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getMyKnightPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getDefaultBillAccountPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getOrderCountPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getAccountOrderDetailPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getCancelTurnByHttpPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getMonthTotalPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getArriveCountPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getSeparationRulesPost(@Body RequestBody body);
    @POST(URL)
    Call<YDPPubResponse> getPartnerPost(@Body RequestBody body);

    /**
     * 通过派件员id查找绑定过的加盟商
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> findPartnerPost(@Body RequestBody body);
    /**
     * As with every method here, a Call may be executed once; clone gives a fresh Call for a
     * retry.
     */
    @POST(URL)
    Call<YDPPubResponse> getleaveForTeamPost(@Body RequestBody body);

    /**
     * 获取短信模板请求
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> getSmsTemplateListPost(@Body RequestBody body);

    /**
     *  新增短信模板请求
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> addSmsTemplatePost(@Body RequestBody body);

    /**
     * 更改当前短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> setCurrentSmsTemplatePost(@Body RequestBody body);

    /**
     * 编辑短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> updateSmsTemplatePost(@Body RequestBody body);

    /**
     * 删除短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> deleteSmsTemplatePost(@Body RequestBody body);

    //voice template

    /**
     * 获取语音短信模板请求
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> getVoiceTemplatePost(@Body RequestBody body);

    /**
     *  新增语音短信模板请求
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> addVoiceTemplatePost(@Body RequestBody body);

    /**
     * 编辑语音短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> updateVoiceTemplatePost(@Body RequestBody body);

    /**
     * 删除语音短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> deleteVoiceTemplatePost(@Body RequestBody body);


    /**
     * 更改当前语音短信模板
     * @param body
     * @return
     */
    @POST(URL)
    Call<YDPPubResponse> setCurrentVoiceTemplatePost(@Body RequestBody body);
}
