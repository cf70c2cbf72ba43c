/*
 * Builds HTML tooltips for a JFreeChart category chart of temperatures. Each tooltip reads its
 * value from the dataset given to the constructor. It shows that value in Celsius and in
 * Fahrenheit via CiscoSnapshotSettings.convertToFahrenheit, and names the sensor status looked up
 * by column key in _tempeMap.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.util.Map;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

public class TemperatureToolTipGenerator implements CategoryToolTipGenerator {
    CategoryDataset _dataset;

    /**
     * Keyed by column key; each value is a String array whose element at index 1 holds a numeric
     * status code, and no other element is read here.
     */
    Map _tempeMap;

    public TemperatureToolTipGenerator(CategoryDataset dataset, Map tempeMap) {
        this._dataset = dataset;
        this._tempeMap = tempeMap;
    }

    /**
     * The dataset argument is ignored; row and column index _dataset, so that must be the dataset
     * the chart renders.
     */
    public String generateToolTip(CategoryDataset paramCategoryDataset, int row, int column) {
        // A column key missing from _tempeMap makes the array access throw NullPointerException,
        // and a non-numeric status makes Integer.valueOf throw NumberFormatException.
        String colKey = _dataset.getColumnKey(column).toString();
        // second element of the map entry holds the sensor status code
        String status = ((String[]) _tempeMap.get(colKey))[1];
        String temperature = _dataset.getValue(row, column).toString();
        String fahrenheit = String.valueOf(CiscoSnapshotSettings.convertToFahrenheit(Double
                .parseDouble(temperature)));
        temperature += "C/" + fahrenheit + "F";

        // Example: key Inlet with status 2 yields the lines "Inlet:", "temperature: <C>C/<F>F" and
        // " status: warning". Codes outside 0 to 6 fall through to an empty tooltip.
        switch (Integer.valueOf(status).intValue()) {
        case 0:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: unknown</body></html>";
        case 1:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: normal</body></html>";
        case 2:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: warning</body></html>";
        case 3:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: critical</body></html>";
        case 4:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: shutdown</body></html>";
        case 5:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: notPresent</body></html>";
        case 6:
            return "<html><body>" + colKey + ": " + "<br>" + "temperature: " + temperature + "<br>"
                    + " status: notFunctioning</body></html>";
        }
        // should not be here
        return "";
    }
}
