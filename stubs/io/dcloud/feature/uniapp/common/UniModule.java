// Stand-in for the DCloud uni-MiniProgram SDK (not served): a native module pages call; mUniSDKInstance stays null while no engine runs it.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
