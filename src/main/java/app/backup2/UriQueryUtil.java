package app.backup2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.text.StringDecoder;

public class UriQueryUtil {
    public static String queryFirstColumn(Context context, Uri uri) {
        String result = "";
        Cursor cursor = null;
        try {
            String[] columns = {StringDecoder.decode("", "")};
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }
}
