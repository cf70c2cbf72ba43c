package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.StringUtil;

import java.util.Map;

/**
 * CPU load of a Cisco device over the period chosen in the snapshot settings (last 1 or last 5
 * minutes), shown as a meter or a pie with the configured bands.
 */
public class CpuPanel extends BasePanel
{
	public CpuPanel(String title, CiscoSnapshotCollector collector) throws Exception
	{
		super(title);
		refresh(collector);
	}

	public void refresh(CiscoSnapshotCollector collector) throws Exception
	{
		// The settings are read again on every refresh, so a change made in the dialog takes
		// effect on the next refresh.
		ChartSettings setting = CiscoSnapshotSettings.getCPUSettingData();
		// Any setting other than LAST_5MIN is treated as the one-minute view.
		boolean lastFiveMinutes = CiscoSnapshotSettings.LAST_5MIN.equals(setting.getCPUTime());
		Map cpuValues = collector.getCPUValue();
		// older devices answer under the setting's own key, newer ones under cpu_last1/cpu_last5
		Object value = cpuValues.get(setting.getCPUTime());
		if (value == null)
		{
			value = cpuValues.get(lastFiveMinutes ? "cpu_last5" : "cpu_last1");
		}
		// A missing or non-numeric reply shows the no-data panel, so parseDouble below only ever
		// sees numeric text.
		if (value == null || !StringUtil.isNumeric(value.toString()))
		{
			setContent(CiscoSnapshotPanel.buildNoDataPanel());
			return;
		}
		MeterChartPanel meter = new MeterChartPanel(
				lastFiveMinutes ? MeterChartPanel.LAST_5MIN : MeterChartPanel.LAST_1MIN,
				Double.parseDouble(value.toString()), setting, "");
		setContent(meter.getCpanel());
	}
}
