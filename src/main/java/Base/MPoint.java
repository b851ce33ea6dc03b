package Base;

import java.awt.Point;

/**
 * A point on the drawing. add and sub give new points and leave this one unchanged.
 */
public class MPoint extends Point {

    public MPoint(int x, int y) {
        super(x, y);
    }

    public MPoint(MPoint p) {
        super(p.x, p.y);
    }

    public MPoint add(MPoint p) {
        return new MPoint(x + p.x, y + p.y);
    }

    public MPoint sub(MPoint p) {
        return new MPoint(x - p.x, y - p.y);
    }

    /**
     * A pin spot is clicked when p lies within 5 pixels on both axes, as Track.isGrid tests.
     */
    public boolean isClicked(MPoint p) {
        return Math.abs(p.x - x) <= 5 && Math.abs(p.y - y) <= 5;
    }

    public boolean isZero() {
        return x == 0 && y == 0;
    }
}
