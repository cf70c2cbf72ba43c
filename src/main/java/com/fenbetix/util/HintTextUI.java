/*
 * Paints a grey hint over an empty text field after the normal painting. It listens to the field's
 * own focus so the hint is redrawn when focus comes or goes.
 */
package com.fenbetix.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

/**
 * Text field UI that draws a grey hint while the field is empty. With hideOnFocus the hint
 * disappears while the field has the focus.
 */
public class HintTextUI extends BasicTextFieldUI implements FocusListener
{
    private final String _hint;
    private final boolean _hideOnFocus;

    public HintTextUI(String hint, boolean hideOnFocus)
    {
        _hint = hint;
        _hideOnFocus = hideOnFocus;
    }

    protected void paintSafely(Graphics g)
    {
        super.paintSafely(g);
        JTextComponent comp = getComponent();
        if (_hint == null || _hint.length() == 0 || comp.getDocument().getLength() != 0)
            return;
        if (_hideOnFocus && comp.hasFocus())
            return;
        g.setColor(Color.GRAY);
        g.setFont(comp.getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets in = comp.getInsets();
        // The baseline centres the font's line height inside the insets. Height 24, insets 2 and
        // 2, font height 16 and ascent 12 give 2 + 4/2 + 12 = 16.
        int y = in.top + (comp.getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(_hint, in.left + 2, y);
    }

    public void focusGained(FocusEvent e)
    {
        repaint();
    }

    public void focusLost(FocusEvent e)
    {
        repaint();
    }

    /**
     * Guarded so that a focus event with no installed component does nothing.
     */
    private void repaint()
    {
        if (getComponent() != null)
            getComponent().repaint();
    }

    protected void installListeners()
    {
        super.installListeners();
        getComponent().addFocusListener(this);
    }

    /**
     * The focus listener leaves with the UI, so a replaced UI no longer repaints the field.
     */
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        getComponent().removeFocusListener(this);
    }
}
