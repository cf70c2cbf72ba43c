/*
 * Lays out components row by row in a grid whose column count follows from the row count, sizing
 * each column to its widest cell and each row to its tallest. Both size queries and
 * layoutContainer get their column widths and row heights from gridSize and cellSizes, so the
 * placed bounds match the reported preferred size.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Grid for label/field forms. Unlike GridLayout, each column is as wide as its widest component
 * and each row as high as its highest; extra width goes to the last column.
 */
public class FormGridLayout extends GridLayout
{
    public FormGridLayout(int rows, int cols, int hgap, int vgap)
    {
        super(rows, cols, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    /**
     * A non-zero row count fixes the columns to ceil(n / rows), so 7 components in 3 rows give 3
     * columns. With rows 0 the columns are fixed and the rows become ceil(n / cols). At least one
     * of each is kept, so an empty container still has a one-by-one grid.
     */
    private int[] gridSize(Container parent)
    {
        int n = parent.getComponentCount();
        int rows = getRows();
        int cols = getColumns();
        // as in GridLayout, a non-zero row count wins
        if (rows > 0)
            cols = Math.max(1, (n + rows - 1) / rows);
        else
            rows = Math.max(1, (n + cols - 1) / cols);
        return new int[] {rows, cols};
    }

    /**
     * Returns {column widths, row heights} from each component's minimum or preferred size.
     * Component i sits at row i / cols and column i % cols, so rows fill left to right.
     */
    private int[][] cellSizes(Container parent, boolean minimum)
    {
        int[] grid = gridSize(parent);
        int[] widths = new int[grid[1]];
        int[] heights = new int[grid[0]];
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Dimension d = minimum ? parent.getComponent(i).getMinimumSize()
                    : parent.getComponent(i).getPreferredSize();
            int row = i / grid[1];
            int col = i % grid[1];
            if (row >= heights.length)
                break;
            widths[col] = Math.max(widths[col], d.width);
            heights[row] = Math.max(heights[row], d.height);
        }
        return new int[][] {widths, heights};
    }

    private Dimension layoutSize(Container parent, boolean minimum)
    {
        synchronized (parent.getTreeLock())
        {
            int[][] sizes = cellSizes(parent, minimum);
            Insets in = parent.getInsets();
            // Total width is the insets, plus one hgap between each pair of columns, plus the
            // column widths. For example, widths 60 and 120 with hgap 5 and no insets give 185.
            // Height is built the same way from the row heights and vgap.
            int width = in.left + in.right + (sizes[0].length - 1) * getHgap();
            for (int i = 0; i < sizes[0].length; i++)
                width += sizes[0][i];
            int height = in.top + in.bottom + (sizes[1].length - 1) * getVgap();
            for (int i = 0; i < sizes[1].length; i++)
                height += sizes[1][i];
            return new Dimension(width, height);
        }
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            int[][] sizes = cellSizes(parent, false);
            int[] widths = sizes[0];
            int[] heights = sizes[1];
            Insets in = parent.getInsets();
            // Only surplus width is handed out, and all of it goes to the last column, so a field
            // there stretches. A parent narrower than the preferred width leaves columns at their
            // preferred widths, and the grid runs past the right edge. Row heights are never
            // stretched.
            int extra = parent.getWidth() - preferredLayoutSize(parent).width;
            if (extra > 0)
                widths[widths.length - 1] += extra;
            int y = in.top;
            for (int row = 0; row < heights.length; row++)
            {
                int x = in.left;
                for (int col = 0; col < widths.length; col++)
                {
                    int i = row * widths.length + col;
                    // The last row may be short. Its empty cells are skipped, but x still advances
                    // so the columns stay aligned.
                    if (i < parent.getComponentCount())
                        parent.getComponent(i).setBounds(x, y, widths[col], heights[row]);
                    x += widths[col] + getHgap();
                }
                y += heights[row] + getVgap();
            }
        }
    }
}
