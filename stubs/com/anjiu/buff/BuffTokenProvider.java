/*
 * Stand-in (not the real app): the content provider of the BUFF app (package com.anjiu.buff) that
 * the channel SDK's quick login reads (APPContentProviderUtils.readFromProvider): authority
 * "com.anjiu.buff.token_provider", table "buffToken", one row with the BUFF app's signed-in user.
 * The token is one the stand-in server knows (stubs/stubserver/accounts.json, "buffTokens").
 * It is not in the manifest (a real device has the real BUFF app); under Robolectric a run installs
 * it, together with the BUFF package that Util.checkAppExist looks for:
 *   Robolectric.setupContentProvider(BuffTokenProvider.class, BuffTokenProvider.AUTHORITY);
 *   PackageInfo buff = new PackageInfo(); buff.packageName = "com.anjiu.buff";
 *   shadowOf(context.getPackageManager()).installPackage(buff);
 */
package com.anjiu.buff;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class BuffTokenProvider extends ContentProvider {

    public static final String AUTHORITY = "com.anjiu.buff.token_provider";

    /** The BUFF app's signed-in user; an empty token means nobody is signed in (no row). */
    public static String token = "buff-demo-token";
    public static String phone = "13900000002";

    private static final String[] COLUMNS = {"token", "buffGuestId", "buffSpreadChannel", "status",
            "fanChannel", "appUserid", "phone", "buffPackageName", "package_name"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"buffToken".equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (token != null && !token.isEmpty()) {
            cursor.addRow(new Object[]{token, "buffguest-demo", "buff_demo", 1, "buff", 90001, phone,
                    "com.anjiu.buff", "com.anjiu.buff"});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
