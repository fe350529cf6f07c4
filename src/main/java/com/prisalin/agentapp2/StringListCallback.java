/*
 * Callback that receives one result as a list of strings.
 */
package com.prisalin.agentapp2;

import java.util.List;

public interface StringListCallback {
    void onResult(List<String> result);
}
