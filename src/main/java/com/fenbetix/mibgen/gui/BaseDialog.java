package com.fenbetix.mibgen.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Base of a module shown in the MibGen window: it owns the panel that MainFrameHolder places in
 * its centre and reads its texts from the MibGen resource bundle.
 */
public class BaseDialog
{
    // Spacing used by the modules' box layouts
    public static final Dimension HGAP5 = new Dimension(5, 1);
    public static final Dimension VGAP10 = new Dimension(1, 10);
    public static final Dimension VGAP30 = new Dimension(1, 30);

    private MainFrameHolder _uiApp;
    private JPanel _panel;
    private String _resourceName;
    private String _iconPath;

    /**
     * @param uiApp the window holding this module
     * @param resourceName the name of the module's resources
     * @param iconPath the module's icon below resources/images
     */
    public BaseDialog(MainFrameHolder uiApp, String resourceName, String iconPath)
    {
        _uiApp = uiApp;
        _resourceName = resourceName;
        _iconPath = iconPath;
        _panel = new JPanel();
        // BorderLayout lets a module's content fill the whole panel when it is added to the
        // centre.
        _panel.setLayout(new BorderLayout());
    }

    /**
     * A string of the MibGen resource bundle.
     */
    public static String getString(String key)
    {
        // Every module reads the same shared bundle; _resourceName only forms keys and does not
        // select a bundle.
        return MainFrameHolder.getString(key);
    }

    public JPanel getPanel()
    {
        return _panel;
    }

    public MainFrameHolder getUIApp()
    {
        return _uiApp;
    }

    /**
     * The resource key of the module's name.
     */
    public String getName()
    {
        // Returns a key, not display text. For example, resource name "Foo" gives "Foo.name",
        // which getString then resolves.
        return _resourceName + ".name";
    }

    /**
     * A panel laying out its children left to right, with a lowered border when threeD is set.
     */
    public JPanel createHorizontalPanel(boolean threeD)
    {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        // Top and left alignment line the panel up with its siblings in an enclosing BoxLayout
        // instead of centring it.
        p.setAlignmentY(Component.TOP_ALIGNMENT);
        p.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (threeD)
        {
            p.setBorder(new BevelBorder(BevelBorder.LOWERED));
        }
        return p;
    }
}
