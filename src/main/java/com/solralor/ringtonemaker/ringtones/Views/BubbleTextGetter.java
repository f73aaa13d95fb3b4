package com.solralor.ringtonemaker.ringtones.Views;

/**
 * Interface of text getters that supply the text shown in a scroller bubble
 * for the items of a RecyclerView adapter.
 */

public interface BubbleTextGetter {

    /**
     * Returns the text to show in the scrolling bubble for the given item.
     *
     * @param position of the item in your RecyclerView
     * @return text to show in the bubble for the desired position
     */
    String getTextToShowInBubble(int position);

}
