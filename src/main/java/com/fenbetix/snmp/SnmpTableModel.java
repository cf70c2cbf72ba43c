package com.fenbetix.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * A class implementing this interface represents a data model for an {@link AbstractTableRow}.
 *
 */

public interface SnmpTableModel {

	/**
	 * Adds a row to the table.
     * @param row the Table row to add
     * @param indexSuffix the index to which the new row is added
     */
	public ArrayList addRow(AbstractTableRow row, String indexSuffix);

    /**
     * Adds a row to the table.
     * @param row the Table row to add
     */
	public ArrayList addRow(AbstractTableRow row);

	/**
	 * Adds a row to the table.
	 *
	 * @param line the values of the row to be inserted
	 */
	public ArrayList addRow(Collection line);

	/**
	 * Deletes a row from a table.
     * @param row the Table row to delete
     */
	public ArrayList deleteRow(AbstractTableRow row);

    /**
	 * Deletes a row from a table.
	 *
	 * @param indexSuffix the index of the row to delete
	 */
	public ArrayList deleteRow(String indexSuffix);

	/**
	 * Gets the string that represents the index of the <i>i</i>-th
	 * row of the table.
	 *
	 * @param i the number of the row
	 * @return the index of the row
	 */
	public String getIndexSuffix(int i);

	/**
	 * Gets the number of rows in the table
	 * @return the number of rows in the table
	 */
	public int getRowCount();

	/**
	 * Gets the number of columns in the table
	 * @return the number of columns in the table
	 */
	public int getColumnCount();

    /**
     * Gets a Table row given its number
     * @param i the number of the row to return
     * @return the Table row
     */
    public AbstractTableRow getRow(int i);

	/**
	 * Gets a Table row given its index
	 *
	 * @param index
	 *            the index of the row to return
	 *
	 * @return the Table row
	 */
	public AbstractTableRow getRow(String index);

	/**
	 * Gets the rows in this table.
	 *
	 * @return the rows in the table.
	 */

	public Vector getRows();

	/**
	 * Called before a row is added.
	 *
	 * @param row the row which is about to be added to the model
	 * @return <code>true</code> if the row may be added; <code>false</code> otherwise
	 */
	public boolean preAddRow(AbstractTableRow row);

	/**
	 * Called after a row was added.
	 *
	 * @param row the Row which was added to the model
	 */
	public void postAddRow(AbstractTableRow row);

	/**
	 * Called before a row is deleted.
	 *
	 * @param row the row which is about to be deleted from the model
	 * @return <code>true</code> if the row may be deleted; <code>false</code> otherwise
	 */
	public boolean preDeleteRow(AbstractTableRow row);

	/**
	 * Called after a row was deleted.
	 *
	 * @param row the Row which was deleted from the model
	 */
	public void postDeleteRow(AbstractTableRow row);

	/**
	 * Called before a value of the given row is set by an SNMP request.
	 *
	 * @param tableRow the table row attached to this model
	 * @param varbind the VarBind about to be modified
	 * @param request the request matching the row
	 */
	public void preSetValue(AbstractTableRow tableRow, VarBind varbind, SnmpPdu request);

	/**
	 * Called before a value of the given row is set.
	 *
	 * @param tableRow the table row attached to this model
	 * @param varbind the varbind about to be modified in the model
	 * @param varbinds the list of varbinds about to be modified in the model
	 * @return <code>true</code> if the row may be updated with the new values
	 * @see AbstractTableRow
	 */
	public boolean preSetValue(AbstractTableRow tableRow, VarBind varbind, Collection varbinds);

	/**
	 * Called after a value of the given row was set by an SNMP request.
	 *
	 * @param tableRow the table row attached to this model
	 * @param varbind the VarBind that was modified
	 * @param request the request matching the row
	 */
	public void postSetValue(AbstractTableRow tableRow, VarBind varbind, SnmpPdu request);

	/**
	 * Called after a value of the given row was set.
	 *
	 * @param tableRow the table row attached to this model
	 * @param varbind the varbind modified in the model
	 * @param varbinds the list of varbinds modifed in the model
	 * @see AbstractTableRow
	 */
	public void postSetValue(AbstractTableRow tableRow, VarBind varbind, Collection varbinds);

	/**
	 * Given an OID, this method returns the row lexicographically next to it.
	 *
	 * @param id the given OID
	 * @param request the original request PDU that was sent
	 */
	public AbstractTableRow getNextOID(Oid id, SnmpPdu request);

	/**
     * Given an OID, this method returns the row lexicographically next to it.
	 * @param id the OID to use as reference
	 */
	public AbstractTableRow getNextOID(Oid id);

	/**
	 * Given an OID, this method returns the row matching it.
	 *
     * @param id the given OID
     * @param request the original request PDU that was sent
	 */
	public AbstractTableRow getOID(Oid id, SnmpPdu request);

    /**
     * Given an OID, this method returns the row matching it.
     * @param id the OID to use as reference
     */
    public AbstractTableRow getOID(Oid id);

}
