package com.ui;

import java.util.Comparator;
import java.util.Vector;

/**
 * Handles the sorting of the column
 */

class ColumnComparator implements Comparator {

	// the index of the column to be sorted
	protected int index;

	// the sorting order:
	// ascending order if ascending=true
	// descending order if ascending=false
	protected boolean ascending;

	/**
	 * Constructs a column comparator.
	 * 
	 * @param index
	 *            the index of the column to be sorted
	 * @param ascending
	 *            the order of sorting: ascending order if ascending=true;
	 *            descending order if ascending=false.
	 */
	public ColumnComparator(int index, boolean ascending) {
		this.index = index;
		this.ascending = ascending;
	}

	/**
	 * Compares its two arguments for order.
	 * 
	 * @return a negative integer, zero, or a positive integer as the first
	 *         argument is less than, equal to, or greater than the second.
	 */
	public int compare(Object o1, Object o2) {

		// Items that are not Vectors, or not Comparable in the column, compare as greater
		// than the others and as equal to each other.
		if (!(o1 instanceof Vector) || !(o2 instanceof Vector))
			return (o1 instanceof Vector) ? -1 : ((o2 instanceof Vector) ? 1 : 0);

		// get the value of the two objects
		Vector v1 = (Vector) o1;
		Vector v2 = (Vector) o2;
		// Throws when a row has no element at index.
		Object oo1 = v1.elementAt(index);
		Object oo2 = v2.elementAt(index);

		// two objects must be comparable objects
		if (!(oo1 instanceof Comparable) || !(oo2 instanceof Comparable))
			return (oo1 instanceof Comparable) ? -1 : ((oo2 instanceof Comparable) ? 1 : 0);

		// get the result of the comparision
		Comparable c1 = (Comparable) oo1;
		Comparable c2 = (Comparable) oo2;
		int result = 1;
		if (ascending) {
			result = c1.compareTo(c2);

		} else {
			// Descending order swaps the operands instead of negating the result.
			result = c2.compareTo(c1);

		}

		return result;

	}
}
