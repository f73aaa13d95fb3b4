/*
 * Fills each ringtone row with its title and a play/pause icon, and plays bundled raw sounds one
 * at a time through a single static MediaPlayer. Tapping the play icon reads the row's state: idle
 * creates a player for raw resource ringtone_N (N = position + 1) and starts it, possibly after an
 * interstitial; playing pauses; paused resumes. prev_saved_Position remembers the last tapped row
 * so it can be reset to idle by another tap, by the completion listener or by the set button. The
 * set icon stops the sound and opens Activity_Playing. The list, player and position are static,
 * so they are shared across adapters and with Stop.
 */
package com.solralor.ringtonemaker.ringtones;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class RingtoneList_Adapter extends ArrayAdapter<Model_Ringtone> {

    public Context context;
    /**
     * Static, so each new adapter replaces the list used by earlier ones.
     */
    public static ArrayList<Model_Ringtone> ringtones;
    public static String ringFileName= "";
    /**
     * -1 means no row has been tapped yet; the >= 0 checks keep list lookups from using it.
     */
    public static int prev_saved_Position = -1;
    public static MediaPlayer mediaPlayer;
    public static LayoutInflater layoutInflater;
    public ImageView playButton,setButton;
    public int state = 0;
    public MyApplication app;

    /**
     * Because the player is static, any player left by an earlier adapter is released before a new
     * one is made.
     */
    public RingtoneList_Adapter(Context context, int layout, ArrayList<Model_Ringtone> ringtonesTitles) {
        super(context, layout, ringtonesTitles);
        this.context = context;
        ringtones = ringtonesTitles;
        app = MyApplication.getInstance();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return ringtones.size();
    }

    /**
     * Maps a state to an icon: 1 and 3 give ic_pause_p and also set a completion listener that
     * returns the last tapped row to idle and redraws the list; 2 gives ic_splay; any other value
     * gives null. getView calls it only for states other than 1.
     */
    public Drawable getDrawableByState(Context context, int state) {
        int resStateId = 0;
        switch (state) {
            case 1:
                resStateId = R.drawable.ic_pause_p;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ringtones.get(prev_saved_Position).setState(1);
                        notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                resStateId = R.drawable.ic_splay;
                break;
            case 3:
                resStateId = R.drawable.ic_pause_p;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ringtones.get(prev_saved_Position).setState(1);
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                return null;
        }
        return ContextCompat.getDrawable(context,resStateId);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Recycled row views are reused as they are; the listeners below are set again on
            // every call so they capture this position.
            convertView = layoutInflater.inflate(R.layout.ring_list_item, null);
        }
        TextView name = convertView.findViewById(R.id.myring_list_name);
        TextView time = convertView.findViewById(R.id.myring_list_time);
        playButton = convertView.findViewById(R.id.iv_playring);
        setButton = convertView.findViewById(R.id.iv_setring);


        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read from the row when the tap happens, because the state field is
                // also overwritten as other rows are drawn.
                state = ringtones.get(position).getState();
                // Tapping a different row first puts the previously tapped row back to idle, so
                // only one row shows as active.
                if (prev_saved_Position >= 0 && prev_saved_Position != position){
                    ringtones.get(prev_saved_Position).setState(1);
                }

                if(state == 1) {
                        // Position 0 maps to raw resource ringtone_1, and position 4 to
                        // ringtone_5.
                        ringFileName = "ringtone_" + (position + 1);
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        } else {
                            mediaPlayer = new MediaPlayer();
                        }
                        // Builds an android.resource URI from the package name and the numeric id
                        // of the raw resource; create returns a player that is already prepared.
                        mediaPlayer = MediaPlayer.create(context, new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                                .authority(context.getPackageName())
                                .appendPath(String.valueOf(context.getResources().getIdentifier(ringFileName, "raw", context.getPackageName()))).build());
                        try {
                            // When the timer allows it, the flag is cleared and the 25-second
                            // re-enable starts even if no ad is ready. If an ad is loaded,
                            // playback waits until the ad is closed; otherwise it starts at once.
                            if(app.getTimer().equals("true")){
                                app.setTimer("false");
                                app.startTimer();
                                if (app.mInterstitialAd1.isLoaded()) {
                                    app.mInterstitialAd1.show();
                                }
                                else{
                                    mediaPlayer.start();
                                }
                            }
                            else{
                                mediaPlayer.start();
                            }

                            // The listener is replaced on every idle tap, so onAdClosed starts the
                            // player created most recently.
                            app.mInterstitialAd1.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Reload the interstitial and start playback once it is closed
                                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                                    app.mInterstitialAd1.loadAd(interstitialRequest);
                                    mediaPlayer.start();
                                }
                            });
                        } catch (Exception e) {
                            Log.e("Error", String.valueOf(e));
                        }
                        // The row is marked as playing even while playback waits for the ad to
                        // close.
                        ringtones.get(position).setState(3);
                } else if (state == 3){
                        mediaPlayer.pause();
                        ringtones.get(position).setState(2);
                }else if (state == 2){
                    mediaPlayer.start();
                    ringtones.get(position).setState(3);
                }
                notifyDataSetChanged();
                // Recorded after the state change so that later taps on other rows, the completion
                // listener and the set button know which row to reset.
                prev_saved_Position = position;

            }
        });

        Model_Ringtone item = ringtones.get(position);
        name.setText(item.getRingtoneTitle());
        state = item.getState();
        Drawable stateD;
        // Idle rows get the play icon directly, without the completion listener that
        // getDrawableByState installs.
        if (state == 1) {
            stateD = this.context.getResources().getDrawable(R.drawable.ic_splay);
        } else {
            stateD = getDrawableByState(this.context, state);
        }
        playButton.setImageDrawable(stateD);
        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends any sound before the next screen opens.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                // The stopped row goes back to idle, so its next tap plays it afresh.
                if (prev_saved_Position >= 0) {
                    ringtones.get(prev_saved_Position).setState(1);
                    notifyDataSetChanged();
                }
                // fnameis carries the raw name, such as ringtone_3; fileno carries the number 3 as
                // a string; title carries the row's title.
                Intent intent = new Intent(context, Activity_Playing.class);
                intent.putExtra("fnameis", "ringtone_" + (position + 1));
                intent.putExtra("title", ringtones.get(position).getRingtoneTitle());
                intent.putExtra("fileno", "" + (position+1));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Static so the list screens can end playback without holding the adapter; the player is only
     * stopped and released while it is playing, so a paused player is left untouched.
     */
    public static void Stop() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();

        }

    }

}
