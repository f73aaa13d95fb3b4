package com.solralor.ringtonemaker.ringtones.Models;

/**
 * One song of the cutter list, as the media store gives it; the duration is milliseconds as text.
 */
public class SongsModel {

    public String mSongsName;
    public String mArtistName;
    /**
     * Milliseconds as text; "185000" shows in the list as "3:05".
     */
    public String mDuration;
    public String mAlbumId;
    /**
     * The file path from the media store's DATA column; cutting and deleting both go by it.
     */
    public String mPath;

    public SongsModel(String mSongsName, String mArtistName, String mDuration, String mAlbumId, String mPath) {
        this.mSongsName = mSongsName;
        this.mArtistName = mArtistName;
        this.mDuration = mDuration;
        this.mAlbumId = mAlbumId;
        this.mPath = mPath;
    }
}
