/*
 * Builds the row header of a JTable as a vertical split container with one header component per
 * table row. The constructor stores the model's row count, sums the rows' heights for the
 * preferred size, installs a RowHeaderLayout and fills the container through init. Each split bar
 * it creates gets an ascending index, a link to the bar created before it and a RowResizeListener.
 * calculateHeightAndRevalidate recomputes the stored height when row heights change.
 */
package com.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class CTableRowHeader extends SplitContainer {
  JTable _table;

  /**
   * _elementSize is the model row count taken at construction and is not updated afterwards;
   * _width is the preferred width until setWidth.
   */
  int _elementSize, _width = 20;

  int _height;

  RowHeaderLayout _layout;

  boolean _isSameHeight = false;

  static boolean _isOlderThan13 = com.a.b.WidgetUtil.isOlderThanJDK13();

  int _rowHeaderAlignment = JLabel.LEFT;

  /**
   * Index for the next split bar; it grows by one per bar created.
   */
  int _splitBarIndex = 0;

  /**
   * The most recently created bar, handed to the next bar as its previous one.
   */
  com.a.a.SplitBar _previousBar;

  public CTableRowHeader(JTable table) {
    this(table, null, SwingConstants.LEFT);

  }



  /**
   * Each entry of v serves one row: a Component is used as it is, anything else by its toString
   * text; a null v numbers the rows from 1.
   */
  public CTableRowHeader(JTable table, List v, int rowHeaderAlignment) {
    super(JSplitPane.VERTICAL_SPLIT,0);
    _rowHeaderAlignment = rowHeaderAlignment;
    _elementSize = table.getModel().getRowCount();
    _table = table;
    // _table must already be set, since getTotalHeight reads row heights from it; _isSameHeight is
    // still false here, so the heights are summed row by row.
    _height = getTotalHeight();
    _layout = new RowHeaderLayout(this);
    setLayout(_layout);
    init(v);
  }


  /**
   * Only changes how getTotalHeight computes; the stored _height stays until
   * calculateHeightAndRevalidate runs.
   */
  public  void setSameHeight(boolean same) {
    _isSameHeight = same;
  }


   public boolean isSameHeight() {
     return _isSameHeight;
   }

  /**
   * With _isSameHeight, per-row heights are ignored: 3 rows at the uniform height 16 give 48.
   */
  public int getTotalHeight() {
    if(_isSameHeight) return getRowHeight() * _elementSize;
    int total = 0;
    for(int i = 0; i < _elementSize; ++i) {
     total += getRowHeight(i);
    }
    return total;
  }

  public Dimension getPreferredSize() {
    return new Dimension(_width, _height);
  }

  private void init(List v) {
    int calcSize = 0;
    if(v != null) {
      calcSize = v.size();
    }
    // If v has fewer entries than the table has rows, the later rows get no component; extra
    // entries in v are ignored.
    for(int i = 1; i <= _elementSize; ++i) {
      RowHeaderLabel label;

      if(v == null) {
        label = new RowHeaderLabel(this, ""+ i);
        addComponent(label);
      } else if(i <= calcSize) {
        Object obj = v.get(i - 1);
        String tip = null;

        // Components are styled like the table header and added without any tooltip parsing.
        if(obj instanceof Component) {
          setHeaderComponentProp((Component)obj);
          addComponent((Component)obj);
          continue;
        }
        // text after "<TIP>" becomes the tooltip
        String value = obj.toString();
        int tipIndex = value.indexOf("<TIP>");
        // tipIndex > 0 keeps a marker at index 0 as plain text; "Row A<TIP>Help" gives the text
        // "Row A" and the tooltip "Help", 5 being the marker's length.
        if (tipIndex > 0) {
          tip = value.substring(tipIndex + 5);
          value = value.substring(0,tipIndex);
        }
        label = new RowHeaderLabel(this, ""+ value);
        if (tip != null) {
          label.setToolTipText(tip);
        }
        addComponent(label);
      }
    }
    addComponent(null);
  }

  /**
   * Numbers bars in creation order and chains each one to the bar created before it.
   */
  com.a.a.SplitBar createSplitBar(){
    com.a.a.SplitBar spl = super.createSplitBar();
    spl.setIndex(_splitBarIndex ++);
    spl.setPreviousBar(_previousBar);
    spl.addListener(new RowResizeListener(this));
    spl.setLowerBoundary(true);
    _previousBar = spl;
    return spl;
  }

  public void calculateHeightAndRevalidate() {
    _height = getTotalHeight();
    revalidate();
  }

  /**
   * Falls back to 16 without a table; on the older-JDK path the row margin is added to the table's
   * row height.
   */
  public int getRowHeight() {
    if(_table == null) return 16;
    int height = _table.getRowHeight();
    if(com.a.b.WidgetUtil.isOlderThanJDK13()) {
      height += _table.getRowMargin();
    }
    return height;
  }


  public int getRowHeight(int index) {
    if(_table == null) return 16;

    int rowH;
    // On the older-JDK path every row gets the same height from getRowHeight().
    if(_isOlderThan13) {
      rowH = getRowHeight();
    } else {
      rowH = _table.getRowHeight(index);
    }

    return rowH;
  }

  /**
   * Copies the table header's colours and font onto the component; JComponents also become opaque
   * and get the header cell border, and labels and buttons get the configured horizontal
   * alignment.
   */
  private void setHeaderComponentProp(Component component) {
        JTableHeader header = _table.getTableHeader();

        if (component instanceof JComponent) {
          JComponent jc = (JComponent)component;
          jc.setOpaque(true);
          jc.setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
          if (component instanceof JLabel) {
              ((JLabel)component).setHorizontalAlignment(_rowHeaderAlignment);
          } else if (component instanceof JButton) {
            ((JButton)component).setHorizontalAlignment(_rowHeaderAlignment);
          }
          component.setForeground(header.getForeground());
          component.setBackground(header.getBackground());
        } else {
          component.setForeground(header.getForeground());
          component.setBackground(header.getBackground());

        }
        component.setFont(header.getFont());


  }

  public void setWidth(int width) {
        _width = width;
  }

  public void setValueAt(JComponent newComp, int index) {
    // Row index maps to child position index*2, so row 2 is child 4; the new component is passed
    // with the old one to addSplitComponent before the old one is removed.
    Component compToRemove = getComponent(index * 2);
    addSplitComponent(newComp,compToRemove);
    removeComponent(compToRemove);

    setHeaderComponentProp(newComp);
  }
  /**
   * Gives other classes in the package access to the private header styling.
   */
  static void applyHeaderProp(CTableRowHeader rowHeader, Component component) {
        rowHeader.setHeaderComponentProp(component);
  }
}
