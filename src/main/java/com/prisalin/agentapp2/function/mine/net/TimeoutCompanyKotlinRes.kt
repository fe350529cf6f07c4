/*
 * Holds the reply shape: a message, a result flag, a code and a list of records, each with
 * agentId, corporate and overtime strings.
 */
package com.prisalin.agentapp2.function.mine.net

import com.prisalin.modulemarketbase.bean.ResponseBean

class TimeoutCompanyKotlinRes : ResponseBean<TimeoutCompanyKotlinRes.Response>() {
    data class Response(
        val message: String,
        val result: Boolean,
        val code: Int,
        var data: List<TimeoutCompanyBean>
    )

    data class TimeoutCompanyBean(
        var agentId: String,
        var corporate: String,
        var overtime: String
    )
}
