package com.fenbetix.app.mibbrowser.chart;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.Test;

public class PieColorListenerTest {

	/** Used share of the pie (degrees of 360) to the colour of the default band it falls in. */
	private static Color colourFor(double usedDegrees) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		PiePlot plot = new PiePlot(dataset);
		// The listener recolours section 0 on each dataset change, so setValue alone sets the
		// colour.
		dataset.addChangeListener(new PieColorListener(plot, dataset));
		dataset.setValue(BandwidthChartPane.PIECHART_USED_SECTION, usedDegrees);
		return (Color) plot.getSectionPaint(0);
	}

	@Test
	public void portPieTakesTheColourOfItsUtilisationBand() {
		// default bands: from 0% green, from 50% yellow, from 80% red
		assertEquals(Color.green, colourFor(36));   // 10 %
		// 180 / 360 = 50 %, exactly on the yellow boundary, so a band includes its lower bound.
		// 300 / 360 = 83 %.
		assertEquals(Color.yellow, colourFor(180)); // 50 %
		assertEquals(Color.yellow, colourFor(216)); // 60 %
		assertEquals(Color.red, colourFor(300));    // 83 %
	}
}
