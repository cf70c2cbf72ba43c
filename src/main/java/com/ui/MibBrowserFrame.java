package com.ui;

/**
 * Main window of the MIB browser. The window builder gives it its title, icon, menu bar, content
 * and status bar.
 */
public class MibBrowserFrame extends StatusBarFrame {
}
