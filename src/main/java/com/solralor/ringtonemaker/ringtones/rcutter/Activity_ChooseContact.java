/*
 * Lets the user pick a contact and makes the ringtone URI passed in the launching intent that
 * contact's custom ringtone. onCreate reads the URI and sets up the toolbar. It then fills a
 * RecyclerView with Utils.getContacts for an empty query. Each change to the search text queries
 * again and gives the new list to the adapter. onItemClicked writes the ringtone into the chosen
 * contact's row, shows a confirmation toast and closes the activity.
 */
package com.solralor.ringtonemaker.ringtones.rcutter;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralor.ringtonemaker.ringtones.Adapters.ContactsAdapter;
import com.solralor.ringtonemaker.ringtones.Models.ContactsModel;
import com.solralor.ringtonemaker.ringtones.R;
import com.solralor.ringtonemaker.ringtones.Ringdroid.Constants;
import com.solralor.ringtonemaker.ringtones.Ringdroid.Utils;

import java.util.ArrayList;

public class Activity_ChooseContact extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * The current, possibly filtered, list held by the adapter; it is replaced on every query
     * change, and onItemClicked indexes into it.
     */
    public ArrayList<ContactsModel> contacts;
    public ContactsAdapter contactsAdapter;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public SearchView searchView;
    public Uri ringtoneUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The launching intent must carry extras with a string under Constants.FILE_NAME; it is
        // parsed before any click can read ringtoneUri.
        this.ringtoneUri = Uri.parse(getIntent().getExtras().getString(Constants.FILE_NAME));

        setContentView(R.layout.activity_choose_contact);
        this.contacts = new ArrayList<>();

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(R.string.contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.contacts = Utils.getContacts(this,"");

        this.contactsAdapter = new ContactsAdapter(this, this.contacts);
        recyclerView.setAdapter(this.contactsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search view starts expanded rather than as an icon, and this activity receives each
        // text change.
        this.searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setQueryHint(getString(R.string.search_library));
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setIconified(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The index is a position in the current contacts list, so it must come from the list the
     * adapter last received.
     */
    public void onItemClicked(int index) {
        ContactsModel contact = this.contacts.get(index);

        // Targets a single row by appending the contact id to the contacts content URI; with no
        // selection given, only that row gets the ringtone URI string in its custom_ringtone
        // column.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.mContactId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("custom_ringtone", this.ringtoneUri.toString());
        getContentResolver().update(uri, contentValues, null, null);
        Toast.makeText(this, getResources().getText(R.string.success_contact_ringtone) + " " + contact.mName, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Sets contacts and the adapter data to the same list so positions stay aligned; returning
        // false keeps the SearchView's default handling.
        this.contacts = Utils.getContacts(this, query);
        this.contactsAdapter.updateData(this.contacts);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
