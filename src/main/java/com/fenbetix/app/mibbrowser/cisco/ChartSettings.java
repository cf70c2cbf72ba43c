package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

/**
 * This class is used to store the info chart.
 *  
 */
public class ChartSettings implements Serializable {

	/**
	 * Value starts at 0.0.
	 */
	private double _value;
	/**
	 * CPU time is kept as text, apart from the numeric value.
	 */
	private String _cpuTime;
	/**
	 * The normal, warning and critical ranges each keep a start and an end as text. Nothing here
	 * parses them or checks that a start precedes its end or that ranges do not overlap.
	 */
	private String _normalStart;
	private String _normalEnd;
	private String _warningStart;
	private String _warningEnd;
	private String _criticalStart;
	private String _criticalEnd;
	/**
	 * Chart type starts at 0; this class defines no other codes and checks no range.
	 */
	private int _chartType = 0;

	/**
	 * @param value
	 *            The value to set.
	 */
	public void setValue(double value) {
		_value = value;
	}

	/**
	 * @return Returns the value.
	 */
	public double getValue() {
		return _value;
	}

	/**
	 * @param cpuTime
	 *            The cpuTime to set.
	 */
	public void setCPUTime(String cpuTime) {
		_cpuTime = cpuTime;
	}

	/**
	 * @return Returns the cpuTime.
	 */
	public String getCPUTime() {
		return _cpuTime;
	}

	/**
	 * @param normalStart
	 *            The normalStart to set.
	 */
	public void setNormalStart(String normalStart) {
		_normalStart = normalStart;
	}

	/**
	 * @return Returns the normalStart.
	 */
	public String getNormalStart() {
		return _normalStart;
	}

	/**
	 * @param normalEnd
	 *            The normalEnd to set.
	 */
	public void setNormalEnd(String normalEnd) {
		_normalEnd = normalEnd;
	}

	/**
	 * @return Returns the normalEnd.
	 */
	public String getNormalEnd() {
		return _normalEnd;
	}

	/**
	 * @param warningStart
	 *            The warningStart to set.
	 */
	public void setWarningStart(String warningStart) {
		_warningStart = warningStart;
	}

	/**
	 * @return Returns the warningStart.
	 */
	public String getWarningStart() {
		return _warningStart;
	}

	/**
	 * @param warningEnd
	 *            The warningEnd to set.
	 */
	public void setWarningEnd(String warningEnd) {
		_warningEnd = warningEnd;
	}

	/**
	 * @return Returns the warningEnd.
	 */
	public String getWarningEnd() {
		return _warningEnd;
	}

	/**
	 * @param criticalStart
	 *            The criticalStart to set.
	 */
	public void setCriticalStart(String criticalStart) {
		_criticalStart = criticalStart;
	}

	/**
	 * @return Returns the criticalStart.
	 */
	public String getCriticalStart() {
		return _criticalStart;
	}

	/**
	 * @param criticalEnd
	 *            The criticalEnd to set.
	 */
	public void setCriticalEnd(String criticalEnd) {
		_criticalEnd = criticalEnd;
	}

	/**
	 * @return Returns the criticalEnd.
	 */
	public String getCriticalEnd() {
		return _criticalEnd;
	}

	/**
	 * @param chartType
	 *            The chartType to set.
	 */
	public void setChartType(int chartType) {
		_chartType = chartType;
	}

	/**
	 * @return Returns the chartType.
	 */
	public int getChartType() {
		return _chartType;
	}
}
