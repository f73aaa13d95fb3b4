package com.solralor.ringtonemaker.ringtones.Models;

/**
 * One contact row of the chooser: the contact's _ID and display name.
 */
public class ContactsModel {

    /**
     * Kept as text, as the cursor's getString gives the _ID.
     */
    public String mContactId;
    public String mName;

    public ContactsModel(String mContactId, String mName) {
        this.mContactId = mContactId;
        this.mName = mName;
    }
}
