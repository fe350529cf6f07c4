// Stand-in for the JPush private-cloud SDK (not served): the push service; it keeps no connection.
package cn.jiguang.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
