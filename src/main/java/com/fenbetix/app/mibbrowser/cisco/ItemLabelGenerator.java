/*
 * Labels each category bar with its value in both Celsius and Fahrenheit.
 */
package com.fenbetix.app.mibbrowser.cisco;

import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

class ItemLabelGenerator extends StandardCategoryItemLabelGenerator {

	DefaultCategoryDataset _dataset;

	public ItemLabelGenerator(DefaultCategoryDataset dataset) {

		_dataset = dataset;

	}

	public String generateLabel(CategoryDataset dataset, int series, int category) {
		// The value comes from the dataset given at construction, not the one passed in. It must
		// parse as a double: for example, 40.0 yields "40.0C/", then the converted value and "F".
		String valueC = _dataset.getValue(series, category).toString();

		double llValueC = Double.parseDouble(valueC);
		String valueF = String.valueOf(CiscoSnapshotSettings.convertToFahrenheit(llValueC));

		return valueC + "C" + "/" + valueF + "F";
	}

}
