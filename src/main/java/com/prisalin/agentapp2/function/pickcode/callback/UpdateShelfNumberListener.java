/*
 * Callbacks that open the shelf-manage and shelf-scan screens, close the selection dialog, and
 * pass back a chosen position with its shelf number.
 */
package com.prisalin.agentapp2.function.pickcode.callback;

public interface UpdateShelfNumberListener {

    void GoToShelfManageActivity();


    void GoToScanShelfActivity();

    void closeShelfSelectDialog();

    void onUpdateShelfNumber(int position, String shelfNumber);

}
