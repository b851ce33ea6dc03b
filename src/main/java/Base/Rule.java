package Base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * Ruler header for the drawing scroll pane: orientation 0 runs along the top, 1 down the side.
 * Metric rulers mark each centimetre, the step of the drawing grid; others mark each inch.
 */
public class Rule extends JComponent {

    public static final int HORIZONTAL = 0;
    public static final int SIZE = 35;
    private int orientation;
    private int increment;
    private String unit;

    public Rule(int orientation, boolean metric) {
        this.orientation = orientation;
        int inch = Toolkit.getDefaultToolkit().getScreenResolution();
        increment = metric ? (int) (inch / 2.54) : inch;
        unit = metric ? " cm" : " in";
    }

    public void setPreferredHeight(int ph) {
        setPreferredSize(new Dimension(SIZE, ph));
        revalidate();
    }

    public void setPreferredWidth(int pw) {
        setPreferredSize(new Dimension(pw, SIZE));
        revalidate();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle drawHere = g.getClipBounds();
        g.setColor(new Color(230, 163, 4));
        g.fillRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);
        g.setFont(new Font("SansSerif", Font.PLAIN, 10));
        g.setColor(Color.BLACK);

        // Marks from the last one before the clip to the first one past it.
        int start, end;
        if (orientation == HORIZONTAL) {
            start = (drawHere.x / increment) * increment;
            end = ((drawHere.x + drawHere.width) / increment + 1) * increment;
        } else {
            start = (drawHere.y / increment) * increment;
            end = ((drawHere.y + drawHere.height) / increment + 1) * increment;
        }
        for (int i = start; i < end; i += increment) {
            String text = (i == 0) ? "0" + unit : Integer.toString(i / increment);
            if (orientation == HORIZONTAL) {
                g.drawLine(i, SIZE - 1, i, SIZE - 11);
                g.drawString(text, i + 2, 21);
            } else {
                g.drawLine(SIZE - 1, i, SIZE - 11, i);
                g.drawString(text, 9, i + 12);
            }
        }
    }
}
