/*
 * Stand-in for com.jgoodies.looks.demo.Settings, the look-and-feel settings holder of the JGoodies
 * Looks demo, which no package registry serves. Only the members MainFrame.configureUI calls; the
 * defaults choose the Plastic XP look with its default theme and tab style.
 */
package com.jgoodies.looks.demo;

import javax.swing.LookAndFeel;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

public final class Settings {

	private LookAndFeel selectedLookAndFeel;
	private PlasticTheme selectedTheme;
	private String plasticTabStyle;
	private boolean tabIconsEnabled;
	private boolean popupDropShadowEnabled;
	private boolean plasticHighContrastFocusEnabled;

	private Settings() {
	}

	public static Settings createDefault() {
		Settings settings = new Settings();
		settings.selectedLookAndFeel = new PlasticXPLookAndFeel();
		settings.selectedTheme = PlasticLookAndFeel.createMyDefaultTheme();
		settings.plasticTabStyle = PlasticLookAndFeel.TAB_STYLE_DEFAULT_VALUE;
		settings.tabIconsEnabled = true;
		return settings;
	}

	public LookAndFeel getSelectedLookAndFeel() {
		return selectedLookAndFeel;
	}

	public PlasticTheme getSelectedTheme() {
		return selectedTheme;
	}

	public String getPlasticTabStyle() {
		return plasticTabStyle;
	}

	public boolean isTabIconsEnabled() {
		return tabIconsEnabled;
	}

	public boolean isPopupDropShadowEnabled() {
		return popupDropShadowEnabled;
	}

	public boolean isPlasticHighContrastFocusEnabled() {
		return plasticHighContrastFocusEnabled;
	}
}
