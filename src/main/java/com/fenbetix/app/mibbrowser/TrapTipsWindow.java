/*
 * Borderless popup that shows a trap text in a word-wrapped text area at the right edge of the
 * usable screen area. It is 300 by 80 unless the caller passes other dimensions. It starts placed
 * at the bottom edge of those bounds and records a start Y (that edge) and a stop Y (edge minus
 * window height), exposed with the x position and a timer slot through getters and setters. Mouse
 * events on the text go to a DialogCloseAdapter.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

public class TrapTipsWindow extends JWindow
{
    private int _startYPosition;
    private int _stopYPosition;
    private int _posX;
    private Timer _timer;
    private int _trapTipsWindowHeight = 80;
    private int _trapTipsWindowWidth = 300;

    public Timer getTimer()
    {
        return _timer;
    }

    public void setTimer(Timer timer)
    {
        _timer = timer;
    }

    /**
     * Note the order: height, then width. Both are stored before initComponent, which uses them
     * for size and position.
     */
    public TrapTipsWindow(String text, int height, int width)
    {
        super();
        _trapTipsWindowHeight = height;
        _trapTipsWindowWidth = width;
        this.initComponent(text);
    }

    public TrapTipsWindow(String text)
    {
        super();
        this.initComponent(text);
    }

    private void initComponent(String text)
    {
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int screenHeight = bounds.height;
        // Right-aligned with a one-pixel gap: a 1920 wide area and width 300 give x = 1920-300-1 =
        // 1619.
        _posX = bounds.width - this._trapTipsWindowWidth - 1;

        setSize(_trapTipsWindowWidth, _trapTipsWindowHeight);
        setLocation(_posX, bounds.height);

        // Example: usable height 1040 and window height 80 give start Y 1040 and stop Y 960.
        this.setStartYPosition(bounds.height);
        this.setStopYPosition(screenHeight - _trapTipsWindowHeight);

        JTextArea textArea = new JTextArea();
        Font font = new Font("Arial", Font.BOLD, 12);
        Color color1 = new Color(245, 153, 15);
        Color color2 = Color.WHITE;
        Color color3 = Color.BLACK;
        JLabel label = new JLabel();

        textArea.setFont(font);
        JPanel jp = new JPanel(new BorderLayout(1, 1));
        jp.setBackground(color1);
        JPanel jp1 = new JPanel(new BorderLayout(2, 2));
        jp1.setBackground(color2);
        textArea.setBackground(color2);
        textArea.setMargin(new Insets(2, 2, 2, 2));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setText(text);
        EtchedBorder b = (EtchedBorder) BorderFactory.createEtchedBorder();

        jp.setBorder(b);

        textArea.setForeground(color3);
        jp1.add(label, BorderLayout.WEST);
        jp1.add(textArea, BorderLayout.CENTER);

        textArea.addMouseListener(new DialogCloseAdapter(this));
        jp.add(jp1);

        getContentPane().add(jp);
    }

    public int getStartYPosition()
    {
        return _startYPosition;
    }

    public void setStartYPosition(int startYPosition)
    {
        this._startYPosition = startYPosition;
    }

    public int getStopYPosition()
    {
        return _stopYPosition;
    }

    public void setStopYPosition(int stopYPosition)
    {
        this._stopYPosition = stopYPosition;
    }

    public int getPosX()
    {
        return _posX;
    }

    public void setPosX(int posX)
    {
        this._posX = posX;
    }
}
