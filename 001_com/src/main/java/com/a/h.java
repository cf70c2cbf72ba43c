package com.a;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A MouseAdapter class for the he button.
 *
 */
/* package */ class h extends MouseAdapter {

  final he owner;

  /** Button popup. */
  private boolean _isPopupMenuVisible = false;

  /**
   * Class constructor.
   * @param owner he
   */
  h(final he owner) {
    super();
    this.owner = owner;
  }

  /**
   * Indicates a single JButton is acting like two (or more),
   * if it's a split container. If it's just a single button,
   * only the rollover border is set.
   * @param me MouseEvent
   */
    public void mouseEntered(MouseEvent me) {
          boolean z = jc.z;
    Component button = owner;
    
    // he.a(owner) picks the split mode. A single button only gets the rollover border.
    if (z || he.a(owner)) {
      button = (Component) me.getSource();
    } else {
        owner.setBorder(he.f(owner));
        return;
    }

    Point pt = button.getLocation();

    // The event point is relative to the segment, so the segment's location is added to test it
    // against the owner.
    if (owner.contains(pt.x+me.getX(), pt.y+me.getY())) {
        he.a(owner, true);
    }
    else {
        return;
    }

    // While he.l holds, which mousePressed also reads as the popup state, the border is set
    // without touching the icons.
    if (z || he.l(owner)) {
      he.g(owner).setBorder(he.f(owner));
      he.b(owner).setBorder(he.d(owner));
      return;
    }
    else {
        
    if (z || owner.isEnabled()) {
      // A selected main segment makes both segments look pressed.
      he.g(owner).setBorder((z || he.g(owner).isSelected()) ? he.e(owner) : he.f(owner));
      he.b(owner).setBorder((z || he.g(owner).isSelected()) ? he.e(owner) : ((z || he.b(owner).isSelected()) ? he.e(owner) : he.f(owner)));

      if (z || (he.h(owner) != null)) {
        he.g(owner).setIcon(he.h(owner));
      }

      if (z || (he.i(owner) != null)) {
        he.b(owner).setIcon(he.i(owner));
      }

      return;

    }

    }
    // Disabled: both segments get the plain border.
    he.g(owner).setBorder(he.d(owner));
      he.b(owner).setBorder(he.d(owner));

  }

  /**
   * Resets borders and icons when the mouse leaves the button.
   * @param me MouseEvent
   */
    public void mouseExited(MouseEvent me) {
          boolean z = jc.z;
    Component button = owner;
    
    if (z || he.a(owner)) {
      button = (Component) me.getSource();
    } else {
        owner.setBorder(he.d(owner));
        return;
    }

    Point pt = button.getLocation();

    // The mouse moved between segments and is still inside the owner.
    if (owner.contains(pt.x+me.getX(), pt.y+me.getY())) {
        if (z || he.l(owner)) {
            he.g(owner).setBorder(he.f(owner));
        } else {
        return;
         }
        
      he.b(owner).setBorder(he.d(owner));
    }
    else {
        // Only a real exit clears the state set by he.a(owner, true) on entry.
        he.a(owner, false);
        if (z || he.l(owner)) {
            return;
        } else {
      he.g(owner).setBorder(he.d(owner));
      he.b(owner).setBorder(he.d(owner));
      
      if (z || owner.isEnabled()) {

      if (z || (he.j(owner) != null)) {
        he.g(owner).setIcon(he.j(owner));
      }

      if (z || (he.k(owner) != null)) {
        he.b(owner).setIcon(he.k(owner));
      }
    }
        }
    
    }
    
    
  }

  /**
   * @param me MouseEvent
   */
  public void mousePressed(MouseEvent me) {
    boolean z = jc.z;
    
    if (z || he.a(owner)) {
      // Records the popup state at press time; mouseReleased uses it to decide whether to hide or
      // show the popup.
      _isPopupMenuVisible = z || he.l(owner);

      if (z || owner.isEnabled()) {

        he.g(owner).setSelected(z || (me.getSource() == he.g(owner)));
        he.g(owner).setBorder((z || (me.getSource() == he.g(owner))) ? he.e(owner) : he.f(owner));

        // The second segment always looks pressed, whichever segment was pressed.
        he.b(owner).setSelected(true);
        he.b(owner).setBorder(he.e(owner));
        
      }
    }
  }

  /**
   * Triggers the action command for  single button.
   * In other words, this does not trigger if we have
   * a split container and the mouse clicked on the
   * button segment's option popup.
   * @param me MouseEvent
   */
  public void mouseClicked(MouseEvent me) {
      // In split mode, only clicks on the main segment fire the action.
      if (jc.z || (he.a(owner) != true) || (me.getSource() == he.g(owner))) {
          ActionEvent ae = new ActionEvent(this, me.getID(), "mouse clicked");
          owner.fireActionPerformed(ae);
      }
  }

  /**
   * @param me MouseEvent
   */
    public void mouseReleased(MouseEvent me) {
          boolean z = jc.z;
    Object source = me.getSource();
    Border buttonBorder;

    // Not split: either segment shows the popup.
    if (!z && (he.a(owner) != true)) {
      // Not split: a release on either segment shows the popup.
      if ((source == he.b(owner)) || (source == he.g(owner))) {
        he.m(owner);
        return;
      }
    }

    // The release must still be inside the popup segment; a release after dragging out falls
    // through to the border reset.
    if (!z && (source == he.b(owner)) && he.b(owner).contains(me.getX(), me.getY())) {
      if (_isPopupMenuVisible) {
        // Released again on the popup segment: hide the open popup.
        he.n(owner).setVisible(false);
        return;
      }
      he.m(owner);

      return;
    }

    // he.c picks the rollover border; disabled buttons always get the plain one.
    if (!z && owner.isEnabled()) {
      if (he.c(owner)) {
        buttonBorder = he.f(owner);
      }
      else {
        buttonBorder = he.d(owner);
      }
    }
    else {
      buttonBorder = he.d(owner);
    }

    he.b(owner).setSelected(false);
    he.g(owner).setSelected(false);

    if (!z) {
      if (he.a(owner) != true) {
        owner.setBorder(buttonBorder);
      }
      he.b(owner).setBorder(buttonBorder);
    }
    he.g(owner).setBorder(buttonBorder);
  }
}
