/*
 * Pairs a percent string ending in one suffix character, such as "40%", with a colour, and orders
 * these pairs by the number in front of the suffix.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.Color;

/**
 * this class used to record percent and its color
 *
 */
public class PercentColor implements Comparable {

    private String _percent;
    private Color _color;      //percent's corresponding color

    public PercentColor() {
    }

    public PercentColor(String percent, Color color) {
        this._percent = percent;
        this._color = color;
    }

    public void setColor(Color color) {
        this._color = color;
    }

    public Color getColor() {
        return this._color;
    }

    public void setPercent(String percent) {
        this._percent = percent;
    }

    public String getPercent() {
        return this._percent;
    }

    @Override
    public int compareTo(Object obj) {
        // Drops the last character and parses the rest as an int, so "40%" becomes 40. A null,
        // empty or non-integer percent throws.
        int p1 = Integer.parseInt(_percent.substring(0, _percent.length() - 1));
        // When mode is 0 this gives the numeric order, so "25%" against "50%" is negative.
        // Otherwise the result is 1 for a PercentColor argument and 0 for anything else.
        int isPercentColor = obj instanceof PercentColor ? 1 : 0;
        if (ChartState.mode == 0) {
            if (isPercentColor != 0) {
                String _percent2 = ((PercentColor) obj).getPercent();
                int p2 = Integer.parseInt(_percent2.substring(0, _percent2.length() - 1));
                return new Integer(p1).compareTo(new Integer(p2));
            }
            isPercentColor = 0;
        }
        return isPercentColor;
    }
}
