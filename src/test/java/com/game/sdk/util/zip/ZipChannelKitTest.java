/*
 * Checks ZipChannelKit's reading and writing of the comment in an APK zip file, and ZipInfoUtils'
 * reading of channel info kept in shared preferences. Files are made in a JUnit temporary folder,
 * so each test starts from fresh files.
 */
package com.game.sdk.util.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.sdk.util.ZipInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipChannelKitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commentWrittenIsReadBackAndEntriesStay() throws Exception {
        File apk = tmp.newFile("game.apk");
        // Builds a minimal valid zip with one 3-byte entry and no comment, so the first read must
        // give an empty string.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("classes.dex"));
        out.write("dex".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        assertEquals("", ZipChannelKit.getZipComment(apk.getPath()));

        // The JSON has a non-ASCII key and value, so the round trip also shows such text comes
        // back unchanged.
        String info = "{\"buffGuestId\":\"g1\",\"buffPackageName\":\"com.anjiu.buff\",\"渠道\":\"一\"}";
        assertTrue(ZipChannelKit.setZipComment(apk.getPath(), info));
        assertEquals(info, ZipChannelKit.getZipComment(apk.getPath()));
        ZipFile zip = new ZipFile(apk);
        // Writing the comment must leave the entry intact: classes.dex still reports its 3 bytes.
        assertEquals(3, zip.getEntry("classes.dex").getSize());
        zip.close();
    }

    @Test
    public void commentWithoutChannelInfoStillGivesItsFields() {
        Context context = RuntimeEnvironment.getApplication();
        // The info goes straight into the config preferences under zipCommentInfo, where
        // readZipInfo is expected to find it. The JSON has no channel field.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("zipCommentInfo", "{\"buffGuestId\":\"g1\",\"buffPackageName\":\"com.anjiu.buff\"}").commit();
        ZipInfoUtils.getInstance().readZipInfo(context);
        assertEquals("com.anjiu.buff", ZipInfoUtils.getInstance().getBuffPackageName());
        assertTrue(ZipInfoUtils.getInstance().getZipInfo().contains("g1"));
    }

    @Test
    public void missingOrBrokenFileGivesNoComment() throws Exception {
        // An empty file is not a zip, and the second path has no file at all. Both reads give an
        // empty string rather than throwing, and writing to the absent path returns false.
        File notZip = tmp.newFile("x.apk");
        new FileOutputStream(notZip).close();
        assertEquals("", ZipChannelKit.getZipComment(notZip.getPath()));
        assertEquals("", ZipChannelKit.getZipComment(new File(tmp.getRoot(), "none.apk").getPath()));
        assertFalse(ZipChannelKit.setZipComment(new File(tmp.getRoot(), "none.apk").getPath(), "c"));
    }
}
