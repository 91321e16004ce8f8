package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that copies a raw alarm tone into the alarms folder and registers it; onStart sets
 * alarmsPath, does that work and finishes.
 */
public class setMBRingtone extends Activity {
    public static String soundextension = ".ogg";
    /**
     * Static default shared by every instance; onStart overwrites it with the path from
     * GetMediaPath.
     */
    static String alarmsPath = "/sdcard/media/audio/alarms/";
    final setMBRingtone activity = this;
    final setMBRingtone self = this;

    /**
     * The path is plain concatenation, so alarmsPath must end with a separator. Open or write
     * failures are printed, and null is returned.
     */
    private String writeRingtoneFile(byte[] buffer, Integer id) {
        String fullPath = null;
        try {
            String fileName = self.getResources()
                    .getResourceEntryName(id);
            fullPath = alarmsPath + fileName + soundextension;
            FileOutputStream fos = new FileOutputStream(fullPath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bos.write(buffer);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fullPath = null;
        } catch (IOException e) {
            e.printStackTrace();
            fullPath = null;
        }

        return fullPath;
    }

    /**
     * The buffer is sized by available() and filled by one read call. If available() throws, null
     * is returned.
     */
    private byte[] readRawResource(Integer id) {
        InputStream is = self.getResources().openRawResource(id);
        byte[] buffer = null;
        try {
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /*
     * Register the alarm tone in the media store and set it as the default alarm sound
     */
    public void check_own_ringtones() {
        String title = getResources().getString(R.string.tone_title);

        String artist = getResources().getString(R.string.tone_artist);
        String fileRes;
        fileRes = getResources().getResourceEntryName(R.raw.bluesaphiralarm);
        fileRes = fileRes + soundextension;

        // 1. Save the alarm tone resource to the alarms folder if it is not there yet; a failed
        // write registers nothing
        Boolean fileExists = new File(alarmsPath, fileRes).exists();
        if (!fileExists) {
            byte[] buffer = readRawResource(R.raw.bluesaphiralarm);
            if (writeRingtoneFile(buffer, R.raw.bluesaphiralarm) == null) {
                return;
            }
        }

        // 2. Build the media store row for the alarm tone
        File toneFile = new File(alarmsPath + fileRes);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, toneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.MediaColumns.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.ALBUM, "Alarmtone");
        values.put(MediaStore.Audio.Media.ARTIST, artist);

        // 3. Remove an existing entry with the same title
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile
                .getAbsolutePath());
        // Deletes rows by title first, so repeated calls do not pile up duplicate entries for this
        // tone.
        activity.getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE
                + "=?", new String[]{title});

        // 4. Insert new data in DB
        uri = activity.getContentResolver().insert(uri, values);

        // 5. Set it as the default alarm sound
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, uri);

    }

    @Override
    protected void onStart() {
        // The path is resolved before super.onStart, then the tone is registered and the activity
        // finishes at once.
        alarmsPath = (new GetMediaPath()).getPathAlarms(getApplicationContext()).toString();
        check_own_ringtones();
        super.onStart();
        this.finish();
    }
}
