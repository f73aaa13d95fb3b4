/*
 * Robolectric tests of the playing screen, which is reached by tapping the set icon on the
 * ringtone list's first row, and of the contact chooser it opens. setUp resets the players and
 * storage paths, grants all permissions and registers the SQLite-backed media and contacts
 * providers. Copies therefore land under the test's external storage, and their rows can be read
 * back. The tests cover playback and seeking, audio focus, and release on back and on destroy.
 * They also cover copying a raw tone into the ringtone, notification, alarm, contact and share
 * folders, the write-settings gate, and contact search.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.Ringdroid.Constants;
import com.solralor.ringtonemaker.ringtones.rcutter.Activity_ChooseContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

    /**
     * This is the application context the activities run in, so the providers, app ops and
     * resources queried here are the ones the screen sees.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.grantAll();
        TestSupport.providers();
    }

    /** Row 1's set icon in the ringtone list opens the playing screen. */
    Activity_Playing openFromList() {
        List_Ringtones list = TestSupport.launch(List_Ringtones.class, null);
        ListView rows = list.ringListView;
        // The click only starts an intent. TestSupport.next builds the activity that intent names,
        // so the cast holds only if the row opened Activity_Playing.
        rows.getChildAt(0).findViewById(R.id.iv_setring).performClick();
        return (Activity_Playing) TestSupport.next(list);
    }

    static int iconOf(ImageView view) {
        // Returns the drawable resource id the icon was created from, so play and pause states are
        // compared by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAtOnceShowsTimeSeeksPausesResumesAndGoesBack() {
        Activity_Playing screen = openFromList();
        assertEquals("Morning Bell", screen.nameText.getText().toString());
        assertEquals("ringtone_1", screen.fileName);
        assertEquals(1, screen.fileNo);
        MediaPlayer player = screen.mediaPlayer;
        assertTrue(player.isPlaying());
        // The time text agrees with the 3000 ms duration that TestSupport gives every player.
        assertEquals("0 : 3", screen.timeText.getText().toString());

        screen.playButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, iconOf(screen.playButton));
        // A right key moves the bar by one key step. If the bar's max is the 3000 ms duration, a
        // seek bar's default step is 3000 / 20 = 150. The idle lets the resulting seek reach the
        // player.
        screen.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, player.getCurrentPosition());
        screen.playButton.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_rpause, iconOf(screen.playButton));

        screen.settingsButton.performClick();
        assertEquals(View.VISIBLE, screen.settingsLayout.getVisibility());

        screen.findViewById(R.id.back).performClick();
        // Back must release the player, which leaves its shadow in END, and must null the field so
        // later callbacks find no player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(screen.mediaPlayer);
        assertTrue(screen.isFinishing());
    }

    static ShadowAudioManager audio(Activity_Playing screen) {
        // Shadow of the screen's own AudioManager, which records the focus requests and abandons
        // the screen makes.
        return shadowOf(screen.audioManager);
    }

    @Test
    public void focusDucksAndRestoresAndALostPlayerIgnoresLaterChangesAndTaps() {
        Activity_Playing screen = openFromList();
        MediaPlayer player = screen.mediaPlayer;
        // The listener comes from the last focus request, so playback must have requested focus
        // when it started.
        AudioManager.OnAudioFocusChangeListener focus = audio(screen).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A duckable transient loss lowers the volume to 0.1, checked on the left channel. A later
        // gain restores 1.0.
        assertEquals(0.1f, shadowOf(player).getLeftVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);

        // A permanent loss releases the player. The gain, duck, play tap and key press that follow
        // must all meet the null field without throwing and without creating a new player.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        screen.playButton.performClick();
        screen.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertNull(screen.mediaPlayer);
    }

    @Test
    public void destroyWithoutBackReleasesThePlayerAndTheFocus() {
        // The extras are set directly, with fileno as the string "1", so the screen is built
        // without the list and destroyed without back ever being pressed.
        Intent intent = new Intent(context, Activity_Playing.class).putExtra("title", "Bell").putExtra("fnameis", "ringtone_1").putExtra("fileno", "1");
        ActivityController<Activity_Playing> controller = Robolectric.buildActivity(Activity_Playing.class, intent).setup();
        MediaPlayer player = controller.get().mediaPlayer;
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Destroy alone must abandon focus with the very listener it requested, which is checked
        // by identity.
        assertSame(audio(controller.get()).getLastAudioFocusRequest().listener, audio(controller.get()).getLastAbandonedAudioFocusListener());
    }

    static void allowWriteSettings(Context context, boolean allowed) {
        // Write-settings access is an app op, not a runtime permission, so its mode is set on the
        // shadow AppOpsManager for this uid and package. MODE_ERRORED makes the check fail.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    byte[] raw(int id) throws IOException {
        // Reads a whole raw resource, giving the bytes that the copy on storage must equal.
        try (InputStream in = context.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    /** Taps a target tile and checks the copy, its media row's flag and the default it now sets. */
    void setsDefault(int tile, String path, String flag, int type) throws IOException {
        // Access is granted first so that the tile copies the tone and sets the default, instead
        // of opening the system screen.
        allowWriteSettings(context, true);
        Activity_Playing screen = openFromList();
        screen.findViewById(tile).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), path);
        assertArrayEquals(raw(R.raw.ringtone_1), Files.readAllBytes(copy.toPath()));
        // The inserted URI ends in the row id, which the provider turns into an _id filter. The
        // cursor therefore holds that single row, with its _data path and the flag column.
        try (Cursor row = context.getContentResolver().query(screen.insertedUri, new String[]{"_data", flag}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(copy.getAbsolutePath(), row.getString(0));
            assertEquals(1, row.getInt(1));
        }
        // Paths are compared instead of whole URIs, so only the path of the default has to match.
        assertEquals(screen.insertedUri.getPath(), RingtoneManager.getActualDefaultRingtoneUri(context, type).getPath());
        assertEquals(View.GONE, screen.settingsLayout.getVisibility());
    }

    @Test
    public void setsRingtone() throws IOException {
        // Each target has its own folder under ._nNewRings and its own file prefix. Ringtones get
        // R at the top level, notifications S in SMS, alarms A in Alarm, contacts C in Contacts,
        // and shares Sh at the top level.
        setsDefault(R.id.ringtone, "._nNewRings/Rringtone_1.mp3", MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void setsNotification() throws IOException {
        setsDefault(R.id.notifaction, "._nNewRings/SMS/Sringtone_1.mp3", MediaStore.Audio.Media.IS_NOTIFICATION, RingtoneManager.TYPE_NOTIFICATION);
    }

    @Test
    public void setsAlarm() throws IOException {
        setsDefault(R.id.alarm, "._nNewRings/Alarm/Aringtone_1.mp3", MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM);
    }

    @Test
    public void aFailedCopyIsNeitherRegisteredNorMadeTheDefault() {
        allowWriteSettings(context, true);
        // A directory sitting at the copy's exact path makes writing the file fail. The screen
        // must then insert no media row and set no default, and only show a toast.
        new File(Environment.getExternalStorageDirectory(), "._nNewRings/Rringtone_1.mp3").mkdirs();
        Activity_Playing screen = openFromList();
        screen.findViewById(R.id.ringtone).performClick();
        assertNull(screen.insertedUri);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Could not copy the tone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheTileOpensTheSystemScreenOnly() {
        allowWriteSettings(context, false);
        Activity_Playing screen = openFromList();
        screen.findViewById(R.id.ringtone).performClick();
        // The screen may start other activities first, so the queue is drained up to the
        // write-settings intent, whose data names this package.
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (!Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(next.getAction())) next = shadowOf(screen).getNextStartedActivity();
        assertEquals("package:" + context.getPackageName(), next.getDataString());
        // No copy is made while access is missing.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "._nNewRings/Rringtone_1.mp3").exists());
    }

    Uri contact(String name) {
        // Inserts a contact row into the SQLite-backed provider and returns its URI with the new
        // id appended.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        return context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    @Test
    public void contactTileCopiesAndTheChosenContactGetsTheTone() {
        Uri bob = contact("Bob");
        Uri ann = contact("Ann");
        allowWriteSettings(context, true);
        Activity_Playing screen = openFromList();
        screen.findViewById(R.id.contact).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "._nNewRings/Contacts/Cringtone_1.mp3");
        // Bob is inserted before Ann, yet the chooser's first row is Ann. Tapping that row writes
        // the copied file's URI into Ann's custom_ringtone column and closes the chooser.
        assertTrue(copy.length() > 0);

        Activity_ChooseContact chooser = (Activity_ChooseContact) TestSupport.next(screen);
        assertEquals(Uri.fromFile(copy), chooser.ringtoneUri);
        chooser.recyclerView.getChildAt(0).performClick();
        try (Cursor row = context.getContentResolver().query(ann, new String[]{"custom_ringtone"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(Uri.fromFile(copy).toString(), row.getString(0));
        }
        assertEquals("Ringtone set for Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void searchShowsOnlyContactsWhoseNamesHoldTheText() {
        contact("Ann");
        contact("Bob");
        contact("Joanna");
        // The chooser is launched directly with a made-up file URI, since only listing and
        // filtering are tested here.
        Intent intent = new Intent(context, Activity_ChooseContact.class).putExtra(Constants.FILE_NAME, "file:///tone.mp3");
        Activity_ChooseContact chooser = TestSupport.launch(Activity_ChooseContact.class, intent);
        assertEquals(3, chooser.contactsAdapter.getItemCount());

        // The filter matches anywhere in the name and ignores case. "an" keeps Ann, where "An"
        // matches, and Joanna, but drops Bob, and "zz" empties the list.
        chooser.searchView.setQuery("an", false);
        assertEquals(2, chooser.contactsAdapter.getItemCount());
        assertEquals("Ann", chooser.contacts.get(0).mName);
        assertEquals("Joanna", chooser.contacts.get(1).mName);
        chooser.searchView.setQuery("zz", false);
        assertEquals(0, chooser.contactsAdapter.getItemCount());
    }

    @Test
    public void shareCopiesAndSendsToWhatsApp() throws IOException {
        Activity_Playing screen = openFromList();
        screen.findViewById(R.id.rshare).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "._nNewRings/Shringtone_1.mp3");
        assertTrue(copy.length() > 0);
        // Sharing needs no write-settings access. The started intent is a send action aimed at a
        // single package, with an audio type and a stream that the resolver opens to the raw
        // tone's bytes.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("audio/*", sent.getType());
        try (InputStream in = context.getContentResolver().openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(raw(R.raw.ringtone_1), in.readAllBytes());
        }
    }

    @Test
    public void imageAdapterBindsEachItemsImage() {
        Activity_Playing screen = openFromList();
        ArrayList<Item_ImageList> items = new ArrayList<>(Arrays.asList(new Item_ImageList(R.drawable.ic_set), new Item_ImageList(R.drawable.ic_back)));
        // The adapter is an inner class, so it is created on the screen instance. Binding position
        // 1 must show the second item's drawable.
        Activity_Playing.TRigntone_Adapter adapter = screen.new TRigntone_Adapter(screen, items);
        RecyclerView images = new RecyclerView(screen);
        images.setLayoutManager(new LinearLayoutManager(screen));
        Activity_Playing.TRigntone_Adapter.ViewHolder holder = adapter.onCreateViewHolder(images, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(R.drawable.ic_back, iconOf(holder.imageView));
        assertEquals(2, adapter.getItemCount());
    }
}
