package com.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * This is the class for the StatusBar.
 * It contains several panels containing time,date,slots of memory,progressbar.
 */
public class StatusBar extends JPanel {
	/**
	 * The first panel which has a time
	 * @see #INDICATOR_TIME
	 */
	private JLabel _time;
	/**
	 * The second panel which has a date
	 * @see #INDICATOR_DATE
	 */
	private JLabel _date;
	/**
	 * The third panel which has a slot of memory and a toolTipText
	 * @see #INDICATOR_JVM
	 */
	private MemoryMeterLabel _jvm;
	/**
	 * Made anew on each rebuild that has the JVM pane, and null before that. It takes the tooltip
	 * set for INDICATOR_JVM.
	 */
	private JLabel _garbagebin;
	private JLabel _status;
	private JProgressBar _progress;
	private BigComponentLayout _layout;
	/**
	 * Holds the exact array passed in, not a copy, so setPane writes into the caller's array.
	 */
	private JComponent[] _indicators;
	/**
	 * Handed to the layout, and returned by getHeight.
	 */
	private int _height = 26;
	private boolean _isFlat = false;
	private Color _borderColor = Color.gray;
	/**
	 * Indicator constants are matched by identity in setPanesInternal, never by type; pass these
	 * very instances to get the built-in panes.
	 */
	public static final StatusBarSeparator SEPARATOR = new StatusBarSeparator(false);
	public static final JLabel INDICATOR_STATUS = new JLabel();
	public static final JLabel INDICATOR_DATE = new JLabel();
	public static final JLabel INDICATOR_TIME = new JLabel();
	public static final JLabel INDICATOR_JVM = new JLabel();
	public static final JProgressBar INDICATOR_PROGRESS_BAR = new JProgressBar();
	static final Color JVM_COLOR = new Color(255, 255, 215);
	//A DateFormat for formatting time.
	private DateFormat timeFormatter = new SimpleDateFormat("   h:mm:ss a   ");
	//A DateFormat for formatting date.
	private DateFormat dateFormatter = new SimpleDateFormat("   EEE, MMM dd, yyyy   ");
	/** timer that updates the time, date and JVM indicators every second */
	private Timer timer;

	public StatusBar() {
		// The default bar has only the status pane.
		this(new JComponent[] { INDICATOR_STATUS });
	}
	/**
	 * The array must contain INDICATOR_STATUS, or setPanesInternal throws
	 * IllegalArgumentException.
	 */
	public StatusBar(JComponent[] indicators) {
		this(indicators, false, null);
	}
	public StatusBar(JComponent[] indicators, boolean isFlat) {
		this(indicators, isFlat, null);
	}
	public StatusBar(JComponent[] indicators, boolean isFlat, Color borderColor) {
		_isFlat = isFlat;
		// When FrameUtil.z is set, no panes are added and no layout or border is installed, so later
		// calls that use _status or _layout will fail.
		if (FrameUtil.z)
			return;
		// A border color is taken only for a flat bar. Otherwise it stays gray.
		if (isFlat && borderColor != null) {
			_borderColor = borderColor;
		}
		setPanesInternal(indicators);
		init();
	}
	public void setPanes(JComponent[] indicators) {
		setPanesInternal(indicators);
	}
	/**
	 * Tooltips for INDICATOR_STATUS or any other component are ignored. The JVM tip goes on the
	 * garbage bin label.
	 */
	public void setToolTipText(JComponent indicator, String tip) {
		if (indicator == INDICATOR_JVM) {
			_garbagebin.setToolTipText(tip);
			return;
		} else if (indicator == INDICATOR_TIME) {
			_time.setToolTipText(tip);
			return;
		} else if (indicator == INDICATOR_DATE) {
			_date.setToolTipText(tip);
			return;
		} else if (indicator == INDICATOR_PROGRESS_BAR) {
			_progress.setToolTipText(tip);
			return;
		}
	}
	/**
	 * Removes every current child before rebuilding, so calling it again replaces the panes
	 * instead of appending. Status, time, date, JVM and progress components are reused across
	 * calls.
	 */
	private void setPanesInternal(JComponent[] indicators) {
		boolean hasStatus = false;
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			remove(components[i]);
		}
		_indicators = indicators;
		for (int i = 0; i < indicators.length; i++) {
			if (indicators[i] == INDICATOR_STATUS) {
				hasStatus = true;
				if (_status == null) {
					_status = new JLabel();
				}
				if (_isFlat) {
					// In flat mode the border is replaced on every rebuild, so a border set on the
					// pane from outside is lost.
					_status.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_status);
			} else if (indicators[i] == INDICATOR_TIME) {
				if (_time == null) {
					_time = new JLabel();
				}
				if (_isFlat) {
					_time.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_time);
				// Each time, date or JVM pane restarts the one shared timer.
				startTimer();// start timer if need to update time label
			} else if (indicators[i] == INDICATOR_DATE) {
				if (_date == null) {
					_date = new JLabel();
				}
				if (_isFlat) {
					_date.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_date);
				startTimer();// start timer if need to update date label
			} else if (indicators[i] == INDICATOR_JVM) {
				if (_jvm == null) {
					_jvm = new JvmMemoryIndicator(this);
				}
				if (_isFlat) {
					_jvm.setBorder(new LineBorder(_borderColor, 1));
				}
				_jvm.setHorizontalAlignment(SwingConstants.CENTER);
				// A new wrapper panel is made on each rebuild, with the meter in the center and
				// the garbage bin on the east.
				JPanel main = new JPanel();
				{
					main.setLayout(new BorderLayout());
					// The garbage bin label is created anew on every rebuild, so a tooltip set
					// earlier through setToolTipText is lost.
					_garbagebin = new JLabel(com.a.b.WidgetUtil.getImage("garbagebin.gif"));
					_garbagebin.addMouseListener(new GarbageBinClickListener(this));
					main.add(_jvm,BorderLayout.CENTER);
					if (_isFlat) {
						_garbagebin.setBorder(new FlatGarbageBinBorder(this, _borderColor));
					}
					else {
						_garbagebin.setBorder(new GarbageBinDividerBorder(this, _borderColor));
					}
					main.add(_garbagebin,BorderLayout.EAST);
					add(main);
				}
				startTimer();// start timer if need to update jvm label
			} else if (indicators[i] == INDICATOR_PROGRESS_BAR) {
				if (_progress == null) {
					_progress = new JProgressBar();
				}
				if (_isFlat) {
					_progress.setBorder(new LineBorder(_borderColor, 1));
				}
				add(_progress);
			} else if (indicators[i] == SEPARATOR) {
				// The SEPARATOR constant itself is never added. Each occurrence adds a new
				// separator in the bar's flat style.
				addSeparator();
			} else {
				// Any component other than the constants is added as given; in flat mode its own
				// border is replaced.
				if (_isFlat) {
					indicators[i].setBorder(new LineBorder(_borderColor, 1));
				}
				add(indicators[i]);
			}
		}
		// The check comes after all panes are added, so on failure the panel is left holding the
		// partial set.
		if (!hasStatus) {
			throw new IllegalArgumentException("INDICATOR_STATUS must be one of the passed indicators");
		}
	}
	/**
	 * Runs once, from the constructor. Later setPanes calls keep this layout, which stays valid
	 * because _status is reused.
	 */
	private void init() {
		// The layout is built around the status label and must be created after setPanesInternal
		// has set _status.
		_layout = new BigComponentLayout(_status, _height);
		setLayout(_layout);
		if (_isFlat && !FrameUtil.z) {
			return;
		}
		setBorder(BorderFactory.createLoweredBevelBorder());
	}
	public void setHeight(int height) {
		_height = height;
		_layout.setHeight(height);
	}
	/**
	 * Overrides Component.getHeight: returns the configured height, not the height of the current
	 * bounds.
	 */
	public int getHeight() {
		return _height;
	}
	public void addSeparator() {
		add(new StatusBarSeparator(_isFlat));
	}
	public void setStatusMessage(String msg) {
		_status.setText(msg);
	}
	public JProgressBar getProgressBar() {
		// Null until a bar with INDICATOR_PROGRESS_BAR is built.
		return _progress;
	}
	/**
	 * Index must be within the original array; the whole bar is rebuilt, not just the one pane.
	 */
	public void setPane(int index, JComponent indicator) {
		_indicators[index] = indicator;
		setPanesInternal(_indicators);
	}
	/**
	 * Returns the entry as passed, e.g. INDICATOR_TIME itself rather than the label shown.
	 */
	public JComponent getPane(int index) {
		return _indicators[index];
	}
	public void setDateFormat(String dateformat) {
		// Used from the next timer tick on. The pattern follows the default locale.
		this.dateFormatter = new SimpleDateFormat(dateformat);
	}
	public void setTimeFormat(String timeformat) {
		this.timeFormatter = new SimpleDateFormat(timeformat);
	}
	public Dimension getPreferredSize() {
		if (_isFlat) {
			// Fixed whatever setHeight was given: 100 by 20 when flat, 100 by 25 otherwise.
			return new Dimension(100, 20);
		} else {
			return new Dimension(100, 25);
		}
	}

	/**
	 * Start timer to update the time and JVM usage.
	 */
	private void startTimer() {
		// The first call creates a one-second timer. Later calls restart it, so a bar with time,
		// date and JVM panes shares one timer. If FrameUtil.z is set and no timer exists, timer.stop()
		// throws NullPointerException.
		if (timer == null && !FrameUtil.z) {
			// javax.swing.Timer fires on the event dispatch thread, so its listener may update the
			// labels directly.
			timer = new Timer(1000, new StatusBarTimerListener(this));
		} else {
			timer.stop();
		}
		// After stop, start waits a full second again before the next tick.
		timer.start();
	}
	/**
	 * updates the Memory used and total available
	 */
	private void updateJVMInfo() {
		// Converts bytes to whole megabytes, rounded to nearest; e.g. 67,633,152 bytes is 64.5 MB,
		// which gives 65.
		int freeMemory = (int) ((float) Runtime.getRuntime().freeMemory() / 1048576f + 0.5);
		int totalMemory = (int) ((float) Runtime.getRuntime().totalMemory() / 1048576f + 0.5);
		// Worked from the rounded values. E.g. 63.6M total and 15.4M free give 64 and 15, so 49
		// used.
		int usedMemory = totalMemory - freeMemory;
		// Percentage used, truncated; e.g. 48M used of 64M gives 75.
		_jvm.setValue((int) (usedMemory * 100f / totalMemory));
		_jvm.setText(" " + usedMemory + "M of " + totalMemory + "M ");
	}

	// static accessors for the helper classes of this status bar
	static void refreshJVMInfo(StatusBar statusBar) {
		statusBar.updateJVMInfo();
	}
	static JLabel getTimeLabel(StatusBar statusBar) {
		return statusBar._time;
	}
	static DateFormat getTimeFormatter(StatusBar statusBar) {
		return statusBar.timeFormatter;
	}
	static JLabel getDateLabel(StatusBar statusBar) {
		return statusBar._date;
	}
	static DateFormat getDateFormatter(StatusBar statusBar) {
		return statusBar.dateFormatter;
	}
	static MemoryMeterLabel getJvmIndicator(StatusBar statusBar) {
		return statusBar._jvm;
	}
}
