package com.fenbetix.app.mibbrowser.cisco;

/**
 * Memory use of a Cisco device in percent, shown as a meter or a pie with the configured bands.
 */
public class MemoryPanel extends BasePanel
{
	public MemoryPanel(String title, CiscoSnapshotCollector collector) throws Exception
	{
		super(title);
		refresh(collector);
	}

	public void refresh(CiscoSnapshotCollector collector) throws Exception
	{
		double value;
		try
		{
			// Missing data arrives as an exception rather than as a value; both cases below show
			// the no-data panel instead of a meter.
			value = collector.getMemValStr();
		}
		catch (NumberFormatException e)
		{
			// the memory pool counters are missing or not numbers
			setContent(CiscoSnapshotPanel.buildNoDataPanel());
			return;
		}
		catch (ArithmeticException e)
		{
			// used plus free is 0
			setContent(CiscoSnapshotPanel.buildNoDataPanel());
			return;
		}
		MeterChartPanel meter = new MeterChartPanel(MeterChartPanel.USED, value,
				CiscoSnapshotSettings.getMemorySettingData(), "");
		setContent(meter.getCpanel());
	}
}
