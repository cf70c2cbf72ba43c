package com.a;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Column header, extends
 * the de class.
 * It adds the ability to sort in ascending order by
 * <p>1) clicking once on the column, clicking again puts
 *    the column in descending order.
 *
 */
/* package */ class SortableColumnHeader extends de {

  /** 1 = ascending, -1 = isDescending(), 0 = not sorted. */
  int    isSorted = 0;

  /** The JPanel containing the actual cells for this column. */
  JPanel body;

  /** Used to size this column interactively. */
  boolean isSizingColumn;

  /** Fixed width column. */
  boolean isFixedWidth;

  /** Colored column. */
  boolean isColored;

    /**
     * New headers accept sorting until setSortEnabled(false) is called.
     */
    boolean sortEnabled = true;

  /** Here rather than relying on JComponent.getWidth(). */
  int width;

  final ud owner;

  /**
   * Class constructor creates the column header.
   * @param owner ud
   * @param body  JPanel
   * @param title String
   * @param alignment int
   */
  public SortableColumnHeader(final ud owner, final JPanel body, final String title, int alignment) {
    // Same as the full constructor with no icon.
    this(owner, body, title, null, alignment);
  }

  /**
   * Creates the column header
   * @param owner ud
   * @param body JPanel
   * @param title String
   * @param icon Icon
   * @param alignment int
   */
  public SortableColumnHeader(final ud owner, JPanel body, String title, Icon icon, int alignment) {
    // The body panel is handed to de as its content; the header adds no extra components of its
    // own.
    super(body, title, icon, null, null, false);
    this.owner = owner;

    this.body = body;

    // The title bar is set up below so that it stays fixed in the header: it cannot float, leave
    // its docking station or be closed.
    ae titleBar = _titleBar;

    titleBar.setFloatable(false);
    titleBar.setDrawRectWhenMousePressed(false);
    titleBar.setCanLeaveDockingStation(false);
    titleBar.removeCloseWindowButton();
    titleBar.setAddCloseButton(false);
    titleBar.setColors(null, null, null, null);
    // Foreground, background and font are copied from ud.EMPTY_LABEL so every column header
    // matches it.
    titleBar._clabelctl.setForeground(ud.EMPTY_LABEL.getForeground());
    titleBar._clabelctl.setBackground(ud.EMPTY_LABEL.getBackground());
    titleBar._clabelctl.setFont(ud.EMPTY_LABEL.getFont());
    // The alignment applies only to the title label, not to the cells in the body.
    titleBar._clabelctl.setHorizontalAlignment(alignment);

    // The border comes from the current look and feel. UIManager returns null when the key is
    // missing, and the title bar then gets no border.
    Border border = UIManager.getBorder("TableHeader.cellBorder");

    titleBar.setBorder(border);

    // Clicks on the title bar go to ColumnSortListener, which has both the owner and this column.
    titleBar.addMouseListener(new ColumnSortListener(owner, this));
  }

  /**
   * Gets the preferred width for this column.
   * @return int
   */
  @Override
  public int getWidth() {
    // Returns the stored width, which setBounds and setWidth keep current, rather than the
    // component's own width.
    return width;
  }

  /**
   * Used to set the preferred width for this column.
   * @param width int
   */
  public void setWidth(int width) {
    // Negative widths are stored as their size, so -40 is stored as 40. When jc.z is set, the
    // width is left unchanged.
    if (jc.z == false) {
      if (width < 0) {
        width = -width;
      }

      this.width = width;
    }
  }

  /**
   * Also records the width.
   * @param x int
   * @param y int
   * @param w int
   * @param h int
   */
  @Override
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    // Records the width so that getWidth follows the layout.
    setWidth(w);
  }

  /**
   * Also records the width.
   * @param x Rectangle
   */
  @Override
  public void setBounds(Rectangle x) {
    super.setBounds(x);
    // x must not be null. Its width is recorded the same way as in the four-argument form.
    setWidth(x.width);
  }

  /**
   * Used by drag drop routines.
   * @param flag boolean
   */
  public void setSizingColumn(boolean flag) {
    // Clearing the flag returns here. Only setting it turns off title bar dragging, and nothing in
    // this method turns dragging back on.
    if (jc.z == false) {
      isSizingColumn = flag;

      if (flag == false) {
        return;
      }
    }

    // When jc.z is set, dragging is turned off for either flag value and isSizingColumn keeps its
    // old value.
    _titleBar.setDraggable(false);
  }

  /**
   * True if the mouse drag has been started that interactively
   * sizes this column.
   * @return boolean
   */
  public boolean isSizingColumn() {
    return isSizingColumn;
  }

  /**
   * True if user cannot size this column.
   * @param flag boolean
   */
  public void setFixedWidth(boolean flag) {
    isFixedWidth = flag;
  }

  /**
   * True if user cannot size this column.
   * @return boolean
   */
  public boolean isFixedWidth() {
    return isFixedWidth;
  }

  /**
   * If true, this is a colored header.
   * @param flag boolean
   */
  public void setColored(boolean flag) {
    isColored = flag;
  }

  /**
   * If true, this is a colored header.
   * @return boolean
   */
  public boolean isColored() {
    return isColored;
  }

  /**
   * Returns the panel holding the actual cells for this column.
   * @return JPanel
   */
  public JPanel getBody() {
    return body;
  }

  /**
   * Convenience method returns this body's cells.
   * @return Component[]
   */
  public Component[] getCells() {
    // Throws NullPointerException when the header was built with a null body.
    return body.getComponents();
  }

  /**
   * Removes the little sort direction icon.
   */
  public void removeSortIcon() {
    // Nothing to remove when the column is unsorted.
    if (jc.z == false) {
      if (isSorted == 0) {
        return;
      }
    }

    ae titleBar = _titleBar;

    // The comparison is by identity, so an icon that is equal to a ud arrow but is a different
    // object counts as another icon and is kept.
    Icon icon = titleBar._clabelctl.getIcon();

    // Only the arrow icons are swapped for ud.NO_ARROW; any other icon the header shows is kept.
    if ((icon == ud.UP_ARROW) || (icon == ud.DOWN_ARROW)) {
      titleBar._clabelctl.setIcon(ud.NO_ARROW);
    }

    // The column counts as unsorted even if no arrow was showing.
    isSorted = 0;
  }

  public void setSortEnabled(boolean x) {
      sortEnabled = x;
  }

  public boolean isSortEnabled() {
      return sortEnabled;
  }

  /**
   * This draws that little sort direction icon in the column header.
   * @param flag boolean, true=up arrow, false = down arrow
   */
  public void setSortIcon(boolean flag) {
      // jc.z is read once per call. Only the icon changes here and isSorted is left as it is;
      // flipSortOrder likewise leaves the icon alone.
      boolean z = jc.z;
    ae titleBar = _titleBar;

    // Icons are compared by identity against the shared ud arrow icons.
    Icon icon = titleBar._clabelctl.getIcon();

    // Only replaces a missing icon or one of the sort arrows.
    if ((icon == ud.UP_ARROW) || (!z && ((icon == null) || (icon == ud.DOWN_ARROW) || (icon == ud.NO_ARROW)))) {
        if (flag) { // true
            titleBar._clabelctl.setIcon(ud.UP_ARROW);
            if (z) {
                titleBar._clabelctl.setIcon(ud.DOWN_ARROW);
            }
        }
        else {
            // A false flag always gives the down arrow whenever the icon is replaced.
            titleBar._clabelctl.setIcon(ud.DOWN_ARROW);
        }
        // text left of the arrow
        titleBar._clabelctl.setHorizontalTextPosition(SwingConstants.LEFT);
    }
  }

  /**
   * Toggles sort direction.
   */
  public void flipSortOrder() {
      // The order goes unsorted, then ascending (1), then descending (-1), then ascending again.
      // Once sorted, a column never goes back to 0 this way; only removeSortIcon resets it.
      boolean z = jc.z;
    if (isSorted == 0) {
      isSorted = 1; // default is ascending
      if (z == false) return;
    }

    if (isSorted == 1) { // ascending becomes descending
      isSorted = -1;
      if (z == false) return;
    }

    // With jc.z false, this line is reached from -1 and from any value other than 0 and 1, and all
    // of them become ascending.
    isSorted = 1; // go back to ascending
  }

  /**
   * Tests sort direction. Defaults to false.
   * @return boolean
   */
  public boolean isDescending() {
    // True only when isSorted is -1; unsorted and ascending both give false.
    return ((isSorted == -1) ? true : false) != false;
  }
}
