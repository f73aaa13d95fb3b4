/*
 * Loads the media store's music into songs once in onCreate and hands that list to SongsAdapter.
 * The index given to onItemClicked and onPopUpMenuClickListener is read against songs, so songs
 * and the adapter's data must hold the same rows in the same order. A tap on an MP3 opens a dialog
 * for start and end seconds; saveCut checks them and passes the file to Mp3Cutter.cut, writing
 * into Activity_Home.APP_DIRECTORY under the song title. Deleting removes the file and its media
 * store row, then reloads songs and pushes the new list to the adapter to keep both in step.
 */
package com.solralor.ringtonemaker.ringtones.rcutter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.Activity_Home;
import com.solralor.ringtonemaker.ringtones.Adapters.SongsAdapter;
import com.solralor.ringtonemaker.ringtones.Models.SongsModel;
import com.solralor.ringtonemaker.ringtones.R;
import com.solralor.ringtonemaker.ringtones.Ringdroid.Mp3Cutter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The cutter: lists the device's songs; a tap cuts a span of one into nRingtone_Maker/, and the
 * row's popup deletes it.
 */
public class RingdroidSelectActivity extends AppCompatActivity {

    /**
     * Replaced as a whole after a delete; any index held by a listener is looked up against the
     * current list at click time.
     */
    public ArrayList<SongsModel> songs;
    public SongsAdapter songsAdapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide R.id.toolbar and R.id.recycler_view; getSupportActionBar() is
        // non-null only because setSupportActionBar ran first.
        setContentView(R.layout.activity_choose_contact);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Select a song");

        this.recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.songs = loadSongs();
        this.songsAdapter = new SongsAdapter(this, this.songs);
        recyclerView.setAdapter(this.songsAdapter);
    }

    /**
     * The music in the media store, ordered by title; a null cursor gives an empty list.
     */
    public ArrayList<SongsModel> loadSongs() {
        ArrayList<SongsModel> list = new ArrayList<>();
        // The projection order fixes the getString indexes below; the IS_MUSIC filter leaves out
        // audio not flagged as music.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Duration is kept as the store's millisecond text, e.g. "185000" for 185 s.
            list.add(new SongsModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    /**
     * Asks for the span to cut, in seconds, and saves it as nRingtone_Maker/<title>.mp3.
     */
    public void onItemClicked(int index) {
        final SongsModel song = this.songs.get(index);
        // The check is case-insensitive, so "SONG.MP3" passes too; other formats stop here, before
        // any dialog opens.
        if (!song.mPath.toLowerCase().endsWith(".mp3")) {
            Toast.makeText(this, "Only MP3 songs can be cut", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_cut, null);
        final EditText startText = view.findViewById(R.id.cut_start);
        final EditText endText = view.findViewById(R.id.cut_end);
        new AlertDialog.Builder(this)
                .setTitle(song.mSongsName)
                .setView(view)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when Save is pressed, not when the dialog opens.
                        saveCut(song, startText.getText().toString(), endText.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void saveCut(SongsModel song, String start, String end) {
        double startSecs, endSecs;
        try {
            startSecs = Double.parseDouble(start);
            endSecs = Double.parseDouble(end);
        } catch (NumberFormatException e) {
            // Unparsable input sets both to 0 so the end-after-start check below rejects it with
            // the same toast; e.g. "x" and "2" give 0 and 0.
            startSecs = endSecs = 0;
        }
        // Equal values are rejected as well, so a cut always spans more than zero seconds.
        if (endSecs <= startSecs) {
            Toast.makeText(this, "Enter a start and an end in seconds, the end after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name comes from the title, so cutting the same song again overwrites the earlier
        // file.
        File ringtone = new File(Activity_Home.APP_DIRECTORY, song.mSongsName + ".mp3");
        try {
            Activity_Home.APP_DIRECTORY.mkdirs();
            // cut reads the whole source into memory and throws IOException when it finds no MP3
            // frame; in that case it writes nothing.
            Mp3Cutter.cut(new File(song.mPath), ringtone, startSecs, endSecs);
            Toast.makeText(this, "Saved " + ringtone.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not cut the song: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The row's popup; Delete asks first, then deletes the song's file and its media store row.
     */
    public void onPopUpMenuClickListener(View v, final int index) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.options_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete_1) {
                    // songs is read when the item is clicked, so the row at index in the list
                    // current at that moment is deleted.
                    confirmDelete(songs.get(index));
                }
                return false;
            }
        });
        popupMenu.show();
    }

    public void confirmDelete(final SongsModel song) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_doalog);
        dialog.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(song.mPath).delete();
                // The row is matched by exact DATA path equality, the same path the file was
                // deleted from.
                getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?", new String[]{song.mPath});
                dialog.dismiss();
                // Reloading from the store, rather than removing one entry, keeps the list in
                // title order and in step with the store.
                songs = loadSongs();
                songsAdapter.updateData(songs);
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
