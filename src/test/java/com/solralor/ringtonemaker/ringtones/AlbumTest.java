/*
 * Robolectric tests for My Album, driven through the UI: files written into
 * Activity_Home.APP_DIRECTORY are listed, played, reopened and deleted. creation registers a
 * shadowed duration of 75500 ms for each file, and openAlbum goes through the home tile so the
 * album gets the same intent as in use. Playback is checked on Robolectric's ShadowMediaPlayer,
 * and delete tests advance the main looper so the progress dialog's delayed step can finish.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.solralor.ringtonemaker.ringtones.rcutter.Activity_Creation;
import com.solralor.ringtonemaker.ringtones.rcutter.ItemOpenClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import cc.cloudist.acplibrary.ACProgressFlower;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() {
        // Setup runs before grantAll, so every test begins from the same state with permissions
        // granted.
        TestSupport.setUp();
        TestSupport.grantAll();
    }

    /** A creation of the given size whose media length is 75.5 s. */
    static File creation(String name, int size) throws IOException {
        // The folder may not exist in a fresh test environment, and Files.write needs it.
        Activity_Home.APP_DIRECTORY.mkdirs();
        File file = new File(Activity_Home.APP_DIRECTORY, name);
        // Only the size matters: the bytes are zeros and the duration comes from the shadowed
        // metadata.
        Files.write(file.toPath(), new byte[size]);
        // Keyed by the file's DataSource so a retriever opened on this path reports 75500 ms; a
        // file written without this call shows "00:00".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "75500");
        return file;
    }

    /** My Album, opened from its home tile, holding b.mp3 and a.m4a (c.mp3 is too small). */
    static Activity_Creation openAlbum() throws IOException {
        creation("a.m4a", 2048);
        creation("b.mp3", 2048);
        // At 100 bytes this file stays out of the list while the 2048-byte ones appear, as the
        // three-row count in the listing test shows.
        creation("c.mp3", 100);
        Activity_Home home = HomeTest.launchHome();
        home.myAlbumLayout.performClick();
        // TestSupport.next returns the activity the home tile started.
        return (Activity_Creation) TestSupport.next(home);
    }

    @Test
    public void albumListsCreationsNewestPathFirstWithDurations() throws IOException {
        Activity_Home.APP_DIRECTORY.mkdirs();
        Files.write(new File(Activity_Home.APP_DIRECTORY, "0.mp3").toPath(), new byte[2048]);
        Activity_Creation album = openAlbum();
        assertEquals(3, album.recyclerView.getChildCount());
        // Rows come in descending path order: b.mp3, then a.m4a, then 0.mp3.
        assertEquals("b.mp3", TestSupport.text(album.recyclerView.getChildAt(0), R.id.txt_audio_name));
        assertEquals("a.m4a", TestSupport.text(album.recyclerView.getChildAt(1), R.id.txt_audio_name));
        // 75500 ms is 75 s, shown as one minute and 15 seconds; the half second is dropped.
        assertEquals("01:15", TestSupport.text(album.recyclerView.getChildAt(0), R.id.txt_audio_duration));
        // Row 2 is 0.mp3, written without metadata, so no duration is found.
        assertEquals("00:00", TestSupport.text(album.recyclerView.getChildAt(2), R.id.txt_audio_duration));
        // linearLayout is static; it stays GONE while there are rows to show.
        assertEquals(View.GONE, Activity_Creation.linearLayout.getVisibility());
    }

    @Test
    public void withoutCreationsTheTileToastsAndTheAlbumShowsNoImage() {
        Activity_Home home = HomeTest.launchHome();
        home.myAlbumLayout.performClick();
        // With an empty folder the tile only toasts and starts no activity.
        assertEquals("No any ringtone created!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Launched directly with no intent to show the empty-state view.
        TestSupport.launch(Activity_Creation.class, null);
        assertEquals(View.VISIBLE, Activity_Creation.linearLayout.getVisibility());
    }

    @Test
    public void rowTapPlaysTheCreationAndItsButtonPausesAndResumes() throws IOException {
        Activity_Creation album = openAlbum();
        album.recyclerView.getChildAt(0).performClick();
        // peek leaves the intent in place for TestSupport.next to consume, and keeps it for
        // comparison with the reopened one.
        Intent opened = shadowOf(album).peekNextStartedActivity();
        Activity_PlayingCreation player = (Activity_PlayingCreation) TestSupport.next(album);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        assertTrue(mediaPlayer.isPlaying());
        // The player's source must be the absolute path of the row's file.
        assertEquals(DataSource.toDataSource(new File(Activity_Home.APP_DIRECTORY, "b.mp3").getAbsolutePath()), shadowOf(mediaPlayer).getDataSource());
        assertEquals("b.mp3", TestSupport.text(player.getWindow().getDecorView(), R.id.audio_name));
        player.playButton.performClick();
        assertFalse(mediaPlayer.isPlaying());
        player.playButton.performClick();
        assertTrue(mediaPlayer.isPlaying());
        player.findViewById(R.id.back).performClick();
        // Back finishes the player; onDestroy then releases it.
        assertTrue(player.isFinishing());

        // A listener built by hand on the same adapter and position must start the same activity
        // with the same extras.
        ItemOpenClickListener listener = new ItemOpenClickListener();
        listener.adapter = album.albumAdapter;
        listener.position = 0;
        listener.onClick(null);
        Intent again = shadowOf(album).getNextStartedActivity();
        assertEquals(opened.getComponent(), again.getComponent());
        assertEquals(opened.getStringExtra("filePath"), again.getStringExtra("filePath"));
        assertEquals("b.mp3", again.getStringExtra("fileName"));
    }

    @Test
    public void unplayableCreationToastsAndCloses() {
        String path = new File(Activity_Home.APP_DIRECTORY, "bad.mp3").getAbsolutePath();
        // Makes setDataSource throw for this path, driving the activity's catch branch; the file
        // itself never needs to exist.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("corrupt"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_PlayingCreation.class)
                .putExtra("filePath", path).putExtra("fileName", "bad.mp3");
        Activity_PlayingCreation player = TestSupport.launch(Activity_PlayingCreation.class, intent);
        assertEquals("This file can't be played", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndRowAfterProgress() throws IOException {
        // With 0.mp3 added, the album holds three rows: b.mp3, a.m4a and 0.mp3.
        File zero = creation("0.mp3", 2048);
        Activity_Creation album = openAlbum();
        File b = new File(Activity_Home.APP_DIRECTORY, "b.mp3");

        album.recyclerView.getChildAt(0).findViewById(R.id.ic_Options).performClick();
        // Item 0 of the row's popup opens the delete confirmation.
        TestSupport.clickPopupItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // The looper is advanced before checking, so a delete scheduled by Cancel would already
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(b.exists());

        album.recyclerView.getChildAt(0).findViewById(R.id.ic_Options).performClick();
        TestSupport.clickPopupItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        // The file goes at once, but the row stays while the progress dialog shows, so the adapter
        // still holds 3 items.
        assertFalse(b.exists());
        ACProgressFlower progress = (ACProgressFlower) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(3, album.albumAdapter.getItemCount());

        // After 2 s the progress dialog is gone, the row is removed and "Deleted" is toasted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
        assertEquals(2, album.albumAdapter.getItemCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        // With b.mp3 gone, row 1 is now 0.mp3, the last row.
        View last = album.recyclerView.getChildAt(1);
        assertEquals("0.mp3", TestSupport.text(last, R.id.txt_audio_name));
        last.findViewById(R.id.ic_Options).performClick();
        TestSupport.clickPopupItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(zero.exists());
        assertEquals(1, album.albumAdapter.getItemCount());
        // Only a.m4a remains, read from the adapter's filePaths.
        assertEquals("a.m4a", new File(album.albumAdapter.filePaths.get(0)).getName());
    }
}
