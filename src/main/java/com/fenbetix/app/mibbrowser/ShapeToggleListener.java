/*
 * Shows or hides the point shapes on the lines of a GraphPane's chart to match a check box, each
 * time the box fires an action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class ShapeToggleListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ChartPanel panel = GraphPane.getChartPanel(owner);
        JFreeChart chart = panel.getChart();
        XYPlot plot = chart.getXYPlot();
        // The cast requires the plot's renderer to be an XYLineAndShapeRenderer; any other
        // renderer throws a ClassCastException here.
        XYItemRenderer renderer = plot.getRenderer();
        ((XYLineAndShapeRenderer)renderer).setBaseShapesVisible(showShape.isSelected());
    }

    final JCheckBox showShape;
    final GraphPane owner;

    ShapeToggleListener(GraphPane graphpane1, JCheckBox jcheckbox)
    {
        owner = graphpane1;
        showShape = jcheckbox;
    }
}
