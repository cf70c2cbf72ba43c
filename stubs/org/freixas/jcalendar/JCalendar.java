/*
 * Stand-in for org.freixas.jcalendar.JCalendar, which no package registry serves. It hands the date
 * on to com.toedter.calendar.JCalendar and adds a time spinner when DISPLAY_TIME is selected. Only
 * the members CalendarDialog calls.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {

	private static final int DISPLAY_DATE = 1;
	private static final int DISPLAY_TIME = 2;

	private final com.toedter.calendar.JCalendar dateChooser;
	private JSpinner timeSpinner;

	/**
	 * @param selectedComponents DISPLAY_DATE, DISPLAY_TIME or both
	 * @param isTodayButtonVisible whether a button selects today
	 */
	public JCalendar(int selectedComponents, boolean isTodayButtonVisible) {
		super(new BorderLayout());
		dateChooser = new com.toedter.calendar.JCalendar();
		dateChooser.setTodayButtonVisible(isTodayButtonVisible);
		if ((selectedComponents & DISPLAY_DATE) != 0)
			add(dateChooser, BorderLayout.CENTER);
		if ((selectedComponents & DISPLAY_TIME) != 0) {
			timeSpinner = new JSpinner(new SpinnerDateModel());
			timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
			add(timeSpinner, BorderLayout.SOUTH);
		}
	}

	/** The chosen day, at the chosen time of day when the time is shown. */
	public Date getDate() {
		Calendar day = Calendar.getInstance();
		day.setTime(dateChooser.getDate());
		if (timeSpinner != null) {
			Calendar time = Calendar.getInstance();
			time.setTime((Date) timeSpinner.getValue());
			day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
			day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
			day.set(Calendar.SECOND, time.get(Calendar.SECOND));
			day.set(Calendar.MILLISECOND, 0);
		}
		return day.getTime();
	}
}
