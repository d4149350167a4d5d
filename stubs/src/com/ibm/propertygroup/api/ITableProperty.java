/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** Rows of single-valued cells, one cell per column; the columns are the cells' templates. Row changes fire 0. */
public interface ITableProperty extends IProperty {
	ISingleValuedProperty[] getColumns();
	ISingleValuedProperty[][] getRows();
	void addRow(ISingleValuedProperty[] row);
	void removeRow(int index);
}
