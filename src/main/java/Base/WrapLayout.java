/*
 * Works out a FlowLayout's preferred and minimum sizes by placing the visible children in rows
 * that wrap at the container's current width, so the reported size matches the rows actually
 * shown. Both sizes come from one pass, which differs only in whether each child's preferred or
 * minimum size is measured. addRow folds each finished row into the running total.
 */
package Base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred size is that of its rows as they wrap at the container's width, so
 * a toolbar in a BorderLayout grows to show every row.
 */
public class WrapLayout extends FlowLayout {

    public WrapLayout(int align) {
        super(align);
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // Before the first layout the width is 0, so nothing wraps.
            int targetWidth = target.getSize().width;
            if (targetWidth == 0) {
                targetWidth = Integer.MAX_VALUE;
            }
            Insets insets = target.getInsets();
            // The width left for rows, after the insets and one horizontal gap on each side. The
            // same margins are added back after the loop.
            int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);

            Dimension dim = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;
            for (Component m : target.getComponents()) {
                if (!m.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                // A child that does not fit starts a new row unless the current row is empty, so a
                // child wider than maxWidth still gets a row of its own.
                if (rowWidth + d.width > maxWidth && rowWidth > 0) {
                    addRow(dim, rowWidth, rowHeight);
                    rowWidth = 0;
                    rowHeight = 0;
                }
                if (rowWidth > 0) {
                    rowWidth += getHgap();
                }
                rowWidth += d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            // Closes the last row. With no visible child this adds nothing, and the size is only
            // the insets and gaps.
            addRow(dim, rowWidth, rowHeight);

            dim.width += insets.left + insets.right + getHgap() * 2;
            dim.height += insets.top + insets.bottom + getVgap() * 2;
            return dim;
        }
    }

    private void addRow(Dimension dim, int rowWidth, int rowHeight) {
        dim.width = Math.max(dim.width, rowWidth);
        // Vertical gaps go only between rows; the outer ones are added once at the end.
        if (dim.height > 0) {
            dim.height += getVgap();
        }
        dim.height += rowHeight;
    }
}
