/*
 * Checks that, with no screen opened, the app posts a device report to the StubServer under the
 * mac_id kept in its shared preferences, with category "android".
 */
package com.example.yuanren123.jinchuanwangxiao;

import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class MyApplicationTest {

    @Test
    public void firstLaunchPostsTheDeviceReport() {
        String macId = SharedPreferencesUtils.getMac_id(RuntimeEnvironment.getApplication());
        // The report may reach the server after the test begins, so the reports table is polled
        // until a row for this mac_id appears.
        AppTestRunner.waitFor(() -> StubServer.first(AppTestRunner.server().table("reports"), "mac_id", macId) != null);
        assertEquals("android", StubServer.first(AppTestRunner.server().table("reports"), "mac_id", macId).get("category").getAsString());
    }
}
