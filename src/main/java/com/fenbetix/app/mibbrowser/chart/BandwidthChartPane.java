/*
 * Builds the panel for one port: a titled border, a title label on top, a selection checkbox at
 * the bottom, and a pie chart above a result label in the centre. The pie dataset has two
 * sections, "Used" and "Unused", whose values add up to 360 and start at 0 and 360. After
 * construction, initListeners must be called to attach the colour listener to the dataset and the
 * selection listener to the checkbox. The same tooltip text goes on every child component, and
 * generateToolTip returns it for every pie section.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.util.Rotation;

/**
 * BandwidthChartPane includes a checkbox component,a title label ,a pie chart
 * component and a result label component.One BandwidthChartPane represent a
 * port infomation.
 * 
 */
public class BandwidthChartPane extends JPanel implements PieToolTipGenerator
{
	/**
	 * Dataset keys. They must match the literals written in initPieDataset, because DisplayFlags
	 * overwrites the sections through these constants.
	 */
	public final static String PIECHART_USED_SECTION = "Used";
	public final static String PIECHART_UNUSED_SECTION = "Unused";

	/**
	 * Section indices passed to setSectionPaint: used is painted green and unused white.
	 */
	public final static int PIECHART_USED_SECTION_INDEX = 0;
	public final static int PIECHART_UNUSED_SECTION_INDEX = 1;

	private final static String LOCAL_PORT = "127.0.0.1";

	private JLabel _titleLabel;

	private JLabel _resultLabel;// include the bandwidth reslut or packet

	// error result

	private JFreeChart _chart;// the pie chart component include pie plot

	// component and default dataset
	// component

	private DefaultPieDataset _pieDataset = new DefaultPieDataset();

	/**
	 * The checkbox starts selected, so a new pane takes part in updates until it is unchecked.
	 */
	private PortCheckBox _checkBox;// If this checkbox is selected ,start

	// collecting data of it.

	private String _ipAddress;// the port belongs to which device

	/**
	 * Shown in the checkbox text and passed to PortCheckBox.
	 */
	private Integer _ifIndex;// the port index of a device

	private String _toolTipText;

	/**
	 * Also applied to the checkbox, so the white HTML text stays readable.
	 */
	public static final Color BG_COLOR = new Color(21, 66, 139);

	/**
	 * new a BandwidthChartPane
	 * <p>
	 * 
	 * @param title
	 * @param ifIndex
	 * @param ipAddress
	 * @param toolTipText
	 */
	public BandwidthChartPane(String title, Integer ifIndex, String ipAddress,
			String toolTipText)
	{
		super(new BorderLayout());// set layout manager
		
		_ipAddress = ipAddress;
		_ifIndex = ifIndex;
		_toolTipText = toolTipText;

		// initPane reads _ipAddress, _ifIndex and _toolTipText, so these fields must be assigned
		// before this call.
		initPane(title);
		setBackground(BG_COLOR);

		setPreferredSize(new Dimension(140, 140));
	}
	
	
	public void initPane(String title)
	{
		// set a titleBorder in top paintBorder

		StringBuffer titleBuffer = new StringBuffer();
		
		// The border title is always "Port". The title parameter is used only by the label below.
		titleBuffer.append("Port");
		
		TitledBorder titleBorder = new TitledBorder(titleBuffer.toString());
		titleBorder.setTitleColor(Color.white);
		setBorder(titleBorder);

		// The IP is shown only when flag is 0 and the address is non-empty and not "N/A";
		// otherwise the given title is used.
		if (DisplayFlags.flag == 0 && _ipAddress != null
				&& _ipAddress.length() > 0 && !"N/A".equals(_ipAddress))
		{
			// The "<html>" prefix makes JLabel render the font tag, which turns the text white.
			_titleLabel = new JLabel("<html><font color=white>IP: " + _ipAddress
					+ "</font>");
		}
		else
		{
			_titleLabel = new JLabel("<html><font color=white>" + title
					+ "</font>");
		}

		_titleLabel.setVerticalAlignment(SwingConstants.CENTER);
		_titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

		add(_titleLabel, BorderLayout.NORTH);

		// set check box
		_checkBox = new PortCheckBox(getCheckBoxText(), _ifIndex);

		_checkBox.setBackground(BG_COLOR);

		// Selected before initListeners adds any item listener, so this call notifies no listener.
		_checkBox.setSelected(true);
		add(_checkBox, BorderLayout.SOUTH);

		// init chart pane
		_chart = createPieChart();

		// The second argument turns on off-screen buffering in ChartPanel.
		ChartPanel chartPane = new ChartPanel(_chart, true);

		chartPane.setBackground(Color.WHITE);

		JPanel resultLabelPane = new JPanel(new BorderLayout());

		_resultLabel = new JLabel();
		_resultLabel.setVerticalAlignment(SwingConstants.CENTER);
		_resultLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_resultLabel.setBackground(chartPane.getBackground());

		// The same text is set on the pane and on each child, so hovering anywhere in the pane
		// shows it.
		setToolTipText(_toolTipText);
		resultLabelPane.setToolTipText(_toolTipText);
		chartPane.setToolTipText(_toolTipText);
		_checkBox.setToolTipText(_toolTipText);
		_titleLabel.setToolTipText(_toolTipText);

		resultLabelPane.setBackground(chartPane.getBackground());
		resultLabelPane.add(chartPane, BorderLayout.CENTER);
		resultLabelPane.add(_resultLabel, BorderLayout.SOUTH);

		add(resultLabelPane, BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Reads the dataset back from the plot, which is the same _pieDataset, so _chart must already
	 * exist. Each call registers another pair of listeners, so call it once.
	 */
	public void initListeners(List timeSeiresPaneList)
	{
		PiePlot piePlot = (PiePlot) _chart.getPlot();
		
		DefaultPieDataset pieDataset = (DefaultPieDataset) piePlot.getDataset();
		
		PieColorListener pieChartColorlistener = new PieColorListener(piePlot,
				pieDataset);
		// Registered on the dataset, so the listener fires on every setValue of the Used or Unused
		// section.
		addDatasetChangeListener(pieChartColorlistener);
		
		PortSelectionListener listener = new PortSelectionListener(piePlot,this,
				timeSeiresPaneList);
		addCheckBoxListener(listener);
	}
	
	
	
	/**
	 * With flag 0 a null result is ignored. An empty or "null" string leaves the label
	 * showing its previous text.
	 */
	public void setResultLabeText(String result)
	{
		if (DisplayFlags.flag == 0)
		{
			if (result == null)
			{
				return;
			}
		}

		// Rejects the "0.0"-style reset text only if it is empty or "null". For example, "45.5 %"
		// produces the localized prefix, then ":45.5 %".
		if (result.length() <= 0
				|| (("null".equals(result) ? 1 : 0) != 0))
		{
			return;
		}

		StringBuffer buffer = new StringBuffer();

		buffer.append(
				MibBrowserUtil.getString("UtilizationOrErrorPercent", "Value")).append(
				":");
		buffer.append(result);

		_resultLabel.setText(buffer.toString());
	}
	
	
	
	public void setTitleLabelText(String title)
	{
	}
	
	
	
	/**
	 * Produces white HTML text such as the localized label, then ": 3" when _ifIndex is 3.
	 */
	private String getCheckBoxText()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html><font color=white>").append(
				MibBrowserUtil.getString("ifIndex")).append(": ");

		buffer.append(_ifIndex);

		return buffer.toString();
	}

	
	
	private JFreeChart createPieChart()
	{
		// Fills the dataset before the chart is created, so the chart starts with both sections.
		initPieDataset();
		
		// Arguments: no legend, tooltips on, no URLs. Tooltips come from this class through
		// setToolTipGenerator.
		JFreeChart chart = ChartFactory.createPieChart(MibBrowserUtil.getString("PortPieChartTitle", ""),
				_pieDataset, false, true, false);

		PiePlot plot = (PiePlot) chart.getPlot();
		
		// Starting at 90 degrees and going clockwise makes the used slice grow from twelve
		// o'clock.
		plot.setStartAngle(90.0);
		plot.setDirection(Rotation.CLOCKWISE);
		// Section labels are turned off; the percentage is shown in _resultLabel instead.
		plot.setLabelGenerator(null);

		Font noDataMsgFont = plot.getNoDataMessageFont();
		plot.setNoDataMessageFont(noDataMsgFont.deriveFont(
				noDataMsgFont.getStyle(), 30));
		plot.setNoDataMessagePaint(new Color(255, 51, 102));
		// Shown when the dataset is empty, which happens when DisplayFlags.checkData removes the
		// keys of a down port.
		plot.setNoDataMessage(MibBrowserUtil.getString("down"));
		plot.setCircular(true);
		plot.setSectionPaint(PIECHART_USED_SECTION_INDEX, Color.green);
		plot.setSectionPaint(PIECHART_UNUSED_SECTION_INDEX, Color.white);

		Font labelFont = plot.getLabelFont();
		plot.setLabelFont(labelFont.deriveFont(labelFont.getStyle(), 23));

		plot.setBackgroundAlpha(1f);
		plot.setOutlinePaint(getBackground());
		plot.setLabelLinksVisible(false);
		plot.setInteriorGap(0.25);

		plot.setToolTipGenerator(this);

		Font titleFont = chart.getTitle().getFont();
		Font f = titleFont.deriveFont(titleFont.getStyle(), 25);

		chart.getTitle().setFont(f);
		
		chart.setBackgroundPaint(Color.WHITE);
		
		chart.setBorderVisible(false);

		return chart;
	}

	  private void initPieDataset()
	  {
	    // Values are degrees. 0 and 360 draw a fully unused circle; a utilization of 25% later
	    // becomes 90 and 270.
	    this._pieDataset.setValue("Used", new Double(0.0D));
	    this._pieDataset.setValue("Unused", new Double(360.0D));
	  }
	  
	  
	
	public JFreeChart getChart()
	{
		return this._chart;
	}
	
	public void setCheckBoxStatus(boolean state)
	{
		this._checkBox.setSelected(state);
	}
	
	public boolean isCheckBoxSelected()
	{
		return this._checkBox.isSelected();
	}
	
	public void addDatasetChangeListener(DatasetChangeListener listener)
	{
		this._pieDataset.addChangeListener(listener);
	}
	
	public void removeDatasetChangedListener(DatasetChangeListener listener)
	{
		this._pieDataset.removeChangeListener(listener);
	}
	
	public void addCheckBoxListener(ItemListener listener)
	{
		this._checkBox.addItemListener(listener);
	}
	
	
	
	/**
	 * Ignores the dataset and the key and returns the same text for both sections.
	 */
	public String generateToolTip(PieDataset data, Comparable key)
	{
		return this._toolTipText;
	}
}
