package com.fenbetix.app.mibbrowser;

import java.awt.Color;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

/**
 * Tree column of the switch port outline: port groups and interface rows show their own text
 * (ifDescr, or "Interface n" inside a group) with the default tree icons.
 */
class PortRenderDataProvider implements RenderDataProvider {
    final SwitchPortPane switchPortPane;

    PortRenderDataProvider(SwitchPortPane switchPortPane) {
        this.switchPortPane = switchPortPane;
    }

    public String getDisplayName(Object node) {
        // A null node shows an empty string; the tooltip always repeats this same text.
        return node == null ? "" : node.toString();
    }

    public boolean isHtmlDisplayName(Object node) {
        return false;
    }

    public Color getBackground(Object node) {
        // Null colours and a null icon leave the outline's default rendering in place.
        return null;
    }

    public Color getForeground(Object node) {
        return null;
    }

    public String getTooltipText(Object node) {
        return getDisplayName(node);
    }

    public Icon getIcon(Object node) {
        return null;
    }
}
