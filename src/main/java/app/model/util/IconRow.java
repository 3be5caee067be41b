package app.model.util;

import com.galvevex.incolor.aebn.Titnemetiecruosy;

import java.util.ArrayList;

/**
 * Row and column position plus its items list, stored without copying.
 */
public class IconRow {

	public int row;
	public int column;
	public ArrayList<Titnemetiecruosy> items;

	public IconRow(int row, int column, ArrayList<Titnemetiecruosy> tits) {
		this.row = row;
		this.column = column;
		this.items = tits;
	}
}
