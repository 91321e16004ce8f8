/*
 * Every query here returns no rows and update changes nothing, unlike the device's media provider,
 * which returns and updates the matching rows; delete reads only selectionArgs[0], as a title.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host stand-in for the device's media provider (authority "media"): Robolectric's own refuses a
 * delete that matches no row. It keeps the rows inserted, deletes those whose title matches,
 * answers getType with a row's mime_type and every query with no rows. Registered with
 * ShadowContentResolver.registerProviderInternal("media", ...).
 */
public class MediaProvider extends ContentProvider {
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long lastId = 0;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return new MatrixCursor(projection == null ? new String[0] : projection);
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.put(++lastId, new ContentValues(values));
        return ContentUris.withAppendedId(uri, lastId);
    }

    /** Deletes the rows whose title is the one argument of the "title=?" selection. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        rows.values().removeIf(row ->
                selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.TITLE)));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
