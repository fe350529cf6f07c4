/*
 * Process-wide static tables for ARouter. They hold route group classes and route metadata under
 * string keys, provider instances keyed by class, interceptor classes keyed by priority, and the
 * list of interceptor instances.
 */
package com.prisalin.agentapp2;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteWarehouse {
    static Map<String, Class<? extends IRouteGroup>> groupClasses = new HashMap();
    static Map<String, RouteMeta> routes = new HashMap();
    static Map<Class, IProvider> providers = new HashMap();
    static Map<String, RouteMeta> pathRoutes = new HashMap();
    /**
     * The Integer key is an interceptor's priority, and the format text given to j8 reports two
     * interceptors sharing one priority.
     */
    static Map<Integer, Class<? extends IInterceptor>> interceptorClasses = new j8("More than one interceptors use same priority [%s]");
    static List<IInterceptor> interceptors = new ArrayList();

    RouteWarehouse() {
    }
}
