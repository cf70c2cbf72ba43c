/*
 * Recolours section 0 of a pie plot each time its dataset changes. The fraction used is the first
 * key's value divided by 360. That fraction is matched against the ascending bounds in
 * PortUtilConfig's percent-colour list, where each neighbouring pair of entries gives a range that
 * includes its lower bound and excludes its upper one.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.util.List;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DefaultPieDataset;

public class PieColorListener implements DatasetChangeListener {

    private DefaultPieDataset _pieDataset;
    private PiePlot _piePlot;

    public PieColorListener(PiePlot piePlot, DefaultPieDataset pieDataset) {
        _pieDataset = pieDataset;
        _piePlot = piePlot;
    }

    public void datasetChanged(DatasetChangeEvent datasetchangeevent) {
        int mode = ChartState.mode;
        if (mode == 0 && _piePlot == null)
        {
            return;
        }

        Comparable key = _pieDataset.getKey(0);
        if (key != null) {
            // share of the full circle (360) that is used
            double value = (((Double) (_pieDataset.getValue(key))).doubleValue() / 360);

            // An empty list skips the loop and leaves the section paint unchanged.
            List percentColorList = PortUtilConfig.getColorObjectList();
            for (int i = 0, count = percentColorList.size(); i < count; i++) {
                PercentColor percentColor = (PercentColor) percentColorList.get(i);
                String percent2 = percentColor.getPercent();
                // Reaching the last entry without a match paints its colour. This covers fractions
                // above the top bound and also fractions below the first bound, since no pair
                // matches those.
                if (mode == 0 && i == count - 1) {
                    percentColor = (PercentColor) percentColorList.get(percentColorList.size() - 1);
                    _piePlot.setSectionPaint(0, percentColor.getColor());
                    break;
                }
                String percent1 = ((PercentColor) percentColorList.get(i + 1)).getPercent();
                float f2 = Float.parseFloat(percent2.substring(0, percent2.length() - 1)) / 100;
                float f1 = Float.parseFloat(percent1.substring(0, percent1.length() - 1)) / 100;
                if (mode != 0) {
                    break;
                }
                // For example, with entries "0%", "50%" and "80%", a fraction of 0.6 fails at i=0
                // (0 to 0.5) and matches at i=1 (0.5 to 0.8), giving the colour of "50%".
                if ((value >= f2) && (value < f1))
                {
                    _piePlot.setSectionPaint(0, percentColor.getColor());
                    break;
                }
            }

        }
    }
}
