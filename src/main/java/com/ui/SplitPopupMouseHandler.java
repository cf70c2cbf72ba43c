package com.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A MouseAdapter class for the SplitPopupButton button.
 *
 */
/* package */ class SplitPopupMouseHandler extends MouseAdapter {

  final SplitPopupButton owner;

  /** Button popup. */
  private boolean _isPopupMenuVisible = false;

  /**
   * Class constructor.
   * @param owner SplitPopupButton
   */
  SplitPopupMouseHandler(final SplitPopupButton owner) {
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
          // With FrameUtil.z set, every test here that ORs it in takes its first branch. Past the
          // bounds check, the method then ends at the popup-open borders.
          boolean z = FrameUtil.z;
    Component button = owner;
    
    // SplitPopupButton.a(owner) picks the split mode. A single button only gets the rollover border.
    if (z || SplitPopupButton.a(owner)) {
      // The handler is only added to the two segments, so the source is one of them.
      button = (Component) me.getSource();
    } else {
        owner.setBorder(SplitPopupButton.f(owner));
        return;
    }

    // This is the segment's location inside owner.
    Point pt = button.getLocation();

    // The event point is relative to the segment, so the segment's location is added to test it
    // against the owner.
    if (owner.contains(pt.x+me.getX(), pt.y+me.getY())) {
        SplitPopupButton.setRollover(owner, true);
    }
    else {
        return;
    }

    // While SplitPopupButton.l holds, which mousePressed also reads as the popup state, the border is set
    // without touching the icons.
    if (z || SplitPopupButton.l(owner)) {
      SplitPopupButton.g(owner).setBorder(SplitPopupButton.f(owner));
      SplitPopupButton.b(owner).setBorder(SplitPopupButton.d(owner));
      return;
    }
    else {
        
    if (z || owner.isEnabled()) {
      // A selected main segment makes both segments look pressed.
      SplitPopupButton.g(owner).setBorder((z || SplitPopupButton.g(owner).isSelected()) ? SplitPopupButton.e(owner) : SplitPopupButton.f(owner));
      // The arrow segment looks pressed when either segment is selected, and raised otherwise.
      SplitPopupButton.b(owner).setBorder((z || SplitPopupButton.g(owner).isSelected()) ? SplitPopupButton.e(owner) : ((z || SplitPopupButton.b(owner).isSelected()) ? SplitPopupButton.e(owner) : SplitPopupButton.f(owner)));

      if (z || (SplitPopupButton.h(owner) != null)) {
        // Swaps in the rollover icon only when owner has one.
        SplitPopupButton.g(owner).setIcon(SplitPopupButton.h(owner));
      }

      if (z || (SplitPopupButton.i(owner) != null)) {
        SplitPopupButton.b(owner).setIcon(SplitPopupButton.i(owner));
      }

      return;

    }

    }
    // Disabled: both segments get the plain border.
    SplitPopupButton.g(owner).setBorder(SplitPopupButton.d(owner));
      SplitPopupButton.b(owner).setBorder(SplitPopupButton.d(owner));

  }

  /**
   * Resets borders and icons when the mouse leaves the button.
   * @param me MouseEvent
   */
    public void mouseExited(MouseEvent me) {
          boolean z = FrameUtil.z;
    Component button = owner;
    
    if (z || SplitPopupButton.a(owner)) {
      button = (Component) me.getSource();
    } else {
        owner.setBorder(SplitPopupButton.d(owner));
        return;
    }

    Point pt = button.getLocation();

    // The mouse moved between segments and is still inside the owner.
    if (owner.contains(pt.x+me.getX(), pt.y+me.getY())) {
        if (z || SplitPopupButton.l(owner)) {
            SplitPopupButton.g(owner).setBorder(SplitPopupButton.f(owner));
        } else {
        return;
         }
        
      // Reached only while the popup shows or FrameUtil.z is set. The arrow segment goes back to
      // the plain border.
      SplitPopupButton.b(owner).setBorder(SplitPopupButton.d(owner));
    }
    else {
        // Only a real exit clears the state set by SplitPopupButton.setRollover(owner, true) on entry.
        SplitPopupButton.setRollover(owner, false);
        // An open popup keeps the borders and icons as they are.
        if (z || SplitPopupButton.l(owner)) {
            return;
        } else {
      SplitPopupButton.g(owner).setBorder(SplitPopupButton.d(owner));
      SplitPopupButton.b(owner).setBorder(SplitPopupButton.d(owner));
      
      if (z || owner.isEnabled()) {

      // Restores the icons that mouseEntered may have swapped.
      if (z || (SplitPopupButton.j(owner) != null)) {
        SplitPopupButton.g(owner).setIcon(SplitPopupButton.j(owner));
      }

      if (z || (SplitPopupButton.k(owner) != null)) {
        SplitPopupButton.b(owner).setIcon(SplitPopupButton.k(owner));
      }
    }
        }
    
    }
    
    
  }

  /**
   * @param me MouseEvent
   */
  public void mousePressed(MouseEvent me) {
    boolean z = FrameUtil.z;
    
    if (z || SplitPopupButton.a(owner)) {
      // Records the popup state at press time; mouseReleased uses it to decide whether to hide or
      // show the popup.
      _isPopupMenuVisible = z || SplitPopupButton.l(owner);

      if (z || owner.isEnabled()) {

        // Only a pressed main segment is selected. A press on the arrow leaves the main segment
        // unselected.
        SplitPopupButton.g(owner).setSelected(z || (me.getSource() == SplitPopupButton.g(owner)));
        SplitPopupButton.g(owner).setBorder((z || (me.getSource() == SplitPopupButton.g(owner))) ? SplitPopupButton.e(owner) : SplitPopupButton.f(owner));

        // The second segment always looks pressed, whichever segment was pressed.
        SplitPopupButton.b(owner).setSelected(true);
        SplitPopupButton.b(owner).setBorder(SplitPopupButton.e(owner));
        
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
      if (FrameUtil.z || (SplitPopupButton.a(owner) != true) || (me.getSource() == SplitPopupButton.g(owner))) {
          // The event's source is this handler, not owner, and its id is the mouse event's id.
          // Outside split mode, a click both fires the action here and opens the popup in
          // mouseReleased.
          ActionEvent ae = new ActionEvent(this, me.getID(), "mouse clicked");
          owner.fireActionPerformed(ae);
      }
  }

  /**
   * @param me MouseEvent
   */
    public void mouseReleased(MouseEvent me) {
          boolean z = FrameUtil.z;
    // With FrameUtil.z set, the popup steps are skipped. Only both selections and the main
    // segment's border are reset.
    Object source = me.getSource();
    Border buttonBorder;

    // Not split: either segment shows the popup.
    if (!z && (SplitPopupButton.a(owner) != true)) {
      // Not split: a release on either segment shows the popup.
      if ((source == SplitPopupButton.b(owner)) || (source == SplitPopupButton.g(owner))) {
        SplitPopupButton.showPopup(owner);
        return;
      }
    }

    // The release must still be inside the popup segment; a release after dragging out falls
    // through to the border reset.
    if (!z && (source == SplitPopupButton.b(owner)) && SplitPopupButton.b(owner).contains(me.getX(), me.getY())) {
      // Uses the state recorded at press, not l(), so a popup that was open when the press began
      // is hidden rather than opened again.
      if (_isPopupMenuVisible) {
        // Released again on the popup segment: hide the open popup.
        SplitPopupButton.getPopupMenu(owner).setVisible(false);
        return;
      }
      SplitPopupButton.showPopup(owner);

      return;
    }

    // SplitPopupButton.isRollover picks the rollover border; disabled buttons always get the plain one.
    if (!z && owner.isEnabled()) {
      if (SplitPopupButton.isRollover(owner)) {
        buttonBorder = SplitPopupButton.f(owner);
      }
      else {
        buttonBorder = SplitPopupButton.d(owner);
      }
    }
    else {
      buttonBorder = SplitPopupButton.d(owner);
    }

    // Every release that gets this far clears the selection of both segments.
    SplitPopupButton.b(owner).setSelected(false);
    SplitPopupButton.g(owner).setSelected(false);

    if (!z) {
      if (SplitPopupButton.a(owner) != true) {
        // Outside split mode, the whole button carries the border.
        owner.setBorder(buttonBorder);
      }
      SplitPopupButton.b(owner).setBorder(buttonBorder);
    }
    // The main segment's border is set even with FrameUtil.z set.
    SplitPopupButton.g(owner).setBorder(buttonBorder);
  }
}
