/*
 * Holds one row of the ringtone list: a display title, an optional name, and a numeric playback
 * state. The adapter reads the state to pick the row's icon and changes it as playback is toggled.
 */
package com.solralor.ringtonemaker.ringtones;

public class Model_Ringtone {

    // 1 = idle, 2 = paused, 3 = playing
    public int state;

    public String ringName;

    public String ringtoneTitle;

    public Model_Ringtone() {
    }

    /**
     * Sets all three fields at once; the list screens use the empty constructor and setters
     * instead.
     */
    public Model_Ringtone(String title,String ringname,int state) {
        this.ringtoneTitle = title;
        this.ringName = ringname;
        this.state = state;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
