/*
 * Handles a click on a column header by sorting that column's cells with WidgetUtil.COMPARATOR and
 * toggling between ascending and descending order. The matching row in every other column is moved
 * to the same position, so rows stay aligned across columns. Alternating row colors are then
 * reapplied by the new positions. If a sort column color is set, the clicked column is highlighted
 * and the previously highlighted column gets its colors back. All headers are hidden while their
 * panels are rebuilt and shown again afterwards.
 */
package com.a;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JPanel;

class ColumnSortListener extends MouseAdapter
{
	SortableColumnHeader panel = null;
	final ud table;

	public ColumnSortListener (ud table, SortableColumnHeader panel)
	{
		this.table = table;
		this.panel = panel;
	}

	public void mouseClicked (MouseEvent evt)
	{
		if (table._sortEnabled) {
			// A click that ends a column resize is ignored, so dragging a border does not also
			// sort.
			if (panel.isSizingColumn())
				return;
			if (panel.isSortEnabled()) {
				panel.setVisible(false);
				JPanel panel1 = (JPanel)panel.getComponent(1);
				int count = panel1.getComponentCount();
				// Only comps1 is sorted in place, and comps2 is a separate array that keeps the
				// panel's current row order. Index i in comps2 is therefore a row's old position,
				// and its index in comps1 is its new one.
				Component[] comps1 = panel1.getComponents();

				Arrays.sort(comps1, com.a.b.WidgetUtil.COMPARATOR);
				Component[] comps2 = panel1.getComponents();
				// These arrays have one slot per column except the clicked one. The counter fixed
				// advances only past other columns, so slot k always refers to the k-th other
				// column in _initialColumnPanels order.
				Component[][] colPanelComponents = new Component[table._initialColumnPanels.size() - 1][];
				Component[][] sortedColPanelComponents = new Component[table._initialColumnPanels.size() - 1][comps2.length];
				int fixed = 0;
				for (int i = 0; i < table._initialColumnPanels.size(); i++) {
					SortableColumnHeader colPanel = ((SortableColumnHeader) table._initialColumnPanels.get(i));
					if (colPanel == panel)
						continue;
					JPanel colPanel1 = (JPanel)colPanel.getComponent(1);
					colPanelComponents[fixed++] = colPanel1.getComponents();
				}

				// move the rows of the other columns to the sorted position of each row;
				// the exact row is searched upwards from the binary search hit, then downwards
				boolean found = false;
				int foundIndex = 0;
				for (int i = 0; i < comps2.length; i++) {
					int start = Arrays.binarySearch(comps1, comps2[i]);
					int index2 = start;
					Component comp1, comp2;
					found = false;
					while (index2 < comps1.length) {
						comp1 = comps2[i];
						comp2 = comps1[index2];
						if (comp1 == comp2) {
							found = true;
							break;
						}
						index2++;
					}
					if (!found) {
						index2 = start;
						while (index2 >= 0) {
							comp1 = comps2[i];
							comp2 = comps1[index2];
							if (comp1 == comp2) {
								found = true;
								break;
							}
							index2--;
						}
					}
					if (!found)
						throw new RuntimeException("not found");
					// A row that moved from old position i to foundIndex takes every other
					// column's row i along with it. For example, if row 0 sorts to position 2,
					// each other column's row 0 is stored in slot 2.
					foundIndex = index2;
					fixed = 0;
					for (int j = 0; j < table._initialColumnPanels.size(); j++) {
						SortableColumnHeader colPanel = ((SortableColumnHeader) table._initialColumnPanels.get(j));
						if (colPanel == panel)
							continue;
						sortedColPanelComponents[fixed][foundIndex] = colPanelComponents[fixed][i];
						fixed++;
					}
				}

				// The panel is emptied before it is re-added to, so each cell appears only once.
				panel1.removeAll();

				panel.flipSortOrder();
				// From here on, found holds whether the new order is descending, and the icon
				// shows ascending when it is not.
				found = panel.isDescending();
				panel.setSortIcon(!found);

				for (int i = 0; i < count; i++) {
					int index = i;
					if (found) {
						// Descending order adds the sorted cells from the end: with 3 rows, the
						// indexes are 2, 1, 0.
						index = count - i - 1;
					}
					panel1.add(comps1[index]);
				}

				fixed = 0;

				for (int i = 0; i < table._initialColumnPanels.size(); i++) {
					SortableColumnHeader colPanel = ((SortableColumnHeader) table._initialColumnPanels.get(i));
					if (colPanel == panel) {
						continue;
					}
					colPanel.removeSortIcon();
					colPanel.setVisible(false);
					JPanel panel2 = (JPanel)colPanel.getComponent(1);
					panel2.removeAll();
					for (int j = 0; j < count; j++) {
						int index = j;
						if (found) {
							index = count - j - 1;
						}
						panel2.add(sortedColPanelComponents[fixed][index]);
					}
					fixed++;
				}

				// When _alternate is 0, colors follow each row's new position. Selection is
				// cleared around the color change and then restored, so selected rows stay
				// selected.
				if (table._alternate == 0) {
					for (int i = 0; i < table._initialColumnPanels.size(); i++) {
						SortableColumnHeader colPanel = (SortableColumnHeader)table._initialColumnPanels.get(i);
						JPanel panel2 = (JPanel)colPanel.getComponent(1);
						for (int j = 0; j < panel2.getComponentCount(); j++) {
							qd row = (qd)panel2.getComponent(j);
							boolean selected = row.isSelected();
							if (selected) {
								row.setSelected(false);
							}
							if (j % 2 == 0) {
								row.setBackground(table._alternateRowColor1);
							} else {
								row.setBackground(table._alternateRowColor2);
							}
							if (row.getComponentCount() > 0) {
								row.getComponent(0).setBackground(row.getBackground());
							}
							if (selected) {
								row.setSelected(true);
							}
						}
					}
				}

				for (int i = 0; i < table._initialColumnPanels.size(); i++) {
					SortableColumnHeader colPanel = ((SortableColumnHeader) table._initialColumnPanels.get(i));
					colPanel.setVisible(true);
				}

				// Without a sort column color, sorting ends here and no column is highlighted.
				if (table._sortColumnColor == null) {
					return;
				}
				table.deselectAllRows(-1);

				comps2 = panel.getCells();
				for (int j = 0; j < comps2.length; j++) {
					qd row = (qd)comps2[j];
					// _sortColumnColorOld is overwritten for each cell, so it ends up as the last
					// cell's background before highlighting. It is later used to restore the
					// column that was previously colored.
					table._sortColumnColorOld = row.getBackground();
					row.setBackground(table._sortColumnColor);
					if (row.getComponentCount() > 0) {
						vb label = (vb)row.getComponent(0);
						label.setBackground(table._sortColumnColor);
					}
				}
				panel.setColored(true);

				// only one other column can be colored, so stop after restoring it
				for (int i = 0; i < table._initialColumnPanels.size(); i++) {
					SortableColumnHeader colPanel = ((SortableColumnHeader) table._initialColumnPanels.get(i));
					if (colPanel == panel || !colPanel.isColored()) {
						continue;
					}
					colPanel.setColored(false);
					comps2 = colPanel.getCells();
					colPanel.setBackground(table._sortColumnColorOld);
					for (int j = 0; j < comps2.length; j++) {
						qd row = (qd)comps2[j];
						if (table._alternate == 0) {
							if (j % 2 == 0) {
								row.setBackground(table._alternateRowColor1);
							} else {
								row.setBackground(table._alternateRowColor2);
							}
						} else {
							// When rows do not alternate, each cell of the previously colored
							// column returns to that single saved color.
							row.setBackground(table._sortColumnColorOld);
						}
						if (row.getComponentCount() > 0) {
							vb label = (vb)row.getComponent(0);
							label.setBackground(row.getBackground());
						}
					}
					break;
				}

			}
		}
	}
}
