/*
 * Groups a row index and a column index with the list of source item entities at that position.
 * The list is stored as passed, not copied.
 */
package app.model.util;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.ArrayList;

public class IconRow {

	public int row;
	public int column;
	public ArrayList<SourceItemEntity> items;

	public IconRow(int row, int column, ArrayList<SourceItemEntity> items) {
		this.row = row;
		this.column = column;
		this.items = items;
	}
}
