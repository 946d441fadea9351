/*
 * Implementations get the same Canvas the view draws with, so whatever they paint lands in that
 * frame.
 */
package com.zalsaza.render;

import android.graphics.Canvas;

/**
 * Draws over a preview view from its onDraw.
 */
public interface DrawCallback {
    void draw(Canvas canvas);
}
