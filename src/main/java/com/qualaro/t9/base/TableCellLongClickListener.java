/*
 * Callback for a long-pressed table cell, giving the row and cell indexes and the row and cell
 * objects.
 */
package com.qualaro.t9.base;

import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;

public interface TableCellLongClickListener {
    void onCellLongClick(int rowIndex, int cellIndex, TableRow tableRow, TableCell cell);
}
