package com.ui;

import javax.swing.table.TableModel;

/**
 * Base of the tables that render their own cells.
 */
public class BaseTable extends ConfigTable {

    /**
     * Passes the model straight to ConfigTable and adds nothing of its own.
     */
    public BaseTable(TableModel model) {
        super(model);
    }
}
