/*
 * Tests how HttpCaller prepares requests. buildPackage fills a RequestBean with the app version,
 * sign method, request time, app id, the saved user's token and an option flag chosen by action,
 * and pairs it with the configured server URL. security turns a filled bean into a signed query
 * string. AppState is reset before each test, so a user saved in one test does not carry into
 * another.
 */
package com.prisalin.modulemarketbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.RequestPackage;
import com.prisalin.modulemarketbase.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpCallerTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Sets only action, version V1.0 and an empty data map, leaving every field buildPackage is
     * expected to stamp unset.
     */
    private static RequestBean<Map<String, String>> request(String action) {
        RequestBean<Map<String, String>> bean = new RequestBean<>();
        bean.setAction(action);
        bean.setVersion("V1.0");
        bean.setData(new HashMap<String, String>());
        return bean;
    }

    @Test
    public void buildPackageStampsVersionSignMethodTimeAppIdStoredTokenAndLoginOption() {
        UserInfo user = new UserInfo();
        user.token = "tok-1";
        UserManager.getInstance().saveUser(user);
        // Taken before building so the stamped req_time can be bounded between this value and the
        // time read at the assertion.
        long before = System.currentTimeMillis();

        RequestPackage login = HttpCaller.getCaller().newRequest().buildPackage(request("appMarket.appMarket.appLogin"), false);
        RequestBean<?> sent = login.getParam();
        assertEquals(AppConfig2.getVersionName(), sent.getAppver());
        assertEquals("yd_md5", sent.getSign_method());
        assertTrue(sent.getReq_time() >= before && sent.getReq_time() <= System.currentTimeMillis());
        assertEquals("YOUR_UAT_APP_ID", sent.getAppid());
        assertEquals("tok-1", sent.getToken());
        // The option is "true" for the login action and "false" for the ship action below, so its
        // value depends on the action.
        assertEquals("true", sent.getOption());
        assertEquals(Config.getConfig("http_server_url"), login.getUrl());

        RequestPackage other = HttpCaller.getCaller().newRequest().buildPackage(request("appMarket.appMarket.ship.lastShipCnt"), false);
        assertEquals("false", other.getParam().getOption());
        // An empty action produces no package: buildPackage returns null instead of a request.
        assertNull(HttpCaller.getCaller().newRequest().buildPackage(request(""), false));
    }

    @Test
    public void securityAppendsUppercaseMd5OfSortedKeyValues() throws Exception {
        RequestBean<String> bean = new RequestBean<>();
        bean.setSign_method("yd_md5");
        // A fixed request time keeps the signature stable, so the whole output can be compared as
        // one literal string.
        bean.setReq_time(1700000000000L);
        bean.setData("{\"a\":1}");
        bean.setAction("appMarket.appMarket.appLogin");
        bean.setAppver("1.0.0");
        bean.setVersion("V1.0");
        bean.setOption("true");
        bean.setToken("tok-1");
        RequestPackage pkg = new RequestPackage();
        pkg.setParam(bean);

        // The second argument is the data text; it appears unescaped in the output as
        // data={"a":1}.
        String signed = HttpCaller.security(pkg, "{\"a\":1}");

        // The expected output is key=value pairs joined by & in the order sign_method, req_time,
        // data, action, appver, version, option, token, followed by sign with a 32-character
        // uppercase hex digest.
        assertEquals("sign_method=yd_md5&req_time=1700000000000&data={\"a\":1}&action=appMarket.appMarket.appLogin"
                + "&appver=1.0.0&version=V1.0&option=true&token=tok-1&sign=2533F511E086CC8C70EB0EF055D2D5DB", signed);
    }
}
