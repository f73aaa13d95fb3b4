/*
 * Backs a ListView of ringtone clips bundled as raw resources named "mixingr_" plus the 1-based
 * row number. Each row has a play button and a set button. Each row's model holds a state: 1
 * stopped, 2 paused, 3 playing. A play tap moves it 1→3 (start), 3→2 (pause) or 2→3 (resume),
 * marks the row tapped before as stopped, and redraws the list. The MediaPlayer, the ringtone list
 * and the last tapped position are static, so every instance shares them. A set tap stops playback
 * and opens Activity_Playing with the clip's name, title and number.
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

public class RingtoneList_Adapternew extends ArrayAdapter<Model_Ringtone> {

     /**
      * Static, so each new adapter replaces the list seen by every instance.
      */
     public static ArrayList<Model_Ringtone> ringtones;
     public static LayoutInflater inflater;
     /**
      * Point at the buttons of whichever row was bound last, so they are only used during getView.
      */
     public ImageView  playButton, setButton;
     public static String ringFileName = "";
     /**
      * Row tapped most recently; -1 means no row has been tapped yet.
      */
     public static int prev_saved_Position = -1;
     /**
      * Supplies the ad timer flag and the interstitial ad.
      */
     public MyApplication app;

     // 1 = stopped, 2 = paused, 3 = playing
     public int state = 0;
     /**
      * Only one clip plays at a time, because every row uses this single shared player.
      */
     public static MediaPlayer mediaPlayer = null;

     public Context context;

     public RingtoneList_Adapternew(Context context, int textViewResourceId,
                                    ArrayList<Model_Ringtone> information) {
          super(context, textViewResourceId, information);
          this.context = context;
          ringtones = information;

          app=MyApplication.getInstance();

          // Releases the player left by an earlier adapter before creating a fresh one.
          if (mediaPlayer != null)
               mediaPlayer.release();
          mediaPlayer = new MediaPlayer();

          inflater = (LayoutInflater) context
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     /**
      * Stop, reset and release run only when something is playing. A paused player is left
      * unreleased.
      */
     public static void Stop() {
          if(mediaPlayer!=null) {
               if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
               }
          }

     }

     @Override
     public int getCount() {
          // Counts the static list, which belongs to the most recently built adapter.
          return ringtones.size();
     }

     /**
      * Picks the play-button icon for a state. States 1 and 3 give the pause icon, state 2 the
      * play icon, and any other value gives null. getView only calls this for states other than 1.
      */
     public Drawable getDrawableByState(Context context, int state) {

          switch (state) {
               case 1:
               case 3:
                    // Installed each time a playing row is drawn, replacing any listener set
                    // before.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                         @Override
                         public void onCompletion(MediaPlayer mp) {
                              // Uses the last tapped position, not this row's, so a finished clip
                              // marks the row that started it as stopped.
                              ringtones.get(prev_saved_Position).setState(1);
                              notifyDataSetChanged();
                         }
                    });

                    return ContextCompat.getDrawable(context, R.drawable.ic_pause_p);

               case 2:
                    return ContextCompat.getDrawable(context, R.drawable.ic_splay);
          }

          return null;
     }

     @Override
     public long getItemId(int position) {
          return position;
     }

     @Override
     public View getView(final int position, View convertView,
                         ViewGroup parent) {

          View v = convertView;

          // Inflates a row only when the ListView has no recycled view to reuse.
          if (v == null) {
               v = inflater.inflate(
                       R.layout.ring_list_item, null);
          }


          final TextView ringName = v
                  .findViewById(R.id.myring_list_name);
          TextView ringTime = v
                  .findViewById(R.id.myring_list_time);

          playButton = v.findViewById(R.id.iv_playring);
          setButton = v.findViewById(R.id.iv_setring);

          playButton.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                    // Reads the state from the model at tap time, because the state field is
                    // overwritten each time a row is bound.
                    state = ringtones.get(position).getState();

                    // Only one row can be active, so the row tapped before goes back to stopped.
                    if (prev_saved_Position >= 0) {
                         if (prev_saved_Position != position) {
                              ringtones.get(prev_saved_Position).setState(1);
                         }
                    }

                    if (state == 1) {
                         // Row 0 plays "mixingr_1", row 4 plays "mixingr_5".
                         ringFileName = "mixingr_" + (position + 1);
                         // The previous clip is reset and released before a new player is created
                         // for this clip.
                         if(mediaPlayer!=null){
                              mediaPlayer.reset();
                              mediaPlayer.release();
                         } else {
                              mediaPlayer = new MediaPlayer();
                         }

                         // Load the raw resource named by ringFileName
                         mediaPlayer = MediaPlayer.create(
                                 context,
                                 new Uri.Builder()
                                         .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                                         .authority(context.getPackageName())
                                         .appendPath(
                                                 String.valueOf(context
                                                         .getResources()
                                                         .getIdentifier(
                                                                 ringFileName,
                                                                 "raw",
                                                                 context.getPackageName()

                                                         ))).build());

                         try {
                              // When the timer flag is "true", the flag is cleared and the timer
                              // restarted, and a loaded interstitial ad is shown. Playback then
                              // waits for the ad to close. In every other case the clip starts at
                              // once.
                              if (app.getTimer().equals("true")) {
                                   app.setTimer("false");
                                   app.startTimer();
                                   if (app.mInterstitialAd1.isLoaded()) {
                                        app.mInterstitialAd1.show();
                                   }
                                   else {
                                        mediaPlayer.start();
                                   }
                              }
                              else {
                                   mediaPlayer.start();
                              }

                              // When the ad closes, the next ad is loaded and the waiting clip
                              // starts. The listener is set again on every play tap.
                              app.mInterstitialAd1.setAdListener(new AdListener() {
                                   @Override
                                   public void onAdClosed() {
                                        AdRequest adRequest = new AdRequest.Builder()
                                                .build();
                                        app.mInterstitialAd1.loadAd(adRequest);

                                        mediaPlayer.start();
                                   }
                              });
                         }catch (Exception e){
                              Log.e("Error", String.valueOf(e));
                         }
                         // The row is marked playing even when the try block failed.
                         ringtones.get(position).setState(3);
                    } else if (state == 3) {
                         mediaPlayer.pause();
                         ringtones.get(position).setState(2);
                    } else if (state == 2) {
                         mediaPlayer.start();
                         ringtones.get(position).setState(3);
                    }
                    // Redraws every row, so the row tapped before shows the play icon again.
                    notifyDataSetChanged();
                    prev_saved_Position = position;
               }
          });

          Model_Ringtone ringtone_data = ringtones.get(position);
          ringName.setText(ringtone_data.getRingtoneTitle());
          // Drawing a row overwrites the shared state field with that row's state.
          state = ringtone_data.getState();

          Drawable playerState = null;
          // A stopped row shows the play icon, and the other states take their icon from
          // getDrawableByState.
          if (state == 1) {
               playerState = context.getResources().getDrawable(
                       R.drawable.ic_splay);
          } else {
               playerState = getDrawableByState(context, state);
          }

          playButton.setImageDrawable(playerState);

          setButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // The shared player is stopped so the chosen clip does not keep playing behind
                    // the next screen.
                    if (mediaPlayer != null)
                         mediaPlayer.stop();
                    // The row whose clip was stopped shows as stopped again, so its next click
                    // plays it afresh.
                    if (prev_saved_Position >= 0) {
                         ringtones.get(prev_saved_Position).setState(1);
                         notifyDataSetChanged();
                    }

                    Intent returnIntent = new Intent(context,
                            Activity_Playing.class);
                    // For row 2 this passes "mixingr_3" as the clip name and "3" as fileno.
                    returnIntent.putExtra("fnameis", "mixingr_" + (position + 1));
                    returnIntent.putExtra("title", ringtones.get(position)
                            .getRingtoneTitle());
                    returnIntent.putExtra("fileno", (position + 1) + "");
                    context.startActivity(returnIntent);
               }
          });

          return v;
     }
}
