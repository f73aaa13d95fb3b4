/*
 * Builds one MediaPlayer in onCreate, prepares it synchronously and starts it straight away, so
 * the play button and onDestroy both act on that single player. If setting the source or preparing
 * throws, the player is released and nulled and the activity finishes before any listener is
 * attached. onDestroy's null check covers that failure path as well as a normal close.
 */
package com.solralor.ringtonemaker.ringtones;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one My Album file, given by the "filePath" and "fileName" extras, as soon as it opens. The
 * button pauses and resumes; closing the screen stops and releases the player.
 */
public class Activity_PlayingCreation extends AppCompatActivity {

    /**
     * Null after a failed prepare and after onDestroy; otherwise it is prepared and owned by this
     * activity until onDestroy releases it.
     */
    public MediaPlayer mediaPlayer;
    public ImageView playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_creation);
        ((TextView) findViewById(R.id.audio_name)).setText(getIntent().getStringExtra("fileName"));
        playButton = findViewById(R.id.btnplay);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("filePath"));
            // prepare() blocks until the file is ready, which start() below needs; a missing or
            // unreadable path lands in the catch.
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(this, "This file can't be played", Toast.LENGTH_SHORT).show();
            finish();
            // Without this return, start() would run on the nulled player.
            return;
        }
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_rpause);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's icon follows isPlaying(), so after the track ends on its own a tap
                // calls start() and shows the pause icon again.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.play);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_rpause);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Stop and release happen before super.onDestroy so the player is freed while the
            // activity still exists.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
