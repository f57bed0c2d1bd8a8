/*
 * Contract for items that render themselves onto a supplied Canvas.
 */
package com.ralvomex.yeuvn.customview.drawitems;

import android.graphics.Canvas;

public interface IDraw {
    void onDraw(Canvas canvas);
}
