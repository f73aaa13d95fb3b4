// Stand-in for the audio visualizer view (com.gauravk.audiovisualizer), which no registry serves:
// a renderer, so here a plain view that draws nothing for the player's session.
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleLineVisualizer extends View {
    public CircleLineVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, while the library view draws this session's audio.
     */
    public void setAudioSessionId(int audioSessionId) {
    }

    public void release() {
    }
}
