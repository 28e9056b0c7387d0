/*
 * Runs under Robolectric to check that the packaged app resolves fixed numeric resource ids to
 * real resources, and that its package info reports the version fields BuildConfig holds.
 */
package com.velroren.pyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource APK that aapt builds answers the ids of the first commit's R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The ids are number literals, so this passes only while the resource build keeps assigning
     * these same numbers.
     */
    @Test
    public void firstCommitIdsResolve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // R.string.app_name, R.array.user_pay_names, R.raw.a as the committed R.java gives them
        assertEquals("拼音宝", app.getString(0x7f11001f));
        assertTrue(app.getResources().getStringArray(0x7f03000d).length > 0);
        // read returns -1 at the end of a stream, so >= 0 means the raw resource holds at least
        // one byte; try-with-resources closes the stream.
        try (InputStream in = app.getResources().openRawResource(0x7f100000)) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void manifestCarriesBuildConfigVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Flags 0 ask only for basic package info, which already carries both version fields.
        PackageInfo info = app.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    }
}
