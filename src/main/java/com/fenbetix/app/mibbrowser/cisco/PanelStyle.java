/*
 * Static styling helpers shared by the snapshot panels. Colours are loaded once from a properties
 * file in the config directory under the application home. Text antialiasing is set from desktop
 * hints, and a font size is picked from UI defaults. setProperties must run before getColor can
 * return anything but white, because getColor reads only the loaded map.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.UIManager;

public class PanelStyle {

	public static String PANEL_PROPERTIES = "panel.properties";
	private static Properties _properties = new Properties();

	public static void setProperties() {
		// Loads only while the map is empty, so later calls do nothing. A failed or empty load
		// leaves the map empty, and the next call tries again.
		if (_properties.size() == 0) {
			String appHome = MibBrowserUtil.getAppHomeDirectory();
			String file = appHome + File.separator + "config"
					+ File.separator + PANEL_PROPERTIES;

			File f = new File(file);
			try {
				FileInputStream fis = new FileInputStream(f);
				_properties.load(fis);
				fis.close();
			} catch (Exception e) {
				System.err.println("in the getColor the exception=" + e);
			}
		}

	}

	public static Graphics2D prepareGraphics(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		Map lhints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty(
				"awt.font.desktophints");

		// Desktop hints win. The swing.aatext system property is checked only when the toolkit
		// supplies no hints.
		if (lhints == null && Boolean.getBoolean("swing.aatext"))
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		if (lhints != null)
			g2.addRenderingHints(lhints);

		return g2;
	}

	/**
	 * 
	 * @return int
	 */
	static int getCustomFontSize() {
		Integer i = (Integer) UIManager.get("customFontSize");
		if (i != null) {
			return i.intValue();

		}

		// else, we attempt to access the system font size and apply it to our
		// components
		Font systemFont = UIManager.getFont("TextField.font");
		if (systemFont != null) {
			return systemFont.getSize();
		}

		// else, we return a reasonable default
		return 12;
	}

	/**
	 * 
	 * @return String
	 */
	static String getPlaceholder() {
		return null;
	}
	
	public static Color getColor(String key)
	{
	    try
	    {
		    String color = _properties.getProperty(key);
		    if(color == null)
		    	return Color.WHITE;
		    
		    // Integer.decode accepts forms such as "0xFF0000" or "#FF0000", and the result is used
		    // as an RGB value. A missing key or an unparsable value both give white.
		    Integer i = Integer.decode(color);
		    return new Color(i.intValue());	    	
	    }
	    catch(Exception e)
	    {
	    	return Color.WHITE;
	    }
	}
}
