/*
 * Holds one row's cell texts, in column order, for RowTableModel.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

class TableRow
{
    List<String> columns = new ArrayList<String>();
}
