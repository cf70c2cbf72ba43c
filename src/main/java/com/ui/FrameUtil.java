package com.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public final class FrameUtil {
    /**
     * A single filter instance is shared by every rollover image this class creates.
     */
    private static BrightenFilter imageFilter = new BrightenFilter(20);

    /**
     * Removes the border of this button.
     */
    public static void setButtonFlat(JButton button) {
        button.setBorder(null);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setOpaque(false);
        button.setFocusPainted(false);
    }

    /**
     * Returns the top left position so that an area of the given size will be
     * centered over the given component.
     */
    public static Point getCenter(Component component, Dimension size) {
        Dimension comp = component.getSize();
        Point compLoc = component.getLocation();

        Point dest = new Point();
        // Results may be negative when the area is larger than the component: a 100 wide component
        // with a 300 wide area gives x - 100.
        dest.x = compLoc.x + (comp.width - size.width) / 2;
        dest.y = compLoc.y + (comp.height - size.height) / 2;
        return dest;
    }

    /**
     * Centers the given window on the screen.
     */
    public static void centerOnScreen(Component win) {
        boolean wasVisible = win.isVisible();
        // The window is hidden while it is moved and then restored to its earlier visibility, so a
        // hidden window stays hidden.
        win.setVisible(false);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = win.getSize();
        // Halving before subtracting: screen 1920 and window 800 give left 960 - 400 = 560.
        screen.height /= 2;
        screen.width /= 2;
        size.height /= 2;
        size.width /= 2;
        int left = screen.width - size.width;
        int top = screen.height - size.height;
        win.setLocation(left, top);
        win.setVisible(wasVisible);
    }

    /**
     * Centers the given window horizontal on a given Frame, aligned with the
     * top of the frame.
     */
    public static void centerOnFrameTop(Frame frame, Component win) {
        // A null frame falls back to centering on the screen.
        if (FrameUtil.flag || (frame != null)) {
            boolean wasVisible = win.isVisible();
            win.setVisible(false);
            Dimension parent = frame.getSize();
            Dimension size = win.getSize();
            parent.height /= 2;
            parent.width /= 2;
            size.height /= 2;
            size.width /= 2;
            // This needs the frame to be showing, since getLocationOnScreen throws otherwise.
            Point loc = frame.getLocationOnScreen();
            int left = loc.x + (parent.width - size.width);
            // The top edge matches the frame's top; only x is centered.
            int top = loc.y;
            win.setLocation(left, top);
            win.setVisible(wasVisible);
        } else {
            centerOnScreen(win);
        }
    }

    /**
     * Centers the given window on a given Window.
     */
    public static void centerOnFrame(Window window, Component win) {
        if (FrameUtil.flag || (window != null)) {
            boolean wasVisible = win.isVisible();
            win.setVisible(false);
            Dimension parent = window.getSize();
            Dimension size = win.getSize();
            parent.height /= 2;
            parent.width /= 2;
            size.height /= 2;
            size.width /= 2;
            Point loc = window.getLocationOnScreen();
            int left = loc.x + (parent.width - size.width);
            // Both axes are centered: frame 600 high at y 100 and window 200 high give top 100 +
            // 300 - 100 = 300.
            int top = loc.y + (parent.height - size.height);
            win.setLocation(left, top);
            win.setVisible(wasVisible);
        } else {
            centerOnScreen(win);
        }
    }

    /**
     * Creates a Border in a raised style.
     */
    public static Border createRaisedBorder() {
        return new RaisedEtchedBorder(EtchedBorder.RAISED);
    }

    /**
     * Creates a Border in a lowered style.
     */
    public static Border createLoweredBorder() {
        return new LoweredEtchedBorder(EtchedBorder.LOWERED);
    }

    /**
     * Creates a Border in a FLAT style.
     */
    public static Border createInactiveBorder() {
        // A one pixel empty border takes the same space as the etched borders, so switching
        // between them does not move the content.
        return new EmptyBorder(1, 1, 1, 1);
    }

    /**
     * Creates an Icon in a rollover style.
     */
    public static ImageIcon getRolloverImage(Image img) {
        FilteredImageSource imageProducer = new FilteredImageSource(img.getSource(), imageFilter);
        Image rolloverImage = Toolkit.getDefaultToolkit().createImage(imageProducer);
        return new ImageIcon(rolloverImage);
    }

    /**
     * @return Returns a new Border with the given sides painted in the given
     *         size (thickness).
     */
    public static Border createOneSidedBorder(int[] sides, int size) {
        return new OneSidedBorder(sides, size);
    }

    /**
     * Every check of the form flag || x is decided by this field alone when it is true, and by x
     * when it is false.
     */
    public static boolean flag;

    /**
     * Read by the widgets in the same way as flag; it stays false.
     */
    public static boolean z;
}
