/*
 * Helpers that the test classes call. setUp fixes a 3 s duration for every player and points the
 * home screen's static storage paths at this test's external storage, and grantAll grants five
 * runtime permissions. launch and next build activities and idle the main looper, and providers
 * registers one SQLite-backed ContentProvider class under the media and contacts authorities.
 * setUp must run before each test, because the fields it sets are static and outlive a single
 * test.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

/** Shared test helpers: launching screens, permissions, and Android's providers that Robolectric lacks. */
public class TestSupport {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO};

    /** Every player knows its source and plays it for 3 s; the album folder follows this test's storage. */
    public static void setUp() {
        // Every data source reports a 3000 ms duration and no preparation delay, so no source has
        // to be registered on its own.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These fields are static, so they are reset to the current test's storage root instead of
        // keeping an earlier test's folders.
        Activity_Home.mSdCard = Environment.getExternalStorageDirectory();
        Activity_Home.APP_DIRECTORY = new File(Activity_Home.mSdCard, "nRingtone_Maker/");
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // A null intent becomes a plain explicit intent for the screen.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the messages posted to the main looper during setup before the caller reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The caller must first have started an activity whose intent names a component,
            // because the class is loaded from that component's name.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks an item of the popup menu shown last (AppCompat's popup is a list in its own window). */
    public static void clickPopupItem(int position) {
        // The newest window is last in the list, and the first ListView found depth-first inside
        // it is taken as the menu.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        // performItemClick goes through the list's item listener as a tap would, and the idle then
        // runs whatever the click posts.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    static <V> V find(View view, Class<V> type) {
        // A depth-first search that returns the first view, the start view included, that is an
        // instance of the type, or null if none is.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Registers stand-ins for Android's media and contacts providers. */
    public static void providers() {
        // One class serves both authorities. Each registration makes its own instance and
        // therefore its own database.
        Robolectric.setupContentProvider(Provider.class, "media");
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
    }

    /** Android's media or contacts provider, as one SQLite table; a URI ending in an id selects that row. */
    public static class Provider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so its rows last only as long as the
            // provider.
            db = SQLiteDatabase.create(null);
            // One table holds the columns of both providers. Media rows and contact rows differ
            // only in which columns they fill.
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, _data, title, artist, duration, album_id, mime_type, _size,"
                    + " is_music, is_ringtone, is_alarm, is_notification, display_name, custom_ringtone)");
            return true;
        }

        static boolean hasId(Uri uri) {
            // Only an all-digit last segment counts as an id: a URI ending in /5 has one, while a
            // URI ending in /media does not.
            return uri.getLastPathSegment() != null && TextUtils.isDigitsOnly(uri.getLastPathSegment());
        }

        static String where(Uri uri, String selection) {
            // Appends _id=? after any caller selection, and the id as the last argument, so
            // placeholders stay in order. For example, "title=?" with ["Bell"] on a URI ending in
            // 5 becomes "(title=?) AND (_id=?)" with ["Bell", "5"].
            return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
        }

        static String[] args(Uri uri, String[] args) {
            return hasId(uri) ? DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()}) : args;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("t", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request URI, so later calls on the returned URI
            // select that row through hasId.
            return ContentUris.withAppendedId(uri, db.insert("t", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("t", values, where(uri, selection), args(uri, selectionArgs));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("t", where(uri, selection), args(uri, selectionArgs));
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports audio/mpeg, contact URIs included.
            return "audio/mpeg";
        }
    }
}
