/*
 * Static helpers for the contact chooser and song list: a contact query by name, a random badge
 * colour, a seconds-to-clock formatter and an album art URI builder. They share no state but the
 * constant colour table.
 */
package com.solralor.ringtonemaker.ringtones.Ringdroid;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import com.solralor.ringtonemaker.ringtones.Models.ContactsModel;

import java.util.ArrayList;
import java.util.Random;

public class Utils {

    // Material colours for the contact letter badges.
    public static final int[] MATERIAL_COLORS = {
            Color.parseColor("#E53935"), Color.parseColor("#8E24AA"), Color.parseColor("#3949AB"),
            Color.parseColor("#00897B"), Color.parseColor("#F4511E"), Color.parseColor("#6D4C41")};

    /**
     * Contacts whose display name contains query (all of them for ""), ordered by name. A null
     * cursor gives an empty list.
     */
    public static ArrayList<ContactsModel> getContacts(Context context, String query) {
        ArrayList<ContactsModel> contacts = new ArrayList<>();
        // The query is wrapped in % on both sides, so "an" matches any name containing it; a % or
        // _ typed in query also acts as a LIKE wildcard.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + query + "%"},
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            // Indexes 0 and 1 follow the projection order, _ID then DISPLAY_NAME.
            contacts.add(new ContactsModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return contacts;
    }

    /**
     * A new Random is made on each call, so each call is an independent pick among the six
     * colours.
     */
    public static int getMatColor(Context context) {
        return MATERIAL_COLORS[new Random().nextInt(MATERIAL_COLORS.length)];
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on; e.g. 185 gives "3:05".
     */
    public static String makeShortTimeString(Context context, int secs) {
        // Worked example: 3725 gives hours 1, mins 2, secs 5, so "1:02:05"; 59 gives "0:59".
        int hours = secs / 3600;
        int mins = secs % 3600 / 60;
        secs = secs % 60;
        if (hours == 0) {
            return String.format("%d:%02d", mins, secs);
        }
        return String.format("%d:%02d:%02d", hours, mins, secs);
    }

    public static Uri getAlbumArtUri(long albumId) {
        // The album id becomes the last path segment of the albumart content URI, e.g. 7 is
        // appended as "/7".
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
