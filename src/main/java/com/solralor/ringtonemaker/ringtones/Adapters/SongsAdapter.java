/*
 * Shows songs in a RecyclerView, with title, artist, duration and album art in each row. It also
 * gives the first letter of each title for the fast-scroll bubble. Taps on a row go to the
 * activity's onItemClicked, and taps on the row's overflow icon go to onPopUpMenuClickListener,
 * both with the adapter position. Album art loads asynchronously through Universal Image Loader
 * from a URI built from the song's album id. updateData replaces the list and redraws every row,
 * and a null list counts as empty.
 */
package com.solralor.ringtonemaker.ringtones.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.Models.SongsModel;
import com.solralor.ringtonemaker.ringtones.R;
import com.solralor.ringtonemaker.ringtones.Ringdroid.Utils;
import com.solralor.ringtonemaker.ringtones.Views.BubbleTextGetter;
import com.solralor.ringtonemaker.ringtones.rcutter.RingdroidSelectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ItemHolder> implements BubbleTextGetter {

    /**
     * Gets both kinds of click and supplies the application context for time formatting.
     */
    public RingdroidSelectActivity activity;
    public ArrayList<SongsModel> songs;

    public SongsAdapter(RingdroidSelectActivity activity, ArrayList<SongsModel> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        try {
            // The duration is read as milliseconds and shown in whole seconds, so "185000" is
            // shown as 185 s. Text that is not a number shows no duration.
            holder.durationView.setText(Utils.makeShortTimeString(activity.getApplicationContext()
                    , Integer.parseInt(songs.get(position).mDuration) / 1000));
        } catch (NumberFormatException ignored) {
            holder.durationView.setText("");
        }

        holder.titleView.setText(songs.get(position).mSongsName);

        holder.artistView.setText(songs.get(position).mArtistName);

        // The album id text is parsed to a long to build the art URI. resetViewBeforeLoading
        // clears a recycled row's old cover before the new one arrives, and the music icon shows
        // while loading and when loading fails. The memory cache keeps covers ready when rows
        // scroll back into view.
        ImageLoader.getInstance().displayImage(Utils.getAlbumArtUri(Long.parseLong(songs.get(position).mAlbumId)).toString()
                , holder.albumArtView
                , new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(R.drawable.ic_rawmusic)
                        .showImageOnLoading(R.drawable.ic_rawmusic)
                        .resetViewBeforeLoading(true)
                        .build());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (songs == null)
            return 0;
        return songs.size();
    }

    public void updateData(ArrayList<SongsModel> songs) {
        this.songs = songs;
        // Every row is rebound, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        try {
            return String.valueOf(songs.get(pos).mSongsName.charAt(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the title is empty or null, or the position is out of range, so the bubble
        // shows "-".
        return "-";
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView albumArtView, overflowView;
        public TextView titleView, artistView, durationView;

        public ItemHolder(View itemView) {
            super(itemView);
            albumArtView = itemView.findViewById(R.id.album_art_image_view);
            titleView = itemView.findViewById(R.id.song_name);
            artistView = itemView.findViewById(R.id.artist_name);
            durationView = itemView.findViewById(R.id.song_duration);
            overflowView = itemView.findViewById(R.id.overflow);

            // The overflow icon and the whole row share this listener, and onClick tells them
            // apart by view id.
            overflowView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap on the overflow icon opens the pop-up menu, and a tap anywhere else in the row
            // selects the song.
            if (view.getId() != R.id.overflow)
                activity.onItemClicked(getAdapterPosition());
            else
                activity.onPopUpMenuClickListener(view, getAdapterPosition());
        }
    }
}
