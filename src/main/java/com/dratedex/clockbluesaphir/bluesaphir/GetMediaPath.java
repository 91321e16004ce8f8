/*
 * Gives one directory path string, the shared alarms folder, for a caller to build its file name
 * on.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where setMBRingtone writes its alarm tone.
 */
public class GetMediaPath {

    /**
     * The public alarms folder of external storage, made if it is missing. The path ends with the
     * separator, as writeRingtoneFile concatenates it.
     */
    public String getPathAlarms(Context context) {
        File alarms = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
        // Creates the folder and any missing parents; a folder that already exists is left as it
        // is.
        alarms.mkdirs();
        return alarms.getAbsolutePath() + File.separator;
    }
}
