package com.ui;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button that starts (state true) and stops (state false) periodic polling. A click tells
 * the action listeners first and toggles the state after them, so a listener reads the state from
 * before the click; a listener that sets the state sees it toggled once more when it returns.
 */
public class PollButton extends JToggleButton {

    public PollButton(String text) {
        this(text, null, false);
    }

    public PollButton(String text, Icon icon) {
        this(text, icon, false);
    }

    public PollButton(String text, Icon icon, boolean state) {
        super(text, icon);
        setModel(new PollModel());
        // Set after setModel, so the start state goes into the PollModel and not into the model it
        // replaces.
        setState(state);
        setFocusPainted(false);
    }

    /**
     * @return true while the button is pressed in
     */
    public boolean getState() {
        return isSelected();
    }

    public void setState(boolean state) {
        setSelected(state);
    }

    /**
     * Fires the action on release, then toggles the selection.
     */
    static class PollModel extends DefaultButtonModel {
        public void setPressed(boolean b) {
            // Read before super.setPressed, which clears the pressed state and fires the action. A
            // click is only the release of a press that was armed and enabled.
            boolean click = !b && isPressed() && isArmed() && isEnabled();
            super.setPressed(b);
            if (click) {
                setSelected(!isSelected());
            }
        }
    }
}
