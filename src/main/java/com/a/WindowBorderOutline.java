package com.a;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

 /**
 * This class represents a border of a window.
 */
class WindowBorderOutline {
    /**
     * The side numbers are not in screen order: TOP 1, LEFT 2, BOTTOM 3, RIGHT 4.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 3;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    /**
     * getSide returns this for any other object, null included.
     */
    public static final int UNKOWN = -1;
    // variable should always be 4 comonents
    q _top;
    q _left;
    /**
     * The right and left edges are only as tall as the area, while top and bottom also span both
     * corners.
     */
    q _right;
    q _bottom;
    // variable to save the location of this components
    int _x, _y;
    // size of the (sub-)component which this borders places on
    private Dimension _size = new Dimension(0, 0);
    // thickness of the border lines
    private int _lineWidth = 2;
    // the color of the line
    Color borderColor = Color.blue;
	
    /**
     * Create a new line with default properties.
     */
    WindowBorderOutline (Frame jframe) {
		// The four edges are created together, each on the given frame, and the methods below
		// assume none is null.
		this._top = new q(jframe);
		this._left = new q(jframe);
		this._right = new q(jframe);
		this._bottom = new q(jframe);
    }

    public boolean isVisible() {
		// Only the top edge is checked, so the edges are assumed to share visibility through
		// setVisible and show.
		return this._top.isVisible();
    }

    /**
     * @return Returns <code>{@link #TOP}</code>, <code>{@link #BOTTOM}
     * </code>, <code>{@link #LEFT}</code>, <code>{@link #RIGHT}</code> or
     * <code>{@link #UNKOWN}</code>
     */
    public int getSide(Object o) {
		// Matching is by identity, so only the edge objects themselves are recognized, for
		// instance the source of a mouse event.
		if (o == this._top)
		    return TOP;
		else if (o == this._left)
		    return LEFT;
		else if (o == this._right)
		    return RIGHT;
		else if (o == this._bottom)
		    return BOTTOM;
		else
		    return UNKOWN;
    }

    /**
     * Sets the Border color of this Borders' components.
     */
    public void setBorderColor(Color color) {
		// The color is kept here as well, so getBorderColor works without asking the edges.
		this.borderColor = color;
		this._top.setBorderColor(color);
		this._left.setBorderColor(color);
		this._right.setBorderColor(color);
		this._bottom.setBorderColor(color);
    }

    /**
     * Sets the Border of this Borders components.
     */
    public void setBorder(Border border) {
		// The border is not stored here; getBorder reads it back from the top edge.
		this._top.setBorder(border);
		this._left.setBorder(border);
		this._right.setBorder(border);
		this._bottom.setBorder(border);
    }

    /**
     * Returns the <code>{@link Border}</code> currently specified for the
     * component on the <code>{@link #TOP}</code> side.
     */
    public Border getBorder() {
		// Only the top edge is read, because setBorder gives all four edges the same border.
		return this._top.getBorder();
    }

    /**
     * Returns the <code>{@link Color}</code> currently specified for the
     * Border of the components.
     */
    public Color getBorderColor() {
		// This is the last color given to setBorderColor, blue until then. A color set directly on
		// an edge is not reflected here.
		return this.borderColor;
    }

    /**
     * Sets the width of the line, default is 2 pixels.
     */
    public void setLineWidth(int lineWidth) {
		// A new width takes effect only on the next applySize or setLocation call.
		this._lineWidth = lineWidth;
    }

    /**
     * Sets size of this line(borders).
     */
    public void setSize(Dimension size) {
		// setSize always repositions the edges, while applySize with false only resizes them.
		this.applySize(size, true);
    }

    /**
     * Sets size of this line(borders).
     * 
     * @param relocate should we also set the location?
     */
    void applySize(Dimension size, boolean relocate) {
		// The size given is the inner area; the edges sit outside it. The Dimension is kept, not
		// copied, so a change to it by the caller changes getSize.
		this._size = size;
		// size must not be null.
		int height = size.height;
		int width = size.width;
		// Top and bottom add the line width on both ends to cover the corners: a 100x50 area with
		// width 2 gives 104x2 top and bottom and 2x50 sides.
		this._top.setSize(width + this._lineWidth + this._lineWidth, this._lineWidth);
		this._bottom.setSize(width + this._lineWidth + this._lineWidth, this._lineWidth);
		this._left.setSize(this._lineWidth, height);
		this._right.setSize(this._lineWidth, height);
		// Relocation uses the stored x and y so the edges stay around the same origin after a
		// resize.
		if (relocate)
		    this.setLocation(this._x, this._y);
    }

    /**
     * The stored Dimension itself is returned. A caller that changes it alters where the next
     * setLocation puts the right and bottom edges without resizing any edge.
     */
    public Dimension getSize() {
		return this._size;
    }

    /**
     * @return The location of the TOP element.
     */
    public Point getLocation() {
		// The top edge sits at x - lineWidth, y - lineWidth, so this is not the value given to
		// setLocation.
		return this._top.getLocation();
    }

    /**
     * Sets the location of the four subcomponents.
     */
    public void setLocation(Point p) {
		// p must not be null. Only its coordinates are used, and the Point itself is not kept.
		this.setLocation(p.x, p.y);
    }

    /**
     * Sets the location of the four subcomponents.
     */
    public void setLocation(int x, int y) {
		// The point given is the top left of the inner area: at (10, 20) with size 100x50 and
		// width 2, top is at (8, 18), right at (110, 20) and bottom at (8, 70).
		this._top.setLocation(x - this._lineWidth, y - this._lineWidth);
		this._left.setLocation(x - this._lineWidth, y);
		// Before any setSize the size is 0x0, so the right edge lands at (x, y) and the bottom
		// edge at (x - lineWidth, y).
		this._right.setLocation(x + this.getSize().width, y);
		this._bottom.setLocation(x - this._lineWidth, y + this.getSize().height);
		// Stored so applySize can put the edges back around the same area.
		this._x = x;
		this._y = y;
    }

    /**
     * Causes the Border's components to be repainted.
     */
    public void repaint() {
		this._top.repaint();
		this._left.repaint();
		this._right.repaint();
		this._bottom.repaint();
    }

    /**
     * Refreshes the Border's components.
     */
    public void refresh() {
		// Layout is validated before repainting so the repaint uses the new layout.
		this.validate();
		this.repaint();
    }

    /**
     * Makes the <code>Borders</code> visible. 
     */
    public void show() {
		this._top.show();
		this._left.show();
		this._right.show();
		this._bottom.show();
    }

    /**
     * Sets the visibility of the <code>Borders</code>. 
     */
    public void setVisible(boolean visible) {
		this._top.setVisible(visible);
		this._left.setVisible(visible);
		this._right.setVisible(visible);
		this._bottom.setVisible(visible);
    }

    /**
     * Disposes the <code>Borders</code>' components.
     */
    public void dispose() {
		this._top.dispose();
		this._left.dispose();
		this._right.dispose();
		this._bottom.dispose();
    }

    public void addMouseListener(MouseListener listener) {
		// The same listener is added to all four edges; getSide on the event source tells which
		// edge fired.
		this._top.addMouseListener(listener);
		this._left.addMouseListener(listener);
		this._right.addMouseListener(listener);
		this._bottom.addMouseListener(listener);
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
		this._top.addMouseMotionListener(listener);
		this._left.addMouseMotionListener(listener);
		this._right.addMouseMotionListener(listener);
		this._bottom.addMouseMotionListener(listener);
    }

    /**
     * Set the cursor image of the <code>Window</code>'s subcomponents.
     */
    public void setCursor(Cursor cursor) {
		// One cursor is used for all four edges.
		this._top.setCursor(cursor);
		this._left.setCursor(cursor);
		this._right.setCursor(cursor);
		this._bottom.setCursor(cursor);
    }

    /**
     * Validates the layout the <code>Components</code>.
     */
    public void validate() {
		this._top.validate();
		this._left.validate();
		this._right.validate();
		this._bottom.validate();
    }

    /**
     * Invalidates the layout the <code>Components</code>.
     */
    public void invalidate() {
		this._top.invalidate();
		this._left.invalidate();
		this._right.invalidate();
		this._bottom.invalidate();
    }
}
