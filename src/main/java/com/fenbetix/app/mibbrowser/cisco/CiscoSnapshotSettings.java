/*
 * Holds process-wide snapshot settings in static fields: the CPU and memory chart thresholds, and
 * the list of custom OID entries that the collector queries. When the shared BasePanel.flag is
 * unset, the getters create default values on first use. saveCiscoSettingData replaces all three
 * together and then asks the main frame's configuration to persist them. Whole-degree Fahrenheit
 * and Celsius conversions are also provided here.
 */
package com.fenbetix.app.mibbrowser.cisco;

import static com.fenbetix.util.MibBrowserUtil.getString;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.util.ArrayList;
import java.util.List;

public class CiscoSnapshotSettings {
    /**
     * Element and attribute names resolved through getString once, when the class is first loaded.
     */
    public static final String CISCO_CONFIGURE_ELEMENT =
            getString("CiscoDeviceSnapshotConfigure");
    public static final String CISCO_CPU_ELEMENT = getString("CPUSettingData");
    public static final String CISCO_MEMORY_ELEMENT = getString("MemorySettingData");
    public static final String CISCO_CUSTOM_ELEMENT = getString("CustomSettingData");
    public static final String NORMAL = getString("Normal");
    public static final String WARNING = getString("Warning");
    public static final String CRITICAL = getString("Critical");
    public static final String NORMAL_START = getString("normal_start");
    public static final String NORMAL_END = getString("normal_end");
    public static final String WARNING_START = getString("warning_start");
    public static final String WARNING_END = getString("warning_end");
    public static final String CRITICAL_START = getString("critical_start");
    public static final String CRITICAL_END = getString("critical_end");
    public static final String CHART_TYPE = getString("chart_type");
    public static final String CPU_TIME = getString("cpu_time");
    public static final String NAME = getString("name");
    public static final String OID = getString("oid");
    public static final String OPERATION = getString("operation");
    public static final String DISPLAY_NAME = getString("displayName");
    /**
     * The default bands share their edges: normal 0 to 50, warning 50 to 80, critical 80 to 100.
     */
    public static final String DEFAULT_NORMAL = "0";
    public static final String DEFAULT_WARNING = "50";
    public static final String DEFAULT_CRITICAL = "80";
    public static final String DEFAULT_MAX = "100";
    /**
     * Same text as the keys that getCPUValue fills on its first path.
     */
    public static final String LAST_1MIN = "last_1minute";
    public static final String LAST_5MIN = "last_5minutes";
    public static final String DEFAULT_TEMPERATURE_UNIT = "2";
    private static ChartSettings _cpuSettingData;
    private static ChartSettings _memorySettingData;
    private static List _customDatas;

    /**
     * Returns a new object on each call, set to the 1-minute CPU time with the default bands.
     */
    public static ChartSettings getDefaultSettingData() {
        ChartSettings settingData = new ChartSettings();
        settingData.setCPUTime(LAST_1MIN);
        settingData.setNormalStart(DEFAULT_NORMAL);
        settingData.setNormalEnd(DEFAULT_WARNING);
        settingData.setWarningStart(DEFAULT_WARNING);
        settingData.setWarningEnd(DEFAULT_CRITICAL);
        settingData.setCriticalStart(DEFAULT_CRITICAL);
        settingData.setCriticalEnd(DEFAULT_MAX);
        return settingData;
    }

    public static void setCPUSettingData(ChartSettings s) {
        _cpuSettingData = s;
    }

    /**
     * With the flag unset, a null setting is replaced once by defaults and stored, so later calls
     * return that same object.
     */
    public static ChartSettings getCPUSettingData() {
        ChartSettings setting = _cpuSettingData;
        if (BasePanel.flag) {
            return setting;
        }
        if (setting == null)
            _cpuSettingData = getDefaultSettingData();
        return _cpuSettingData;
    }


    public static void setMemorySettingData(ChartSettings s) {
        _memorySettingData = s;
    }

    public static ChartSettings getMemorySettingData() {
        ChartSettings setting = _memorySettingData;
        if (BasePanel.flag) {
            return setting;
        }
        if (setting == null) {
            _memorySettingData = getDefaultSettingData();
        }
        return _memorySettingData;
    }

    public static void setCustomDatas(List customDatas) {
        _customDatas = customDatas;
    }

    /**
     * Returns the stored list itself, creating an empty one on first use. The collector iterates
     * this list directly, so changes to it affect the next snapshot.
     */
    public static List getCustomDatas() {
        List datas = _customDatas;
        if (BasePanel.flag) {
            return datas;

        }
        if (datas == null) {
            _customDatas = new ArrayList();
        }
        return _customDatas;
    }

    /**
     * Synchronized so two saves do not interleave; the getters and setters are not synchronized.
     */
    public static synchronized void saveCiscoSettingData(ChartSettings cpuData,
                                                         ChartSettings memData, List customData) {
        _cpuSettingData = cpuData;
        _memorySettingData = memData;
        _customDatas = customData;
        MainFrame.getConfig().saveCiscoDeviceSnapshotConfigureData();
    }

    /**
     * intValue truncates toward zero: 212 gives 100, 100 gives 37 (from 37.8), and 0 gives -17
     * (from -17.8).
     */
    public static int convertToCelsius(double fahrenheit) {
        double celsius = (fahrenheit - 32) * 5.0 / 9.0;
        return (new Double(celsius)).intValue();
    }

    /**
     * Also truncates: 37.5 gives 99 (from 99.5), and -40 gives -40.
     */
    public static int convertToFahrenheit(double celsius) {
        double fahrenheit = celsius * 9.0 / 5.0 + 32;
        return (new Double(fahrenheit)).intValue();
    }
}
