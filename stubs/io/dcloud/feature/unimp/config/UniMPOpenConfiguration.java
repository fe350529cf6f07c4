// Stand-in for the DCloud uni-MiniProgram SDK (not served): options for opening a mini-program.
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject extraData = new JSONObject();
}
