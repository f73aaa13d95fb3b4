/*
 * Robolectric tests of the two ringtone lists. The lists share row view ids, and each keeps its
 * one player in a static field of its adapter. Tapping a row's play icon plays, pauses, resumes or
 * hands playback to another row, and the tests check the icon resource and the player's data
 * source. setIconStopsThePlayingRow runs the same checks on both lists, with players in strict
 * mode so that any call in a wrong state fails the test.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    static ImageView playIcon(ListView list, int row) {
        // Idles the main looper first, so icon changes posted after a tap are applied before the
        // row's views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ImageView) list.getChildAt(row).findViewById(R.id.iv_playring);
    }

    static int iconOf(ListView list, int row) {
        return shadowOf(playIcon(list, row).getDrawable()).getCreatedFromResId();
    }

    /** Whether the player plays the given raw resource. */
    static boolean plays(MediaPlayer player, int raw) {
        // Builds the android.resource URI of the raw id and compares it with the data source the
        // shadow recorded. A player passes only if it is playing and was set from that resource.
        Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
        return player.isPlaying() && shadowOf(player).getDataSource().equals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri));
    }

    @Test
    public void rowPlaysPausesResumesAndHandsOverToAnotherRow() {
        List_Ringtones screen = TestSupport.launch(List_Ringtones.class, null);
        ListView list = screen.ringListView;
        assertEquals("Morning Bell", ((TextView) list.getChildAt(0).findViewById(R.id.myring_list_name)).getText().toString());
        assertEquals(R.drawable.ic_splay, iconOf(list, 0));

        playIcon(list, 0).performClick();
        assertTrue(plays(RingtoneList_Adapter.mediaPlayer, R.raw.ringtone_1));
        assertEquals(R.drawable.ic_pause_p, iconOf(list, 0));

        playIcon(list, 0).performClick();
        assertFalse(RingtoneList_Adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_splay, iconOf(list, 0));
        playIcon(list, 0).performClick();
        assertTrue(RingtoneList_Adapter.mediaPlayer.isPlaying());

        // Tapping another row turns the first row's icon back to play. The static field is then
        // read again, because it may now hold a different player.
        playIcon(list, 1).performClick();
        assertEquals(R.drawable.ic_splay, iconOf(list, 0));
        assertEquals(R.drawable.ic_pause_p, iconOf(list, 1));
        MediaPlayer second = RingtoneList_Adapter.mediaPlayer;
        assertTrue(plays(second, R.raw.ringtone_2));

        // Back must stop the current player and finish the screen.
        screen.onBackPressed();
        assertFalse(second.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coolRingtonesPlayTheMixingTones() {
        List_Ringtonesnew screen = TestSupport.launch(List_Ringtonesnew.class, null);
        assertEquals("Cool Ringtones", screen.titleTextView.getText().toString());
        ListView list = screen.ringListView;
        assertEquals("Bass Drop", ((TextView) list.getChildAt(1).findViewById(R.id.myring_list_name)).getText().toString());

        playIcon(list, 1).performClick();
        assertTrue(plays(RingtoneList_Adapternew.mediaPlayer, R.raw.mixingr_2));
        assertEquals(R.drawable.ic_pause_p, iconOf(list, 1));
    }

    /** The player's calls in a wrong state throw, as they fail on a device. */
    static void strict(MediaPlayer player) {
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
    }

    /** The set icon stops the playing row, which plays afresh on its next tap; back then releases it. */
    static void setIconStopsThePlayingRow(android.app.Activity screen, ListView list, Supplier<MediaPlayer> player) {
        playIcon(list, 0).performClick();
        // Keeps the player that was playing before the set tap. After the next play tap that
        // player must be in END, so the set tap released it and the new tap made a fresh player.
        MediaPlayer stopped = player.get();
        strict(stopped);
        list.getChildAt(0).findViewById(R.id.iv_setring).performClick();
        assertEquals(R.drawable.ic_splay, iconOf(list, 0));

        playIcon(list, 0).performClick();
        assertTrue(player.get().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        strict(player.get());
        // Back on either list must release whatever player is current at that moment.
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }

    @Test
    public void setIconStopsThePlayingRowOfEitherList() {
        List_Ringtones ringtones = TestSupport.launch(List_Ringtones.class, null);
        // The suppliers read the static field on every call, because the player it holds changes
        // during the helper.
        setIconStopsThePlayingRow(ringtones, ringtones.ringListView, () -> RingtoneList_Adapter.mediaPlayer);
        List_Ringtonesnew cool = TestSupport.launch(List_Ringtonesnew.class, null);
        setIconStopsThePlayingRow(cool, cool.ringListView, () -> RingtoneList_Adapternew.mediaPlayer);
    }
}
