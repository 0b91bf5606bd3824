/*
 * Checks that getMergeAndroidId saves the merged Android ID it computes under SpUtil.androidIdKey
 * and mirrors it in SpUtil.merge_androidId. Once a value is stored, a later call must return that
 * stored value instead of computing a new one.
 */
package com.dralato.release.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetMergeSDKImeiTest {

    @Test
    public void mergedAndroidIdIsComputedOnceThenReadBackFromStore() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.merge_androidId = "";
        GetMergeSDKImei.getMergeAndroidId(app);
        String first = SpUtil.merge_androidId;
        assertEquals(first, SpUtil.getString(app, SpUtil.androidIdKey));

        SpUtil.saveString(app, SpUtil.androidIdKey, "stored-id");
        GetMergeSDKImei.getMergeAndroidId(app);
        assertEquals("stored-id", SpUtil.merge_androidId);
        // The computed ID may be empty here; otherwise it must be 32 lowercase hex characters.
        assertTrue(first.isEmpty() || first.matches("[0-9a-f]{32}"));
    }
}
