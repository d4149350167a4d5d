/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.ITableProperty;

/**
 * Rows of cells, one cell per column; the columns are the templates a new row is cloned from. Row changes fire 0
 * (old, new ISingleValuedProperty[][]).
 */
public class BaseTableProperty extends BaseProperty implements ITableProperty {
	private final ISingleValuedProperty[] columns_;
	private final List<ISingleValuedProperty[]> rows_ = new ArrayList<>();

	public BaseTableProperty(String name, String displayName, String description, ISingleValuedProperty[] columns) {
		super(name, displayName, description);
		if (columns == null || columns.length == 0) {
			throw new IllegalArgumentException("A table property needs at least one column");
		}
		columns_ = columns.clone();
	}

	public ISingleValuedProperty[] getColumns() {
		return columns_.clone();
	}

	/** A copy of the rows; the cells are the rows' own properties. */
	public ISingleValuedProperty[][] getRows() {
		ISingleValuedProperty[][] rows = new ISingleValuedProperty[rows_.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = rows_.get(i).clone();
		}
		return rows;
	}

	/** Appends a row of one non-null cell per column; IllegalArgumentException for any other row. */
	public void addRow(ISingleValuedProperty[] row) {
		if (row == null || row.length != columns_.length || Arrays.asList(row).contains(null)) {
			throw new IllegalArgumentException("A row of " + getName() + " needs " + columns_.length + " cells");
		}
		ISingleValuedProperty[][] old = getRows();
		rows_.add(row.clone());
		firePropertyChange(0, old, getRows());
	}

	public void removeRow(int index) {
		ISingleValuedProperty[][] old = getRows();
		rows_.remove(index);
		firePropertyChange(0, old, getRows());
	}

	/** Removes every row; fires 0 when there were any. */
	public void unSet() {
		if (!rows_.isEmpty()) {
			ISingleValuedProperty[][] old = getRows();
			rows_.clear();
			firePropertyChange(0, old, getRows());
		}
	}
}
