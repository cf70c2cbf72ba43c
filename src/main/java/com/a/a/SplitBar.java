package com.a.a;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Split bar after a pane of a split container. Dragging the bar, or the lower edge of its pane
 * when that edge is a boundary, resizes the pane; dragging the upper edge of the pane moves the
 * previous bar.
 */
public class SplitBar extends JComponent implements MouseListener, MouseMotionListener {

    /**
     * Told the new size of the pane while the bar is dragged.
     */
    public interface Listener {
        /**
         * size is at least 1, in pixels along the split direction.
         */
        void barMoved(SplitBar bar, int size);
    }

    /** Distance from a pane edge, in pixels, at which the edge can be dragged. */
    private static final int EDGE = 3;

    private final int _orientation;
    private Component _associatedComponent;
    private int _index;
    private SplitBar _previousBar;
    private boolean _isLowerBoundary;
    private final List<Listener> _listeners = new ArrayList<Listener>();
    /** the bar moved by the current drag, this one or the previous one */
    private SplitBar _dragBar;
    private int _startPos;
    private int _startSize;

    /**
     * @param orientation JSplitPane.VERTICAL_SPLIT for panes stacked top to bottom,
     *        JSplitPane.HORIZONTAL_SPLIT for panes side by side
     */
    public SplitBar(int orientation) {
        _orientation = orientation;
        // The cursor direction is fixed by the orientation given here.
        setCursor(resizeCursor());
        // The bar listens to its own events. When it is also added as a listener to its pane,
        // events from the pane go through the edge checks in barAt.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void setAssociatedComponent(Component component) {
        _associatedComponent = component;
    }

    public void setIndex(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    public void setPreviousBar(SplitBar previousBar) {
        _previousBar = previousBar;
    }

    public void addListener(Listener listener) {
        _listeners.add(listener);
    }

    /**
     * true lets the lower (or right) edge of the pane be dragged like the bar itself.
     */
    public void setLowerBoundary(boolean isLowerBoundary) {
        _isLowerBoundary = isLowerBoundary;
    }

    private Cursor resizeCursor() {
        return Cursor.getPredefinedCursor(_orientation == JSplitPane.VERTICAL_SPLIT
                ? Cursor.S_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR);
    }

    private int along(Point p) {
        return _orientation == JSplitPane.VERTICAL_SPLIT ? p.y : p.x;
    }

    private int along(Dimension d) {
        return _orientation == JSplitPane.VERTICAL_SPLIT ? d.height : d.width;
    }

    /**
     * The bar whose drag a press at this point of the event source starts, or null.
     */
    private SplitBar barAt(MouseEvent e) {
        if (e.getSource() == this) {
            return this;
        }
        Component source = (Component) e.getSource();
        int pos = along(e.getPoint());
        // The lower edge is tested first. In a 100 pixel pane with the lower boundary set,
        // positions 97 and above drag this bar and positions below 3 drag the previous one.
        if (_isLowerBoundary && pos >= along(source.getSize()) - EDGE) {
            return this;
        }
        if (pos < EDGE) {
            // This is null when there is no previous bar, and then no drag starts.
            return _previousBar;
        }
        return null;
    }

    private void startDrag(Point screen) {
        _startPos = along(screen);
        // Sizes are measured from the pane's actual size at the press, not from its preferred
        // size.
        _startSize = _associatedComponent == null ? 0 : along(_associatedComponent.getSize());
    }

    private void drag(Point screen) {
        if (_associatedComponent == null) {
            return;
        }
        // With a start size of 200 and a start position of 500 on screen, the pointer at 450 gives
        // 150. Any result below 1 becomes 1.
        int size = Math.max(1, _startSize + along(screen) - _startPos);
        // When listeners exist they alone apply the size, and the pane is left unchanged here.
        if (_listeners.isEmpty()) {
            Dimension d = _associatedComponent.getPreferredSize();
            if (_orientation == JSplitPane.VERTICAL_SPLIT) {
                d.height = size;
            } else {
                d.width = size;
            }
            _associatedComponent.setPreferredSize(d);
            if (getParent() != null) {
                getParent().doLayout();
                getParent().repaint();
            }
            return;
        }
        for (int i = 0; i < _listeners.size(); i++) {
            _listeners.get(i).barMoved(this, size);
        }
    }

    private static Point onScreen(MouseEvent e) {
        Point p = e.getPoint();
        // Screen coordinates stay valid while the bar and its pane move during the drag.
        SwingUtilities.convertPointToScreen(p, (Component) e.getSource());
        return p;
    }

    public void mousePressed(MouseEvent e) {
        // The bar chosen at the press keeps the drag until release, even if the pointer leaves the
        // edge zone.
        _dragBar = barAt(e);
        if (_dragBar != null) {
            _dragBar.startDrag(onScreen(e));
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (_dragBar != null) {
            _dragBar.drag(onScreen(e));
        }
    }

    public void mouseReleased(MouseEvent e) {
        _dragBar = null;
    }

    public void mouseMoved(MouseEvent e) {
        if (e.getSource() != this) {
            ((Component) e.getSource()).setCursor(barAt(e) != null ? resizeCursor() : null);
        }
    }

    public void mouseExited(MouseEvent e) {
        // During a drag the resize cursor is kept when the pointer leaves.
        if (e.getSource() != this && _dragBar == null) {
            ((Component) e.getSource()).setCursor(null);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
