/*
 * Builds the template repository from an HTTP source backed by a Retrofit service and from a local
 * source, giving the view model factory one place to change where data comes from.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import com.prisalin.agentapp2.templatemodel.data.DemoRepository;
import com.prisalin.agentapp2.templatemodel.data.source.http.HttpDataSourceImpl;
import com.prisalin.agentapp2.templatemodel.data.source.http.service.DemoApiService;
import com.prisalin.agentapp2.templatemodel.data.source.local.LocalDataSourceImpl;
import com.prisalin.agentapp2.templatemodel.reposity.RetrofitUtils;

/**
 * DataSource切换之处
 */
public class Injection {

    /**
     * 从本地或远程获取需通过此方法来注入DemoRepository
     */
    public static DemoRepository provideDemoRepository() {

        // Each part is obtained through its own getInstance method.
        return DemoRepository.getInstance(HttpDataSourceImpl.getInstance(RetrofitUtils.get().a(DemoApiService.class)),
                LocalDataSourceImpl.getInstance());
    }

}
