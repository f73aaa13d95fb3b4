package com.solralor.ringtonemaker.ringtones.Ringdroid;

/**
 * Keys for extras shared between screens.
 */
public class Constants {

    /**
     * Extra carrying the ringtone file's URI, as a string, into the contact chooser.
     */
    public static final String FILE_NAME = "contFilenm";
}
