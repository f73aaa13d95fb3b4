/*
 * Plays one bundled raw audio resource, picked by name through intent extras, with a seek bar, a
 * remaining-time label and a circle visualizer, and lets the user install that tone as the default
 * ringtone, notification sound, alarm or contact ringtone, or share it. onCreate resolves the
 * resource, creates the player, starts it through autostart and requests audio focus;
 * progressRunnable then polls the player every 100 ms to move the seek bar and the timer. The tone
 * buttons first set the shared fields ringtoneDir, filePrefix and category, then call getRawFile
 * or getRawFileContacts, which copy the resource to a file, register it in MediaStore and leave
 * the new row in insertedUri for the as* methods. Player state is shared through mediaPlayer and
 * paused; a released player is set to null, and the handlers, the runnable and the focus listener
 * check for null before using it.
 */
package com.solralor.ringtonemaker.ringtones;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravk.audiovisualizer.visualizer.CircleLineVisualizer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solralor.ringtonemaker.ringtones.rcutter.Activity_ChooseContact;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Activity_Playing extends AppCompatActivity {

    public MediaPlayer mediaPlayer; //media player instance
    /**
     * Both values are in milliseconds; duration is read once in onCreate, and both are cast to int
     * for the seek bar.
     */
    public double currentPosition=0, duration = 0; //current position and duration of song
    public Handler handler = new Handler(); //handler to update seek bar
    public SeekBar seekBar; //slider indicates song progress and allow to change position of song
    public TextView nameText,timeText; //shows current song and remaining time
    /**
     * title is only displayed; fileName is the raw resource name without extension, and getRawFile
     * and getRawFileContacts assign it again from their argument.
     */
    public String title="",fileName="";
    public ImageView playButton;
    /**
     * fileNo comes from the "fileno" extra, which arrives as a String, so a non-numeric value
     * makes parseInt throw during onCreate. resId stays 0 when no raw resource matches fileName.
     */
    public int fileNo = 1,resId = 0;
    public Button settingsButton;
    /**
     * Starts true, and autostart sets it to false. It is the play/pause toggle that
     * playClickListener reads and that progressRunnable uses to pick the button icon.
     */
    public boolean paused = true;
    /**
     * ringtoneDir, filePrefix and category are set together by each tone action just before a
     * copy; the copy methods read them, and category picks the MediaStore flag.
     */
    public File ringtoneDir;
    public String filePrefix = "", category = "";
    public LinearLayout settingsLayout;
    public Animation slideUpAnimation, slideDownAnimation;
    public MyApplication app;
    public boolean playing;
    /**
     * Used only for the startup permission request; onRequestPermissionsResult acts only on code
     * 2000, so results for this code get no handling.
     */
    public int requestCode = 1;
    /**
     * MediaStore row from the most recent copy. It is null after a failed copy, and
     * asDefaultRingtone, asNotification, asAlarm and setCRing stop early in that case.
     */
    public Uri insertedUri;
    /**
     * Attached to the player's audio session whenever playback starts, released on pause and again
     * in onDestroy.
     */
    public CircleLineVisualizer visualizer;
    /**
     * Checked all together at startup by requestStoragePermissions. checkAndRequestPermissions
     * asks for the same four names again, one by one, before any tone is installed.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * Toggles between playing and paused using the paused flag, keeping the icon, the seek bar
     * polling and the visualizer in step.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads the flag once, so the branch below is decided before either side changes it.
            boolean startPlayback = paused;
            MediaPlayer mp = mediaPlayer;
            // A player released by a permanent focus loss stays gone, so the tap does nothing.
            if (mp == null) return;

            if (startPlayback) {
                mp.start();
                // Syncs the bar to where playback resumes, without waiting for the first poll 100
                // ms later.
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                handler.postDelayed(progressRunnable, 100);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_rpause));
                paused = false;
                // The visualizer gets a session id only when the player reports one; -1 is
                // skipped.
                int id = mediaPlayer.getAudioSessionId();
                if (id!=-1) {
                    visualizer.setAudioSessionId(id);
                }
            } else {
                mp.pause();
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                paused = true;
                // The visualizer is released on each pause; the next start re-attaches it with
                // setAudioSessionId.
                if (visualizer!=null){
                    visualizer.release();
                }
            }

        }
    };

    /**
     * Last remaining-time label in "minutes : seconds" form; progressRunnable treats the value "0
     * : 0" as the end of the tone.
     */
    public String timeString = "0 : 0";

    /**
     * Polls the player every 100 ms and reschedules itself only while mediaPlayer is non-null, so
     * releasing the player ends the loop after at most one more tick.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer!=null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // Remaining time in ms, counted down toward zero.
                double spendTime = duration - currentPosition;
                // Splits the remaining ms into whole minutes and leftover seconds without zero
                // padding: 125000 ms gives toMinutes = 2 and 125 - 120 = 5, so the label reads "2
                // : 5".
                timeString = String.format("%d : %d", TimeUnit.MILLISECONDS.toMinutes((long) spendTime), TimeUnit.MILLISECONDS.toSeconds((long) spendTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) spendTime)));
                handler.postDelayed(this, 100);
                timeText.setText(timeString);
                // Below one second left the label becomes "0 : 0", which is taken as the end:
                // paused is set and the bar goes back to 0.
                if (timeString.equals("0 : 0")) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_rpause));
                    paused =true;
                    seekBar.setProgress(0);
                }
                // The icon follows paused on every tick, so it also corrects itself after pauses
                // made outside the play button.
                if (paused) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_rpause));
                }
            }
        }
    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_screen);

        // The startup request runs asynchronously; playback below is set up without waiting for
        // the answer.
        requestStoragePermissions();

        visualizer = findViewById(R.id.blob);

        Intent intent = getIntent();

        // The extras must exist and hold these three String keys, or onCreate throws.
        title = intent.getExtras().getString("title");
        fileName = intent.getExtras().getString("fnameis");
        fileNo = Integer.parseInt(intent.getExtras().getString("fileno"));
        app = MyApplication.getInstance();

        // Resolves the resource name to an id in the raw folder; the result is 0 when nothing
        // matches.
        resId = getResources().getIdentifier(fileName,"raw", getPackageName());

        // MediaPlayer.create returns a player that is already prepared, which is why autostart can
        // start it directly.
        mediaPlayer = MediaPlayer.create(this,resId);

        nameText = findViewById(R.id.audio_name);
        nameText.setText(title);
        settingsLayout = findViewById(R.id.llSettings);
        playButton = findViewById(R.id.btnplay);
        settingsButton = findViewById(R.id.setting);
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        timeText = findViewById(R.id.txttime);

        // Total length in ms; it fixes the seek bar range and the base for the remaining-time
        // countdown.
        duration = mediaPlayer.getDuration();

        // Same minutes/seconds split as progressRunnable, so the full length shows before the
        // first poll.
        timeText.setText(String.format("%d : %d",TimeUnit.MILLISECONDS.toMinutes((long) duration), TimeUnit.MILLISECONDS.toSeconds((long) duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))));

        seekBar = findViewById(R.id.seekBarAudio);
        // With the max equal to the duration, one progress unit is one millisecond of audio.
        seekBar.setMax((int) duration);
        seekBar.setPadding(0, 0, 0, 0);

        // Returning false lets the SeekBar still process the touch itself. The seek here uses the
        // progress as it was before this touch moves it.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekToProgress(v);
                return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by progressRunnable, so polling
                // never causes a seek.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playButton.setOnClickListener(playClickListener);

        // Playback starts before the audio focus request below.
        autostart();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focus = new OnAudioFocus(this);
        // Requests full focus on the music stream; the returned result isn't checked, and focus
        // changes go to the same listener that onDestroy abandons.
        audioManager.requestAudioFocus(focus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        // Slides the tone panel up; each tone action slides it down and hides it again when
        // finished.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsLayout.startAnimation(slideUpAnimation);
                settingsLayout.setVisibility(View.VISIBLE);
            }
        });

        bindRingtoneButtons();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void bindRingtoneButtons() {
        findViewById(R.id.ringtone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the system write-settings grant, the system screen for this package
                // opens and nothing is set; the user must tap again after granting it.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (checkAndRequestPermissions()) {
                    try {
                        // A loaded ad is shown and the tone is applied only when it closes;
                        // otherwise the tone is applied at once.
                        if (app.mInterstitialAd1.isLoaded()) {
                            app.mInterstitialAd1.show();
                        }else {
                            setDRing();
                        }

                        // The listener is set on the application-wide ad object, so each tap
                        // replaces the previous one and the action from the latest tap runs on
                        // close. It also loads the next ad.
                        app.mInterstitialAd1.setAdListener(new AdListener() {
                                                               public void onAdClosed() {
                                                                   AdRequest adRequest1 = new AdRequest.Builder().build();
                                                                   app.mInterstitialAd1.loadAd(adRequest1);
                                                                   setDRing();
                                                               }
                                                           }
                        );

                    }
                    catch (Exception e){
                        // Any exception from the ad calls or the tone setup is only logged, and
                        // the tone may be left unapplied.
                        Log.e("Error", String.valueOf(e));
                    }
                }
            }
        });
        // Same flow as the ringtone button, ending in setNRing.
        findViewById(R.id.notifaction).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (checkAndRequestPermissions()) {
                    try {
                        if (app.mInterstitialAd1.isLoaded()) {
                            app.mInterstitialAd1.show();
                        }else {
                            setNRing();
                        }

                        app.mInterstitialAd1.setAdListener(new AdListener() {
                                                               public void onAdClosed() {
                                                                   AdRequest adRequest1 = new AdRequest.Builder().build();
                                                                   app.mInterstitialAd1.loadAd(adRequest1);
                                                                   setNRing();
                                                               }
                                                           }
                        );

                    }
                    catch (Exception e){
                        Log.e("Error", String.valueOf(e));
                    }
                }
            }
        });
        // Same flow as the ringtone button, ending in setARing.
        findViewById(R.id.alarm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (checkAndRequestPermissions()) {
                    try {
                        if (app.mInterstitialAd1.isLoaded()) {
                            app.mInterstitialAd1.show();
                        }else {
                            setARing();
                        }

                        app.mInterstitialAd1.setAdListener(new AdListener() {
                                                               public void onAdClosed() {
                                                                   AdRequest adRequest1 = new AdRequest.Builder().build();
                                                                   app.mInterstitialAd1.loadAd(adRequest1);
                                                                   setARing();
                                                               }
                                                           }
                        );

                    }
                    catch (Exception e){
                        Log.e("Error", String.valueOf(e));
                    }
                }
            }
        });
        // Same checks as the other tone buttons but no ad; it goes straight to setCRing.
        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (checkAndRequestPermissions()) {
                    setCRing();
                }
            }
        });

        findViewById(R.id.rshare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Share copies into the top-level folder with prefix "Sh" and, unlike the alarm,
                // SMS and contact folders, doesn't clear it first.
                ringtoneDir = new File(Environment.getExternalStorageDirectory(), "/._nNewRings/");
                filePrefix = "Sh";
                category = "Share";
                if (!ringtoneDir.exists()) {
                    ringtoneDir.mkdirs();
                }
                // With category "Share", getRawFile starts the share intent before it registers
                // the MediaStore row.
                getRawFile(fileName);
                settingsLayout.startAnimation(slideDownAnimation);
                settingsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens Activity_ChooseContact with request code 1, passing the tone's file URI as a string in
     * the "contFilenm" extra; any exception while starting it is swallowed.
     */
    public final void openContactEditor(final Uri destUri) {

        try {
            Intent intent = new Intent(Activity_Playing.this, Activity_ChooseContact.class);
            intent.setAction(Intent.ACTION_EDIT);
            intent.putExtra("contFilenm", destUri.toString());
            startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for all four permissions with request code 1, but only when at least one is missing.
     */
    public final void requestStoragePermissions() {
        if (!hasPermissions(this, permissions)) {
            ActivityCompat
                    .requestPermissions(this, permissions, requestCode);

        }

    }

    /**
     * Seeks only while playing; while paused, user moves on the bar reach the player through
     * onProgressChanged instead.
     */
    public final void seekToProgress(View v) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                SeekBar seek = (SeekBar) v;
                mediaPlayer.seekTo(seek.getProgress());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkAndRequestPermissions() {
        int externalWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int contactsReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int contactsWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (externalWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (externalReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (contactsReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (contactsWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2000);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only the code-2000 request from checkAndRequestPermissions is handled here.
        if (requestCode == 2000) {
            // Pre-filled as granted, so a permission absent from the results counts as granted;
            // the loop overwrites entries with the real results.
            HashMap<String, Integer> permissionResults = new HashMap<>();
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
            // An empty result array, as from an interrupted request, is ignored.
            if (grantResults.length > 0) {
                // Pairs each requested name with its result by index, so both arrays are read with
                // the same length.
                for (int i = 0; i < permissions.length; i++)
                    permissionResults.put(permissions[i], grantResults[i]);
                // When all four are granted, nothing more is done and the user taps the button
                // again.
                if (permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && permissionResults.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && permissionResults.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
                    // Reached when some permission is denied but may still show a rationale; OK
                    // requests again through checkAndRequestPermissions. Otherwise only a toast
                    // points to the system settings.
                    showConfirmDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Both dialog buttons share this listener, so Cancel does nothing.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                checkAndRequestPermissions();
                            }
                        }
                    });
                } else
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * One listener serves both buttons, so it must tell OK from Cancel by the which argument.
     */
    public final void showConfirmDialog(final String message, final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
    }

    /**
     * Returns true below API 23, or when context or permission is null. Otherwise it returns false
     * at the first permission not granted: with WRITE granted and READ denied, it stops at READ.
     */
    public boolean hasPermissions(Context context, String... permission) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permission != null) {
            for (String str : permission) {
                if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * Stops, releases and nulls the player before finishing, so the runnable and the focus
     * listener find null and leave it alone.
     */
    public void onBackClick() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Releases the player before the default back handling runs.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pausing the activity pauses playback and shows the play icon; nothing resumes it
        // automatically, so the user taps play on return.
        super.onPause();
        if (mediaPlayer != null) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
            mediaPlayer.pause();
            paused = true;
        }


    }

    @Override
    public void onDestroy() {
        // Leaving without the back button still releases the player, the visualizer and the focus.
        stopSong();
        // stopSong runs first so the player is released before the visualizer it feeds. The same
        // listener instance given to requestAudioFocus is the one abandoned.
        visualizer.release();
        audioManager.abandonAudioFocus(focus);
        super.onDestroy();
    }

    /**
     * Starts playback as soon as the screen is built and syncs the bar, the polling, the icon and
     * paused, as a play tap would.
     */
    public void autostart() {
        try {
            // Any exception from prepare is ignored; the player from MediaPlayer.create is already
            // prepared.
            mediaPlayer.prepare();
        } catch (Exception e) {
        }

        mediaPlayer.start();
        int audioSessionId = mediaPlayer.getAudioSessionId();

        // Attaches the visualizer only when a session id is available.
        if (audioSessionId!=-1) {
            visualizer.setAudioSessionId(audioSessionId);
        }

        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        handler.postDelayed(progressRunnable, 100);
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_rpause));
        paused = false;
    }



    /**
     * Pauses only the player; callers update the icon and paused themselves.
     */
    public void pauseSong() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops, releases and nulls the player; once mediaPlayer is null, calling it again does
     * nothing.
     */
    public void stopSong() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            playing = false;
            mediaPlayer = null;
        }
    }

    /**
     * Alarm install: prefix "A" in the Alarm subfolder, with the folder's files cleared first.
     * When the folder doesn't exist yet, doDelete throws, the catch ignores it, and mkdirs creates
     * it.
     */
    public void setARing() {
        filePrefix = "A";
        ringtoneDir = new File(Environment.getExternalStorageDirectory(), "/._nNewRings/Alarm/");
        category = "Alarms";
        try {
            doDelete(ringtoneDir);
        } catch (Exception e) {
        }
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        getRawFile(fileName);
        // Must follow getRawFile, since it reads the insertedUri that the copy just set.
        asAlarm();
        settingsLayout.startAnimation(slideDownAnimation);
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * Notification install: prefix "S" in the SMS subfolder, with the same clear, copy and apply
     * order as setARing.
     */
    public void setNRing() {
        filePrefix = "S";
        ringtoneDir = new File(Environment.getExternalStorageDirectory(), "/._nNewRings/SMS/");
        category = "SMS";
        try {
            doDelete(ringtoneDir);
        } catch (Exception e) {
        }
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        getRawFile(fileName);
        asNotification();
        settingsLayout.startAnimation(slideDownAnimation);
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * Default ringtone: the file goes to the top-level folder with prefix "R", without clearing,
     * so files copied earlier stay there.
     */
    public void setDRing() {
        ringtoneDir = new File(Environment.getExternalStorageDirectory(), "/._nNewRings/");
        filePrefix = "R";

        category = "Ringtone";
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }

        getRawFile(fileName);
        asDefaultRingtone();
        settingsLayout.startAnimation(slideDownAnimation);
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * Contact ringtone: prefix "C" in the Contacts subfolder, cleared first. It copies with
     * getRawFileContacts and then opens the contact picker.
     */
    public void setCRing() {
        category = "Contacts";
        filePrefix = "C";
        ringtoneDir = new File(Environment.getExternalStorageDirectory(), "/._nNewRings/Contacts/");

        try {
            doDelete(ringtoneDir);
        } catch (Exception e) {
        }
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        getRawFileContacts(fileName);
        // A failed copy ends here, before the picker opens and before the panel is hidden.
        if (insertedUri == null) return;
        // Rebuilds the same path that getRawFileContacts wrote, and hands the picker a file URI
        // rather than the MediaStore row.
        File file = new File(ringtoneDir.toString(), filePrefix + fileName + ".mp3");
        openContactEditor(Uri.fromFile(file));
        settingsLayout.startAnimation(slideDownAnimation);
        settingsLayout.setVisibility(View.GONE);
    }

    // Deletes the files inside a directory (the directory itself is kept), or a single file.
    public void doDelete(File f) throws IOException {
        // Recurses into subfolders; the return after the loop means a subfolder is emptied but
        // kept. For Alarm/ holding A1.mp3 and sub/x, it deletes A1.mp3 and x and keeps sub.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) doDelete(child);
            return;
        }
        // Any file that can't be deleted aborts the walk with an IOException, and files after it
        // are left in place.
        if (!f.delete()) throw new IOException("Failed to delete " + f + "!");

    }

    /**
     * Copies raw resource name to ringtoneDir/filePrefix+name+".mp3" and registers it in
     * MediaStore, storing the new row in insertedUri (null when the copy fails). ringtoneDir,
     * filePrefix and category must be set beforehand.
     */
    public void getRawFile(String name) {

        File ringtoneFile;

        // Overwrites the fileName field with the argument.
        fileName = name;

        // Target path: with prefix "A" and name "tone1", the file is Alarm/Atone1.mp3.
        ringtoneFile = new File(ringtoneDir.toString(), filePrefix + fileName + ".mp3");
        // android.resource URI addressing the raw resource by name, opened below through the
        // content resolver.
        Uri myUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/" + fileName);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        AssetFileDescriptor sourceFile = null;
        try {
            sourceFile = contentResolver.openAssetFileDescriptor(myUri, "r");
        } catch (FileNotFoundException e) {
        }
        try {
            // Copies in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            FileInputStream input = sourceFile.createInputStream();
            FileOutputStream output = new FileOutputStream(ringtoneFile);
            while (true) {
                int count = input.read(buffer);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            // Nothing is registered or set from a failed copy.
            Toast.makeText(this, "Could not copy the tone.", Toast.LENGTH_SHORT).show();
            insertedUri = null;
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, filePrefix + fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Read after the copy, so it reflects the bytes written.
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));


        // The category picks the flag; "Contacts" is also marked as a ringtone, and "Share" adds
        // no flag.
        if (category.equals("Ringtone")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (category.equals("Alarms")) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
        } else if (category.equals("SMS")) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        } else if (category.equals("Contacts")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        }else if (category.equals("Share")) {
            // Shares through a FileProvider URI with authority package name + ".fileprovider",
            // limited to one fixed target package, with a read grant on that URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", ringtoneFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
        }
            // IS_MUSIC is set for every category, so the tone is also listed as music.
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            // Picks the MediaStore audio table that matches the file's storage volume.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            // Removes any earlier row with the same _data path first, so repeating the same tone
            // replaces its entry instead of adding another.
            getContentResolver().delete(uri, "_data=?", new String[]{ringtoneFile.getAbsolutePath()});
            // Insert may return null; the as* methods and setCRing check for that.
            insertedUri = contentResolver.insert(uri, values);

    }

    /**
     * Sets the system default ringtone to the new row; this needs the write-settings grant that
     * the buttons check before calling.
     */
    public void asDefaultRingtone() {
        if (insertedUri == null) return;
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, insertedUri);
        Toast.makeText(this, "Default ringtone changed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as asDefaultRingtone for the notification sound.
     */
    public void asNotification() {
        if (insertedUri == null) return;
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, insertedUri);
        Toast.makeText(this, "Notification ringtone changed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as asDefaultRingtone for the alarm sound.
     */
    public void asAlarm() {
        if (insertedUri == null) return;
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, insertedUri);
        Toast.makeText(this, "Alarm ringtone changed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same copy and registration as getRawFile, but it only knows the "Contacts" and "Share"
     * categories and inserts without first deleting an earlier row for the path.
     */
    public void getRawFileContacts(String name) {

        File ringtoneFile;

        fileName = name;

        ringtoneFile = new File(ringtoneDir.toString(), filePrefix + fileName + ".mp3");
        Uri myUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/" + fileName);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        AssetFileDescriptor sourceFile = null;
        try {
            sourceFile = contentResolver.openAssetFileDescriptor(myUri, "r");
        } catch (FileNotFoundException e) {
        }
        try {
            byte[] buffer = new byte[1024];
            FileInputStream input = sourceFile.createInputStream();
            FileOutputStream output = new FileOutputStream(ringtoneFile);
            while (true) {
                int count = input.read(buffer);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            // Nothing is registered or set from a failed copy.
            Toast.makeText(this, "Could not copy the tone.", Toast.LENGTH_SHORT).show();
            insertedUri = null;
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, filePrefix + fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

        // Contact tones are flagged as ringtones, so they can be picked as one.
        if (category.equals("Contacts")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        }else if (category.equals("Share")) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", ringtoneFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
        }

        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // The result may be null, and setCRing checks for that before opening the picker.
        insertedUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath()), values);

    }

    /**
     * Inner class, so its unqualified mediaPlayer and the activity field refer to the same
     * activity when it is built with this, as in onCreate.
     */
    public class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        public Activity_Playing activity;

        public OnAudioFocus(Activity_Playing activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // A null player is left alone; otherwise playback resumes and the pause icon and
                // paused are restored.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (activity.mediaPlayer == null) {
                        // A released player stays released, so start is never reached here.
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.start();
                                Activity_Playing.this.playing = true;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mediaPlayer != null) {
                        activity.mediaPlayer.start();
                        // Full volume again after a ducking loss.
                        activity.mediaPlayer.setVolume(1.0f, 1.0f);
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_rpause));
                        paused = false;
                    }
                    break;
                // Stops and releases the player, so later play taps do nothing until the screen is
                // opened again.
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time. Stop playback and release media player

                    if (mediaPlayer == null) return;

                    stopSong();

                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    paused = true;
                    break;
                // Only a player that is actually playing is paused; a user-paused tone stays as it
                // is.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    if (activity.mediaPlayer == null || !activity.mediaPlayer.isPlaying()) return;

                    pauseSong();
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    paused = true;

                    break;
                // Volume drops to a tenth while playing and is set back to full on the next focus
                // gain.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) activity.mediaPlayer.setVolume(0.1f, 0.1f);
                    break;
            }
        }

    }

    /**
     * Assigned in onCreate and used with the same focus listener for both the request and the
     * abandon.
     */
    public AudioManager audioManager = null;
    public OnAudioFocus focus;

    /**
     * RecyclerView adapter that shows one image per item of the given list; the context argument
     * isn't stored.
     */
    public class TRigntone_Adapter extends RecyclerView.Adapter<TRigntone_Adapter.ViewHolder> {


        public ArrayList<Item_ImageList> items;

        public TRigntone_Adapter(Context context, ArrayList<Item_ImageList> items) {

            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

            // Inflates item_ringtons without attaching it; RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtons, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Each item supplies a drawable resource id for the row image.
            holder.imageView.setImageResource(items.get(position).getImage_ID());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        /**
         * Holds the row's image view so binding doesn't look it up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.image);

            }
        }


        @Override
        public int getItemCount() {
            // One row per list element; a list that is empty shows no rows.
            return items.size();
        }
    }
}
