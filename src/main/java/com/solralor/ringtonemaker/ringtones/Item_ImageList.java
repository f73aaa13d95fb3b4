package com.solralor.ringtonemaker.ringtones;

/**
 * One image row of Activity_Playing.TRigntone_Adapter: the drawable resource it shows.
 */
public class Item_ImageList {

    /**
     * A drawable resource ID, as R.drawable gives it.
     */
    public int image_ID;

    public Item_ImageList(int image_ID) {
        this.image_ID = image_ID;
    }

    public int getImage_ID() {
        return image_ID;
    }
}
