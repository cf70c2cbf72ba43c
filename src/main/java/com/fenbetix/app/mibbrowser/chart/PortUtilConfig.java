/*
 * Holds process-wide port utilization settings in static fields: the refresh interval for
 * bandwidth nodes and a list of PercentColor thresholds pairing a percent with a colour. Getters
 * fill in defaults lazily, and the add and remove methods edit the stored list in place.
 * savePortUtilData stores new values, then calls the main frame's configuration to save the port
 * utilization settings.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Port Utilization Configuration.
 *
 */
public class PortUtilConfig
{
    public static final String CONFIGURE_ELEMENT = "PortUtilizationConfigure";
    public static final String REFRESH_ELEMENT = "refresh";
    public static final String INTERVAL_ATTRIBUTE = "interval";
    public static final String UNIT_ATTRIBUTE = "unit";
    public static final String ADVANCE_ELEMENT = "advance";
    public static final String SITE_ELEMENT = "site";
    public static final String PERCENT_ATTRIBUTE = "percent";
    public static final String COLOR_ATTRIBUTE = "color";

    public static final String INTERVAL_UNIT = "second";
    public static final int DEFAULT_INTERVAL = 10;

    /**
     * List stores color objects;
     */
    private static List _colorObjectList = null;

    /**
     * The interval of refresh bandwidth value of port pie chart node.
     */
    private static int _portUtilInterval = 0;
    
    /**
     * Returns the default percent/color data.
     *
     * @return List of PercentColor.
     */
    public static List getDefaultData()
    {
      // Returns a new list on each call: 0% green, 50% yellow, 80% red.
      List list = new ArrayList();
        list.add(new PercentColor("0%",Color.green));
        list.add(new PercentColor("50%",Color.yellow));
        list.add(new PercentColor("80%",Color.red));
    return list;
    }

    /**
     * Zero means unset, so the first read replaces it with DEFAULT_INTERVAL. As a result, after
     * setPortUtilInterval(0) the getter reports 10.
     */
    public static synchronized int getPortUtilInterval()
    {
      int i = DisplayFlags.flag;
      int j = _portUtilInterval;
      if(i == 0) {
        if(j == 0)
        {
          _portUtilInterval = DEFAULT_INTERVAL;
        }
        j = _portUtilInterval;
      }
        return j;
    }

    public static void setPortUtilInterval(int interval)
    {
        _portUtilInterval = interval;
    }

    public static synchronized List getColorObjectList()
    {

      int i = DisplayFlags.flag;
      List list = _colorObjectList;
      if(i == 0) {
        // A null or empty list is replaced by the default thresholds and stored, so later calls
        // return that same list object.
        if(list != null ?
           (i != 0 || _colorObjectList.size() == 0) : (i == 0)) {
          _colorObjectList = getDefaultData();
          list = _colorObjectList;
        }
      } else {
        list = _colorObjectList;
      }

      return list;
    }
    

    public static void setColorObjectList(List list)
    {        
        _colorObjectList = list;
    }
    

    /**
     * Saves the interval and the color list to the configuration.
     *
     * @param interval
     * @param portUtilityList List of PercentColor
     */
    public static synchronized void savePortUtilData(int interval,List portUtilityList)
    {
        _portUtilInterval = interval;
        _colorObjectList = portUtilityList;
        // Both fields are assigned before savePortUtilizationConfigure is called, and the list is
        // stored as passed.
        MainFrame.getConfig().savePortUtilizationConfigure();
    }


    /**
     * Saves the interval to the configuration.
     */
    public static synchronized void savePortUtilData(int interval)
    {
        // Keeps the current colour list, which is still null if neither getColorObjectList nor a
        // setter has run.
        savePortUtilData(interval,_colorObjectList);
    }


    /**
     * Add new data to the list of PercentColor
     *
     *
     * @param percent
     * @param color
     */
    public static void addNewPortUtilData(String percent,Color color)
    {

        // Reads the field directly, so the list must already be set and accept additions;
        // duplicate percents are not checked.
        _colorObjectList.add(new PercentColor(percent,color));
    }

    /**
     * Removes only the first entry whose percent string equals the argument exactly, so "50%"
     * matches but "50" does not. No match leaves the list unchanged, and the list must already be
     * set.
     */
    public static void removePortUtilData(String percent)
    {
      int i = DisplayFlags.flag;
      int j = 0;
      while(j < _colorObjectList.size()) {
        PercentColor percentColor =
          (PercentColor)_colorObjectList.get(j);
        if(i == 0) {
          if(percent.equals(percentColor.getPercent()))
          {
            _colorObjectList.remove(percentColor);
            if(i == 0) {
              return;
            }
          }
          j++;
        }
        if(i != 0) {
          break;
        }
      }
    }
}
