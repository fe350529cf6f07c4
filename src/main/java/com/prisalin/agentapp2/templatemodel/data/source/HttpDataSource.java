package com.prisalin.agentapp2.templatemodel.data.source;

import com.prisalin.agentapp2.rq;
import com.prisalin.agentapp2.templatemodel.entitiy.DemoEntity;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotRobOrderListRes;
import com.prisalin.agentapp2.templatemodel.http.BaseResponse;

public interface HttpDataSource {
    rq<DemoEntity> loadMore();
    rq<Object> login();
    rq<DemoEntity> doLogin(String user,String password);

    rq<BaseResponse<DemoEntity>> demoGet();

    rq<BaseResponse<DemoEntity>> demoPost(String name);

    rq<BaseResponse<DemoEntity>> RealdemoPost(Object body);

    rq<BaseResponse<YDPNotRobOrderListRes>> getNotRobListPost(Object body);
}
