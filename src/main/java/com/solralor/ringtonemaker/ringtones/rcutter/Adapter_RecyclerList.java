/*
 * Lists audio file paths in a RecyclerView, each row showing the file name and an mm:ss duration
 * read from the file's metadata. Tapping a row opens Activity_PlayingCreation with the file's path
 * and name, sometimes after an interstitial ad governed by the shared MyApplication timer flag.
 * The options menu's delete item confirms through a dialog, deletes the file and asks the media
 * scanner to rescan the ringtones folder. After a two-second wait it removes the path from
 * filePaths and notifies the adapter. onBindViewHolder hands every bind to bindItem, which sets up
 * the holder's listeners again each time.
 */
package com.solralor.ringtonemaker.ringtones.rcutter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solralor.ringtonemaker.ringtones.Activity_PlayingCreation;
import com.solralor.ringtonemaker.ringtones.MyApplication;
import com.solralor.ringtonemaker.ringtones.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Adapter_RecyclerList
        extends RecyclerView.Adapter<Adapter_RecyclerList.ViewHolder> {

    public Context context;
    /**
     * Holds the position of the most recent bind, not the row the user touched; getCurrentPosition
     * reads it.
     */
    public int currentPosition;
    /**
     * Replaced with a new Dialog on every bind, so a delete confirmation from any row's menu uses
     * whichever dialog the latest bind created.
     */
    public Dialog dialog;
    /**
     * Kept by reference, so removing entries on delete also changes the caller's list.
     */
    public ArrayList<String> filePaths;

    public MyApplication app;

    public Adapter_RecyclerList(Context context, ArrayList<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
        // The application singleton supplies the ad timer flag and the interstitial ad shared by
        // every row.
        this.app = MyApplication.getInstance();
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    /**
     * Runs for every bind, including rebinds after a removal, so listeners and the captured file
     * always match the holder's latest position.
     */
    public void bindItem(final Adapter_RecyclerList.ViewHolder holder, int position) {

        dialog = new Dialog(this.context);
        currentPosition = position;
        // The tap listener opens this File, captured at bind time, until the holder is bound
        // again.
        final File file = new File(this.filePaths.get(position));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, Activity_PlayingCreation.class);
                intent.putExtra("filePath", file.getAbsolutePath());
                intent.putExtra("fileName", file.getName());
                try {
                    // Show the interstitial when the timer allows it; the player opens once it is closed
                    if (app.getTimer().equals("true")) {
                        // The flag is set to "false" before the timer starts, so later taps skip
                        // the ad and open the player directly until the flag reads "true" again.
                        app.setTimer("false");
                        app.startTimer();
                        if (app.mInterstitialAd1.isLoaded()) {
                            app.mInterstitialAd1.show();
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                    // Each tap replaces the ad listener, so closing the ad opens the file from the
                    // latest tap and starts loading the next ad.
                    app.mInterstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            app.mInterstitialAd1.loadAd(adRequest);
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions are only logged, so a failed tap leaves the user on the list.
                    Log.e("Error", String.valueOf(e));
                }
            }
        });


        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.optionsButton);
                popupMenu.inflate(R.menu.options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {


                            // Only the delete item is handled, and every menu click returns false.
                            case R.id.delete_1:

                                // Resetting the content on each delete choice creates new button
                                // views, so listeners from earlier choices are not kept.
                                dialog.setContentView(R.layout.delete_doalog);
                                final TextView delete = dialog.findViewById(R.id.button_delete);
                                final TextView cancel = dialog.findViewById(R.id.button_cancel);

                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The rescan broadcast targets this fixed folder under
                                        // external storage, not the deleted file itself.
                                        String scanPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/";
                                        // The path is the row's own at the time of the tap, since
                                        // earlier rows may have been removed since it was bound.
                                        final String path = filePaths.get(holder.getAdapterPosition());
                                        new File(path).delete();
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(scanPath))));

                                        // The spinner covers the two-second wait before the row is
                                        // removed from the list.
                                        final ACProgressFlower dialogCustom
                                                = new ACProgressFlower.Builder(context)
                                                .direction(100)
                                                .themeColor(Color.WHITE)
                                                .text("Please Wait..")
                                                .fadeColor(Color.DKGRAY).build();
                                        dialog.dismiss();
                                        dialogCustom.show();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Looks the path up again, as rows may have moved
                                                // during the wait.
                                                int index = filePaths.indexOf(path);
                                                filePaths.remove(index);
                                                notifyItemRemoved(index);
                                                // Rebinds the rows from the removed index onward, so
                                                // their bound positions and captured files follow
                                                // the shift.
                                                notifyItemRangeChanged(index, filePaths.size());
                                                // Hides the view directly as well as notifying the
                                                // adapter; binding shows it again once recycled.
                                                holder.itemView.setVisibility(View.GONE);
                                                dialogCustom.dismiss();
                                                Toast.makeText(context, "Deleted", Toast.LENGTH_LONG).show();
                                            }
                                        }, 2000);
                                    }
                                });

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel closes the dialog after half a second and changes
                                        // nothing else.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        }, 500);
                                    }
                                });

                                // A transparent window background lets the dialog layout's own
                                // shape show without the default frame.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                break;

                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });


        // Visibility is reset because a recycled holder may have been hidden after an earlier
        // delete.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.nameText.setText(new File(filePaths.get(position)).getName());

        // Duration is read synchronously on every bind, and the retriever is released right after
        // the one value is extracted.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(context, Uri.parse(this.filePaths.get(position)));
        String duration =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            metaRetriever.release();
        } catch (IOException ignored) {
        }
        // extractMetadata returns milliseconds as text; a missing value is shown as "00:00".
        // Worked example: 75500 ms gives 1 minute and 15 seconds, shown as "01:15".
        long millSecond = duration == null ? 0 : Integer.parseInt(duration);
        // Minutes wrap at 60, so a 3,900,000 ms file (65 min) shows "05:00".
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millSecond) % 60;
        // For 75500 ms, toSeconds gives 75, and 75 % 60 leaves 15 seconds.
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millSecond) % 60;
        // Both parts are zero-padded to two digits, so 5 minutes and 3 seconds shows as "05:03".
        String time = String.format("%02d:%02d", minutes, seconds);
        holder.durationText.setText(time);


    }

    @Override
    public void onBindViewHolder(Adapter_RecyclerList.ViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);


    }

    @Override
    public Adapter_RecyclerList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s_mycreation_item, viewGroup, false);

        return new Adapter_RecyclerList.ViewHolder(view);
    }


    /**
     * Looks up the row's views once, when the holder is created, so binds only set their text,
     * visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView optionsButton;
        public TextView nameText;
        public TextView durationText;
        public LinearLayout mainLayout;

        public ViewHolder(View view) {
            super(view);

            mainLayout = view.findViewById(R.id.audio_list_main);
            nameText = view.findViewById(R.id.txt_audio_name);
            // A TextView must be selected for a marquee to scroll, so long names can scroll if the
            // layout enables it.
            nameText.setSelected(true);
            durationText = view.findViewById(R.id.txt_audio_duration);
            optionsButton = view.findViewById(R.id.ic_Options);
        }
    }

    /**
     * Returns the position of the last bind, which may not be the row on screen or the one last
     * tapped.
     */
    public static int getCurrentPosition(Adapter_RecyclerList adapter) {
        return adapter.currentPosition;
    }


    public void delete_dialog(){

    }
}
