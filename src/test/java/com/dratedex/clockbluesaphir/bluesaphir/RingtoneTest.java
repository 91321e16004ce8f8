/*
 * Checks setMBRingtone end to end against MediaProvider, which is registered under the media
 * authority so that the activity's inserts land in its rows map. The first launch must copy the
 * raw tone byte for byte into the alarms folder and make it the default alarm. The second launch
 * comes after the file is overwritten and must leave both the file and the single media row alone.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import host.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    @Test
    public void alarmToneIsCopiedOnceAndBecomesTheDefaultAlarmSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaProvider media = new MediaProvider();
        ShadowContentResolver.registerProviderInternal("media", media);

        Robolectric.buildActivity(setMBRingtone.class).setup();
        File tone = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_ALARMS), "bluesaphiralarm.ogg");
        try (InputStream raw = app.getResources().openRawResource(R.raw.bluesaphiralarm)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(tone.toPath()));
        }
        assertDefaultAlarm(app, media, tone);

        // One stray byte marks the file, so a second copy would show up as changed bytes.
        Files.write(tone.toPath(), new byte[]{1});
        Robolectric.buildActivity(setMBRingtone.class).setup();
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(tone.toPath()));
        // One row, not two: the second launch adds no media entry.
        assertEquals(1, media.rows.size());
        assertDefaultAlarm(app, media, tone);
    }

    private static void assertDefaultAlarm(Application app, MediaProvider media, File tone) {
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
        // The default alarm URI ends with the id that MediaProvider gave on insert, so parseId
        // finds the row the activity wrote.
        ContentValues row = media.rows.get(ContentUris.parseId(alarm));
        assertEquals(tone.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(app.getString(R.string.tone_title), row.getAsString(MediaStore.MediaColumns.TITLE));
    }
}
