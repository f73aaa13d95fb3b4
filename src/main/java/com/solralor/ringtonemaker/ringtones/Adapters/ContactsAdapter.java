/*
 * Lists contacts in a RecyclerView, one row per contact, showing the name and a one-letter badge
 * on a colored background. Row taps are passed to the choosing activity by adapter position.
 * updateData swaps in a new list and redraws every row, and a null list counts as empty.
 */
package com.solralor.ringtonemaker.ringtones.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.Models.ContactsModel;
import com.solralor.ringtonemaker.ringtones.R;
import com.solralor.ringtonemaker.ringtones.Ringdroid.Utils;
import com.solralor.ringtonemaker.ringtones.rcutter.Activity_ChooseContact;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ItemHolder> {

    /**
     * Gets row clicks through onItemClicked and supplies the context for the badge color.
     */
    public Activity_ChooseContact activity;
    public ArrayList<ContactsModel> contacts;

    public ContactsAdapter(Activity_ChooseContact activity, ArrayList<ContactsModel> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.nameView.setText(contacts.get(position).mName);
        try {
            // The badge is the first character of the name. An empty or null name throws here, and
            // the catch leaves the badge blank with color 0, which is fully transparent.
            holder.letterView.setText(String.valueOf(contacts.get(position).mName.charAt(0)));
            holder.letterView.setBackgroundColor(Utils.getMatColor(activity.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.letterView.setText("");
            holder.letterView.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before contacts are loaded.
        if (contacts == null)
            return 0;
        return contacts.size();
    }

    public void updateData(ArrayList<ContactsModel> contacts) {
        this.contacts = contacts;
        // Every row is rebound, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, letterView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            letterView = itemView.findViewById(R.id.one_letter);
            // The whole row is the click target, and the holder is its own listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so it matches the current list even after
            // the row was recycled.
            activity.onItemClicked(getAdapterPosition());
        }
    }
}
