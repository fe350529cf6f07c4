/*
 * Sends the result of a shelf-number list query back to the caller: an int operation state through
 * showState and the list of strings through showShelfNumberList.
 */
package com.prisalin.agentapp2.function.pickcode.callback;

import java.util.List;

public interface OnQueryShelfNumberListListener {
    void showState(int operationState);

    void showShelfNumberList(List<String> shelfNumberList);
}
