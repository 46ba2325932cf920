// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.java.awt;

public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
