/*
 * Concrete RequestBean for InterceptAddResult data, built by sendHybridRequest.
 */
package com.prisalin.agentapp2.function.hybrid;

import com.prisalin.agentapp2.InterceptAddResult;
import com.prisalin.modulemarketbase.bean.RequestBean;

public class HybridRequestBean extends RequestBean<InterceptAddResult> {
}
