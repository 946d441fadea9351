// Stand-in for the media SDK's player event listener (of the VideoView stand-in).
package com.zalsaza.player.widget;

import android.os.Message;

/**
 * Player events of VideoView; what 4 means playback reached the end.
 */
public interface b_2 {
    void a(Message msg);
}
