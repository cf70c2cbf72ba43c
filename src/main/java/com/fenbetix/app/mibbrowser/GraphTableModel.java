/*
 * Keeps running statistics for each charted variable and shows them as a seven-column table whose
 * first column switches a variable's visibility. update looks up a row by name and folds one
 * sample into its current, max, min, total and average figures. initData resets those figures but
 * leaves visibility as it is. Ticking or clearing the Visible checkbox adds the matching
 * TimeSeries to the chart's dataset or removes it, so the table and the plot stay in step. The row
 * count is read from the name list given to the constructor, and every statistics array is sized
 * to that count once.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.time.TimeSeries;

/**
 * A table model listing the statistics of each charted variable.
 */
class GraphTableModel extends AbstractTableModel {
	private static final String [] COLUMNS = {
		MibBrowserUtil.getString("Visible"),
		MibBrowserUtil.getString("Variable"),
		MibBrowserUtil.getString("Current"),
		MibBrowserUtil.getString("Max"),
		MibBrowserUtil.getString("Min"),
		MibBrowserUtil.getString("Average"),
		MibBrowserUtil.getString("Total")
	};
	/**
	 * US locale with grouping off gives plain strings such as "1234.568", which the average and
	 * total columns parse back into Doubles.
	 */
	private static final NumberFormat doubleFormat = NumberFormat.getNumberInstance(Locale.US);
	static
	{
		// At most three decimals, so 2.34567 formats as "2.346".
		doubleFormat.setMaximumFractionDigits(3);
		doubleFormat.setGroupingUsed(false);
	}
	private TimeSeriesChartPanel _chart;
	private Boolean[]	_visible;
	private List		_varName;
	private double[] _lastValue;
	private double[] _max;
	private double[] _min;
	private double[] _total;
	private int[] _valuesCount;
	private double[] _average;
	
	/**
	 * Creates a model. 
	 */
	public GraphTableModel(List varName, TimeSeriesChartPanel chart)
	{
		_varName = varName;
		int count = _varName.size();
		_visible = new Boolean[count];
		_lastValue = new double[count];
		_max = new double[count];
		_min = new double[count];
		_total = new double[count];
		_valuesCount = new int[count];
		_average = new double[count];
		_chart = chart;
		initVisible();
		initData();
	}
	
	/**
	 * By default, all values should be visible.
	 */
	private void initVisible()
	{
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		for(int i = 0;;)
		{
			if (!(i < _varName.size()))
			{
				break;
			}
			_visible[i] = Boolean.TRUE;
			if(multithreadFlag){
				return;
			}
			i++;
		}
	}

	public void initData()
	{
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		for(int i = 0;;)
		{
			if (!(i < _varName.size()))
			{
				break;
			}
			// NaN marks that no good sample has arrived yet, and the two infinities make the first
			// update set both max and min to its value.
			_lastValue[i] = Double.NaN;
			_max[i] = Double.NEGATIVE_INFINITY;
			_min[i] = Double.POSITIVE_INFINITY;
			_total[i] = 0;
			_valuesCount[i] = 0;
			_average[i] = 0;
			if(multithreadFlag){
				break;
			}
			i++;
		}
		
	}
	
	/**
	 * @see TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return COLUMNS[col];
	}


	/**
	 * @see TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMNS.length;
	}

	/**
	 * @see TableModel#getRowCount()
	 */
	public int getRowCount() {
		return _varName.size();
	}

	/**
	 * @see TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIdx, int colIdx) {
		switch(colIdx) {
			case 0:
				//Visible
				return _visible[rowIdx];

			case 1:
				return _varName.get(rowIdx).toString();

			case 2:
				return doubleFormat.format(_lastValue[rowIdx]);
			case 3:
				return doubleFormat.format(_max[rowIdx]);
			case 4:
				return doubleFormat.format(_min[rowIdx]);
			case 5:
				// Formatting and then parsing rounds to three decimals, so an average of 2.34567
				// becomes the Double 2.346. The parse succeeds only because the format uses a US
				// locale without grouping.
				return new Double(doubleFormat.format(_average[rowIdx]));
			case 6:
				return new Double(doubleFormat.format(_total[rowIdx]));
			default:
				return new Double(0);
		}
	}

	/**
	 * Called upon selecting/unselecting a checkbox of "Visible". Table clicks
	 * automatically put the table into editing mode.
	 *
	 * @see TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		if (columnIndex == 0) //MUST BE
		{ 
			if(!multithreadFlag){
				Boolean visible = (Boolean)aValue;
				// An unchanged checkbox returns early, so the same series is never added to the
				// dataset twice.
				if (_visible[rowIndex].booleanValue()
						== visible.booleanValue()) {
					// nothing changed
					return;}}
			_visible[rowIndex] = (Boolean)aValue;
			TimeSeries series = _chart.getTimeSeries(_varName.get(rowIndex).toString());
			
			if(!multithreadFlag){
				// When the row is visible its series goes back into the dataset; otherwise it is
				// removed from the plot, while update keeps changing its statistics either way.
				if (_visible[rowIndex]) {
					_chart.getDataset().addSeries(series);
					return;
				}}
			_chart.getDataset().removeSeries(series);
		}
	}
	

	/**
	 * With multithreadFlag false, only column 0, the Visible checkbox, is reported editable; every
	 * other column is read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		int editableColumn = 0;
		if(!multithreadFlag){
		    if(columnIndex == editableColumn)
			  return true;
		    editableColumn = 0;
		return (editableColumn & 1) == 0 ? false : true;
		}
		return (columnIndex & 1) == 0 ? false : true;
		
	}

	/**
	 * Tells JTable the format of the column for a model with string data.
	 *
	 */
	public Class getColumnClass(int col) {
		// Returning Boolean for column 0 lets JTable draw and edit it as a checkbox; the other
		// columns fall back to the default Object class.
		if (col == 0)
		{
			return Boolean.class;
		}
		return super.getColumnClass(col);
	}

	/**
	 * Folds one sample into the named row and ignores names it does not know. The value counts
	 * toward max, min, total and average even when ok is false; ok only decides whether it becomes
	 * the current value. Example: samples 4 and then 10 give count 2, max 10, min 4, total 14 and
	 * average 7.
	 */
	public void update(String varName, double value, boolean ok) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		int idx = index(varName);
		if(!multithreadFlag){
          if (idx == -1) 
            return;
		  _valuesCount[idx]++;
		  if (ok) {
			_lastValue[idx] = value;
		  }
		}
		int cmpFlag = idx;
		// Compare:
		if(!multithreadFlag){
		if (value > _max[idx])
		{
			cmpFlag = 1;
		}else if (value == _max[idx]){
			cmpFlag = 0;
		}else{
			cmpFlag = -1;
		}
		}
		// Max:
		if(!multithreadFlag){
		if (cmpFlag > 0)
		{
			_max[idx] = value;
		}
		// The max comparison is finished, so cmpFlag is reused for the min comparison, where -1
		// means a new minimum.
		if (value < _min[idx])
		{
			cmpFlag = -1;
		}else if(value == _min[idx]){
			cmpFlag = 0;
		}else{
			cmpFlag = 1;
		}
		}
		// Min:
		if (cmpFlag < 0)
		{
			_min[idx] = value;
		}
		// Total:
		_total[idx] += value;
		// The count was incremented above, so it is at least 1 here and the division never divides
		// by zero.
		_average[idx] = _total[idx] / _valuesCount[idx];
	}

	/**
	 * Linear search that compares each list element's toString with the name and returns the first
	 * matching row, or -1.
	 */
	private int index(String varName) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		for(int i = 0; i < _varName.size(); i++) {
			String varName2 = _varName.get(i).toString();
			if(!multithreadFlag){
				if (varName2.equals(varName))
				{
					return i;
				}
			}
			if(multithreadFlag){
				break;
			}
		}
		return -1;
	}
	
	public List getVarNames()
	{
		return _varName;
	}

}
