/*
 * Robolectric tests for the cutter. song writes a file under the external Music folder and inserts
 * its media store row; frames builds runs of synthetic MP3 frames whose fifth byte holds the
 * frame's index, so an output can be checked by the frames it starts and ends with. Two tests
 * drive RingdroidSelectActivity from the home tile, its cut dialog and its popup; one calls
 * Mp3Cutter.cut directly to check ID3 tag and junk skipping and the error for a file with no
 * frames.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solralor.ringtonemaker.ringtones.Ringdroid.Mp3Cutter;
import com.solralor.ringtonemaker.ringtones.rcutter.RingdroidSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    /**
     * Songs are written here; setUp creates the folder.
     */
    File music = new File(Environment.getExternalStorageDirectory(), "Music");

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.grantAll();
        // Runs before any song row is inserted through the content resolver.
        TestSupport.providers();
        music.mkdirs();
    }

    /** count frames with the header bytes b1, b2 and frameLength; body byte 4 holds the frame's index. */
    static byte[] frames(int count, int b1, int b2, int frameLength) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            byte[] frame = new byte[frameLength];
            // Bytes 0 to 2 form what Mp3Cutter reads: the 0xFF sync byte, then b1 for version and
            // layer and b2 for bitrate, sample rate and padding; byte 3 is not read by the cutter.
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) b1;
            frame[2] = (byte) b2;
            frame[3] = (byte) 0xC0;
            // The index fits in a byte for the counts used here, at most 70.
            frame[4] = (byte) i;
            out.write(frame, 0, frameLength);
        }
        return out.toByteArray();
    }

    File song(String title, String file, byte[] data) throws IOException {
        File path = new File(music, file);
        Files.write(path.toPath(), data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
        // 185000 ms is 185 s, which the list shows as "3:05".
        values.put(MediaStore.Audio.Media.DURATION, "185000");
        values.put(MediaStore.Audio.Media.ALBUM_ID, "7");
        values.put(MediaStore.Audio.Media.DATA, path.getAbsolutePath());
        // Without IS_MUSIC set, loadSongs' filter would leave the row out.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return path;
    }

    /** The cutter, opened from the home screen's tile. */
    RingdroidSelectActivity openCutter() {
        Activity_Home home = HomeTest.launchHome();
        home.cutterLayout.performClick();
        return (RingdroidSelectActivity) TestSupport.next(home);
    }

    @Test
    public void listsTheSongsByTitleWithArtistAndDuration() throws IOException {
        // Zebra is inserted before Apple, so Apple listed first shows the title ordering.
        song("Zebra", "z.mp3", new byte[0]);
        song("Apple", "a.mp3", new byte[0]);
        RingdroidSelectActivity cutter = openCutter();
        assertEquals(2, cutter.recyclerView.getChildCount());
        View first = cutter.recyclerView.getChildAt(0);
        assertEquals("Apple", TestSupport.text(first, R.id.song_name));
        assertEquals("Artist Apple", TestSupport.text(first, R.id.artist_name));
        assertEquals("3:05", TestSupport.text(first, R.id.song_duration));
        assertEquals("Zebra", TestSupport.text(cutter.recyclerView.getChildAt(1), R.id.song_name));
    }

    void cut(RingdroidSelectActivity cutter, int row, String start, String end) {
        cutter.recyclerView.getChildAt(row).performClick();
        // The latest dialog is the cut dialog the row tap opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cut_start)).setText(start);
        ((EditText) dialog.findViewById(R.id.cut_end)).setText(end);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by Save run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheFramesOfTheSpanIntoTheAlbumFolder() throws IOException {
        // MPEG 2.5 Layer III, 8 kbit/s at 8 kHz: 72-byte frames of 0.072 s, so 1 s to 3 s holds frames 14 to 41.
        song("Tune", "tune.mp3", frames(70, 0xE3, 0x18, 72));
        song("Voice", "voice.m4a", new byte[2048]);
        RingdroidSelectActivity cutter = openCutter();
        File saved = new File(Activity_Home.APP_DIRECTORY, "Tune.mp3");

        // Worked trace: 0xE3 gives MPEG 2.5 Layer III and 0x18 gives 8 kbit/s at 8000 Hz with no
        // padding, so 576 / 8 * 8000 / 8000 = 72 bytes. Frame 13 starts at 0.936 s and frame 14 at
        // 1.008 s, the first at or after 1; frame 41 starts at 2.952 s and frame 42 at 3.024 s
        // ends the walk, giving 28 frames.
        cut(cutter, 0, "1", "3");
        byte[] data = Files.readAllBytes(saved.toPath());
        assertEquals(28 * 72, data.length);
        // The first copied frame's index byte is 14 and the last one's is 41.
        assertEquals(14, data[4]);
        assertEquals(41, data[27 * 72 + 4]);
        assertEquals("Saved Tune.mp3", ShadowToast.getTextOfLatestToast());

        // Deleted so its absence after the next two attempts shows they wrote nothing.
        saved.delete();
        // End before start is rejected with the toast.
        cut(cutter, 0, "5", "2");
        assertFalse(saved.exists());
        assertEquals("Enter a start and an end in seconds, the end after the start", ShadowToast.getTextOfLatestToast());
        // "x" does not parse, so both become 0 and the same check rejects it.
        cut(cutter, 0, "x", "2");
        assertFalse(saved.exists());

        // Row 1 is Voice, an .m4a, which stops at the extension check.
        cutter.recyclerView.getChildAt(1).performClick();
        assertEquals("Only MP3 songs can be cut", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameWalkSkipsTheTagAndJunkAndRejectsNonMp3() throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // An ID3v2 tag of 20 bytes after its header, whose body holds a false sync word, then a junk byte.
        byte[] tag = new byte[30];
        tag[0] = 'I';
        tag[1] = 'D';
        tag[2] = '3';
        // A syncsafe size of 20 with no footer flag makes the walk start at 10 + 20 = 30.
        tag[9] = 20;
        // This false sync word lies inside the 20 bytes the tag size skips, so the walk never
        // examines it.
        tag[15] = (byte) 0xFF;
        tag[16] = (byte) 0xFB;
        file.write(tag, 0, tag.length);
        // A junk byte at 30: not 0xFF, so the walk steps one byte on to the first real frame at
        // 31.
        file.write(0x42);
        // MPEG 1 Layer III, 128 kbit/s at 44.1 kHz: 417-byte frames of 1152 / 44100 s; the first second holds 39.
        byte[] mpeg1 = frames(60, 0xFB, 0x90, 417);
        file.write(mpeg1, 0, mpeg1.length);
        File in = new File(music, "tagged.mp3");
        Files.write(in.toPath(), file.toByteArray());
        File out = new File(music, "out.mp3");
        // Worked trace: 0xFB gives MPEG 1 Layer III and 0x90 gives 128 kbit/s at 44100 Hz, so 144
        // * 128000 / 44100 = 417 bytes. Each frame lasts 1152 / 44100 s; frame 38 starts at about
        // 0.993 s and frame 39 at about 1.019 s, so frames 0 to 38, 39 in all, are copied.
        assertEquals(39, Mp3Cutter.cut(in, out, 0, 1));
        assertEquals(39 * 417, out.length());
        // The output starts with frame 0, so skipping the tag and junk lost no frame.
        assertEquals(0, Files.readAllBytes(out.toPath())[4]);

        File text = new File(music, "notes.mp3");
        // The text holds no 0xFF byte, so no frame is found and cut throws before opening the
        // output file.
        Files.write(text.toPath(), "not an mp3 at all".getBytes());
        try {
            Mp3Cutter.cut(text, new File(music, "none.mp3"), 0, 1);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(music, "none.mp3").exists());
        }
    }

    @Test
    public void popupDeleteRemovesTheSongAndCancelKeepsIt() throws IOException {
        File a = song("A", "a.mp3", new byte[10]);
        File b = song("B", "b.mp3", new byte[10]);
        RingdroidSelectActivity cutter = openCutter();

        // Row 1 is B, as titles sort A then B.
        cutter.recyclerView.getChildAt(1).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_cancel).performClick();
        // Cancel only dismisses the dialog; the file stays.
        assertFalse(confirm.isShowing());
        assertTrue(b.exists());

        cutter.recyclerView.getChildAt(1).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        assertFalse(b.exists());
        assertTrue(a.exists());
        // Both the adapter and the media store are left with one row, A's.
        assertEquals(1, cutter.songsAdapter.getItemCount());
        try (Cursor rows = cutter.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
