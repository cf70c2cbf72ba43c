package com.ui;

import java.awt.image.RGBImageFilter;

/**
 * Brightens every pixel by the given percentage; used for rollover images.
 */
class BrightenFilter extends RGBImageFilter {
    private int percent;

    BrightenFilter(int percent) {
        this.percent = percent;
        // filterRGB ignores x and y, so an indexed palette can be filtered instead of every pixel.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
        // Each channel moves the given share of the way towards white; alpha is kept.
        int r = brighten((rgb >> 16) & 0xff);
        int g = brighten((rgb >> 8) & 0xff);
        int b = brighten(rgb & 0xff);
        return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    private int brighten(int c) {
        // E.g. at 50 percent, 100 becomes 100 + 155 * 50 / 100 = 177, rounded down. 0 keeps the
        // colour and 100 gives white.
        return c + (255 - c) * percent / 100;
    }
}
