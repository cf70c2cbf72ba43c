/*
 * Holds panes separated by split bars as alternating children (pane, bar, pane), laid out by a
 * SplitContainerLayout for the chosen orientation. addComponent appends a pane after a new bar
 * tied to the previous pane, while addSplitComponent inserts a pane and its bar before an existing
 * one; _components mirrors the panes alone, in the same order. Removing a pane also removes one
 * neighbouring bar, and removing the last child detaches this container and sends "Container gone"
 * to each registered pane.
 */
package com.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JSplitPane;

class SplitContainer extends com.a.GradientPanel {
  int _dividerSize, _orientation;

  /**
   * Filled only by registerListener; a pane registered twice is notified twice.
   */
  Vector _propertyChangeListeners = new Vector();;


  Vector _components = new Vector();

  /**
   * Cleared by the first addComponent call, even a null one; each later call creates a bar before
   * adding.
   */
  boolean _isFirstPane = true;

  boolean _isSplitBarTransparent = false;

  SplitContainer(int orientation, int dividerSize) {
    super();
    setLayout(new com.a.a.SplitContainerLayout(orientation));

    // The layout is already set when this check throws; dividerSize is stored without any check.
    if ((orientation != JSplitPane.HORIZONTAL_SPLIT) &&
	    (orientation != JSplitPane.VERTICAL_SPLIT)) {
          throw new IllegalArgumentException(
              "orientation must be one of " +
              "JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT");

    }
    _orientation = orientation;
    _dividerSize = dividerSize;

  }

  private void notifyAllListeners() {
    int size = _propertyChangeListeners.size();
    for (int i = 0; i < size; i++) {
      PropertyChangeListener pcl = (PropertyChangeListener)
                                                _propertyChangeListeners.get(i);
      PropertyChangeEvent PCE = new PropertyChangeEvent(this,
                                         "Container gone",
                                         this, null);
      pcl.propertyChange(PCE);
    }
  }

  void registerListener(Component c) {
    if (!(c instanceof PropertyChangeListener)) return;

    PropertyChangeListener comp = (PropertyChangeListener)c;
    _propertyChangeListeners.add(comp);
  }

  Component addSplitComponent(Component newCom, Component existCom) {
    addComponentBefore(newCom, existCom);
    registerListener(newCom);

    // Inserts newCom at existCom's position in the pane list to match its new child position; if
    // existCom is not a child, the index is -1 and the Vector insert throws.
    int existComIndex = _components.lastIndexOf(existCom);
    _components.add(existComIndex,newCom);

    // addComponentBefore put the new bar right after newCom, so this finds that bar and wires it
    // to the new pane.
    com.a.a.SplitBar bar = getAssociatedBar(newCom);
    bar.setAssociatedComponent(newCom);
    newCom.addMouseMotionListener(bar);
    newCom.addMouseListener(bar);

    return newCom;
  }
  // the split bar directly follows its component
  private com.a.a.SplitBar getAssociatedBar(Component comp) {
    Component barPrev = null;
    Component[] components = getComponents();
    int i;
    // barPrev is only a copy of comp, so the loop simply finds comp's index; when comp is last or
    // absent, reading index i + 1 throws.
    for (i = 0; i < components.length; i++) {
      barPrev = comp;
      if (barPrev == components[i]) {
         break;
      }
    }
    return (com.a.a.SplitBar)components[i + 1];
  }
  Component addComponent(Component component) {
    com.a.a.SplitBar spl = null;
    // The bar is added before the new pane, so children alternate pane, bar, pane, and the bar
    // listens for mouse events on the pane it belongs to.
    if (!_isFirstPane) {
      spl = createSplitBar();
      spl.setAssociatedComponent(_previousComp);
      _previousComp.addMouseListener(spl);
      _previousComp.addMouseMotionListener(spl);
    }
    _isFirstPane = false;
    if (component == null)
     return null;
    super.add(component);
    _components.add(component);

    _previousComp = component;
    registerListener(component);

    return component;

  }

  void removeComponent(Component comp) {
    removeSplitComponent(comp);
  }

  private void removeLastComp() {
    Component[] components = getComponents();
    if (components.length > 0)
      remove(components[components.length -1]);
  }

  /**
   * Returns true only when this container was emptied and detached; both a normal removal and a
   * comp that is not a child return false.
   */
  boolean removeSplitComponent(Component comp) {
    Component[] components = getComponents();
    boolean isFound = false;
    int nCompIndex = 0;

    for (int i = 0; i < components.length ; i++) {
         if (components[i] == comp) {
           isFound = true;
           nCompIndex = i;
           break;
         }
    }

    if (!isFound)
      return false;
    int nComponentCount = getComponentCount();

    // The count includes bars, so 1 means comp is the only child; a SplitContainer parent is asked
    // through removeComponent so that its own bar goes too.
    if (nComponentCount == 1) {
      super.remove(comp);
      Container container = getParent();
      if (container instanceof SplitContainer) {
        ((SplitContainer)container).removeComponent(this);
      } else
          container.remove(this);
      notifyAllListeners();
      _components.remove(comp);
      return true;
    }
    remove(comp);
    int nIndexToRemove;

    // Indices come from the snapshot taken before removal: with children A, bar1, B, bar2, C,
    // removing A drops bar1 at 1 and removing C drops bar2 at 3.
    if (nCompIndex == 0) {
      nIndexToRemove = 1;
    } else
       nIndexToRemove = nCompIndex - 1;

    remove(components[nIndexToRemove]);
    _components.remove(comp);
    // Keeps the next addComponent bar tied to the last remaining pane.
    if (_previousComp == comp && !_components.isEmpty())
      _previousComp = (Component)_components.lastElement();

    return false;
  }

  private boolean addComponentAfter(Component component, Component compOrigin) {
    Component[] components = getComponents();

    int originCompIndex = -1;

    for (int i = 0; i < components.length; i++) {
      Component component1 = components[i];
      if (component1 == compOrigin) {
        originCompIndex = i;
        break;

       }
    }

    if (originCompIndex < 0) {
      return false;
    } else {
      for (int i = 0; i < components.length; i ++) {
        remove(components[i]);
      }
    }

    for (int i = 0; i < components.length; i ++) {
      super.add(components[i]);
      if (i == originCompIndex) {
        createSplitBar();
        super.add(component);
      }
    }

    return true;
  }

  /**
   * Rebuilds the children with component and a new bar placed just before compOrigin; returns
   * false and changes nothing when compOrigin is absent.
   */
  private boolean addComponentBefore(Component component, Component compOrigin)
  {
    Component[] components = getComponents();

    int originCompIndex = -1;


    for (int i = 0; i < components.length; i++) {
      Component component1 = components[i];
      if (component1 == compOrigin) {
        originCompIndex = i;
        break;

      }
    }

    if (originCompIndex < 0) {
      return false;
    } else {
      for (int i = 0; i < components.length; i++)
        remove(components[i]);

    }
    for (int i = 0; i < components.length; i++) {
      if (i == originCompIndex) {
        super.add(component);
        createSplitBar();
      }
      super.add(components[i]);
    }

    return true;
  }

  public Component getComponentAt(int x, int y) {
    return getComponentAt(new Point(x, y));
  }

  /**
   * Hit tests in child order; a point on a bar returns the pane before it. Edges are inclusive, so
   * a shared edge matches the earlier child. Returns null when no child contains the point.
   */
  public Component getComponentAt(Point point) {
    Component acomponent[] = getComponents();
    for (int i = 0; i < acomponent.length; i++) {
      if (isPointInside(acomponent[i], point))
        if (acomponent[i] instanceof com.a.a.SplitBar)
          return acomponent[i - 1];
        else
          return acomponent[i];
    }

    return null;
  }

  private boolean isPointInside(Component c, Point p) {

    // Both locations are on screen, so the container and the child must be showing or
    // getLocationOnScreen throws.
    Point parentLoc = getLocationOnScreen();
    Point compLoc = c.getLocationOnScreen();

    int left = compLoc.x - parentLoc.x;
    int top = compLoc.y - parentLoc.y;
    int right = left + c.getSize().width;
    int bottom = top + c.getSize().height;

    if(p.x >= left && p.x <= right && p.y >= top && p.y <= bottom)
      return true;
    else
      return false;
  }

  /**
   * Adds the bar to this container as a side effect, so callers control its position only by when
   * they call this.
   */
  com.a.a.SplitBar createSplitBar() {
    com.a.a.SplitBar spl = new SplitContainerBar(this);
    if (_isSplitBarTransparent) {
        spl.setOpaque(false);
    } else {
        spl.setBorder(FrameUtil.createRaisedBorder());
    }
    super.add(spl);
    return spl;
  }

  /**
   * The last pane added to this container; the next bar created is tied to it.
   */
  Component _previousComp;
}
