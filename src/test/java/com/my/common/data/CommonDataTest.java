/*
 * Exercises the CommonData singleton opened on the Robolectric Application. A second instance on
 * the same context shows which values persist in SharedPreferences. The tests cover the
 * persistence of register time and random ID, the clamped ad-complete counter with the level and
 * amount defaults, sign-out clearing only the WeChat fields, and the shapes of the diagnostic
 * report, the ab string and the mobinfo JSON.
 */
package com.my.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.common.utils.ApkUtils;
import com.my.common.utils.Md5Utils;
import com.my.common.utils.NetworkUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CommonData's documented rules, on the store the Application opened for it. */
@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {
    private Context app;
    private CommonData data;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        data = CommonData.getInstance();
    }

    @Test
    public void registerTimeAndRandomIdOutliveTheInstance() {
        data.setRegisterTime("1700000000");
        int randomId = data.getRandomId();
        // A new instance on the same context reads the values back, proving they were stored and
        // not only held in memory.
        CommonData fresh = new CommonData();
        fresh.setContext(app);
        assertEquals("1700000000", fresh.getRegisterTime());
        // The value is stored in the my_sdk_common_data_s file under the MD5 of the key name, not
        // the plain name.
        assertEquals("1700000000", app.getSharedPreferences("my_sdk_common_data_s", 0)
                .getString(Md5Utils.md5("register_time"), null));
        // The random ID lies in 0 to 999 and stays the same across instances.
        assertTrue(randomId >= 0 && randomId < 1000);
        assertEquals(randomId, fresh.getRandomId());
    }

    @Test
    public void adCompleteClampsAtZeroAndLevelAmountDefault() {
        // With the count at 0, setAdComplete(false) leaves it at 0 instead of -1, and a later true
        // raises it to 1.
        data.setAdCompleteTimes(0);
        data.setAdComplete(false);
        assertEquals(0, data.getAdComplete());
        data.setAdComplete(true);
        assertEquals(1, data.getAdComplete());
        // An unset level reads 1 and an unset amount reads 1.0. setLevel takes a string and parses
        // it, so "12" becomes 12.
        assertEquals(1, data.getLevel());
        assertEquals(1.0, data.getAmount(), 0);
        data.setLevel("12");
        assertEquals(12, data.getLevel());
    }

    @Test
    public void signOutRemovesOnlyWeChatFields() {
        data.setUserId("u1");
        data.setUserState(2);
        data.setWeChatOpenId("o1");
        data.setNickname("nick");
        data.setHeadimgurl("https://img.example/1.png");
        data.signOut();
        // The joined text is empty only when all three are empty strings, since a null would join
        // as "null".
        assertEquals("", data.getWeChatOpenId() + data.getNickname() + data.getHeadimgurl());
        assertEquals("u1", data.getUserId());
        assertEquals(2, data.getUserState());
    }

    @Test
    public void diagnosticStringsHaveTheirShapes() throws Exception {
        String report = data.getProtectorReport();
        // The report is four 0-or-1 flags joined by colons, for example 1:0:0:1.
        assertTrue(report, report.matches("[01]:[01]:[01]:[01]"));

        // ab splits on " | " into five bracketed groups. The second lists the package, version
        // code, sv=2, channel, random ID and TTL in that order.
        String[] groups = data.getAb().split(" \\| ");
        assertEquals(5, groups.length);
        assertEquals("[" + app.getPackageName() + "," + ApkUtils.getInstance().getVersionCode() + ",sv=2,"
                + data.getChannelId() + ",r=" + data.getRandomId() + ",t=" + data.getActiveTTL() + "]", groups[1]);
        // The third group must end with the report followed by -1:-1, which mobinfo's report also
        // carries.
        assertTrue(groups[2], groups[2].endsWith("," + report + ",-1:-1]"));
        assertEquals("[]", groups[4]);

        JSONObject mobinfo = new JSONObject(data.getMobinfo());
        assertEquals(report + ":-1:-1", mobinfo.getString("report"));
        // udid must be 76 characters and permission "000". valueOf throws if net names no
        // NetworkType constant.
        assertEquals(76, mobinfo.getString("udid").length());
        assertEquals("000", mobinfo.getString("permission"));
        NetworkUtils.NetworkType.valueOf(mobinfo.getString("net"));
    }
}
