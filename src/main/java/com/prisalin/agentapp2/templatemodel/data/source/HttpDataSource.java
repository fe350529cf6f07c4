/*
 * Declares the remote calls available to the data layer, each returning an RxJava Observable. Four
 * of the seven wrap their payload in BaseResponse; loadMore, login and doLogin emit bare values.
 */
package com.prisalin.agentapp2.templatemodel.data.source;

import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.templatemodel.entitiy.DemoEntity;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotRobOrderListRes;
import com.prisalin.agentapp2.templatemodel.http.BaseResponse;

public interface HttpDataSource {
    Observable<DemoEntity> loadMore();
    Observable<Object> login();
    Observable<DemoEntity> doLogin(String user,String password);

    Observable<BaseResponse<DemoEntity>> demoGet();

    Observable<BaseResponse<DemoEntity>> demoPost(String name);

    /**
     * The request body is typed as Object, so its serialization is left to the implementation.
     */
    Observable<BaseResponse<DemoEntity>> RealdemoPost(Object body);

    Observable<BaseResponse<YDPNotRobOrderListRes>> getNotRobListPost(Object body);
}
