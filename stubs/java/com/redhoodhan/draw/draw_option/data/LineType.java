// Stand-in for the Draw library (com.github.redhoodhan:draw, not served): a canvas that draws the finger
// strokes in one brush colour and size, with undo and redo.

package com.redhoodhan.draw.draw_option.data;

public enum LineType {
    SIGNING
}
