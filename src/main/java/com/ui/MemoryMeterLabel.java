package com.ui;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * JVM memory pane of a StatusBar: the label text over a bar filled to the used percentage.
 */
class MemoryMeterLabel extends JLabel {
    private int _value;

    void setValue(int percent) {
        _value = percent;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        g.setColor(StatusBar.JVM_COLOR);
        g.fillRect(0, 0, getWidth() * _value / 100, getHeight());
        super.paintComponent(g);
    }
}
