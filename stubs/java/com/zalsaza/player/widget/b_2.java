package com.zalsaza.player.widget;

import android.os.Message;

/**
 * Player events of VideoView; what 4 means playback reached the end.
 */
public interface b_2 {
    void a(Message msg);
}
