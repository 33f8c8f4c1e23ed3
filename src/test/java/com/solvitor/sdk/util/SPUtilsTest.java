package com.solvitor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dravovel.xlyt.Api.radio.RadioOldModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The station-list cache as RadioListFragment and StartActivity use it: the last list stored comes
 * back whole from a new instance; storing null (at each start) or a spoilt entry leaves no cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    private static final String REPLY = "{\"rt\":1,\"des\":\"成功\",\"totalPage\":2,\"currentPage\":1,"
            + "\"con\":[{\"liveList\":[{\"id\":\"101\",\"name\":\"新闻广播\",\"playUrl\":\"http://127.0.0.1/live/101\"}]}]}";

    @Test
    public void cachedStationListRoundTripsAndNullDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        RadioOldModel reply = new Gson().fromJson(REPLY, RadioOldModel.class);

        assertNull(SPUtils.getInstance(context, "RadioOldModel").getObj("radiolist", RadioOldModel.class));
        SPUtils.getInstance(context, "RadioOldModel").putObj("radiolist", reply);
        RadioOldModel cached = SPUtils.getInstance(context, "RadioOldModel").getObj("radiolist", RadioOldModel.class);
        assertEquals(new Gson().toJson(reply), new Gson().toJson(cached));
        assertEquals(2, cached.getTotalPage());
        assertEquals("新闻广播", cached.getCon().get(0).getLiveList().get(0).getName());
        // another file name holds its own entries
        assertNull(SPUtils.getInstance(context, "other").getObj("radiolist", RadioOldModel.class));

        // StartActivity drops the cache at each start
        SPUtils.getInstance(context, "RadioOldModel").putObj("radiolist", null);
        assertNull(SPUtils.getInstance(context, "RadioOldModel").getObj("radiolist", RadioOldModel.class));
        assertEquals(false, context.getSharedPreferences("RadioOldModel", Context.MODE_PRIVATE).contains("radiolist"));

        // a spoilt entry reads as no cache, so the list is fetched again
        context.getSharedPreferences("RadioOldModel", Context.MODE_PRIVATE).edit().putString("radiolist", "{\"con\":[").commit();
        assertNull(SPUtils.getInstance(context, "RadioOldModel").getObj("radiolist", RadioOldModel.class));
    }
}
