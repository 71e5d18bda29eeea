/*
 * Holds one table row as an ordered, growable list of TableCell objects, plus its index, size,
 * colour, name, selection flag and a free Tag object.
 */
package com.qualaro.t9.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TableRow implements Serializable {
	 
	public int RowIndex = 0;
	public int Width = 40;
	public int Heigth = 40;
	public int BG_Color = 0xFFFFFFFF;
	public String Name = "";
	public ArrayList<TableCell> Colums = new ArrayList<>();
	public boolean Selected=false;
	public Object Tag;
	public void AddColum(TableCell Col) {
		Colums.add(Col);
	}
	public void AddColums(ArrayList<TableCell> Cols){
		Colums.addAll(Cols);
	}
	public int Count(){
		return Colums.size();
	}
	/**
	 * The index must lie between 0 and Count()-1; otherwise ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public TableCell getCell(int Index) {
		return Colums.get(Index);
	}
	/**
	 * Returns the live list, so changes made through it alter this row.
	 */
	public ArrayList<TableCell> getColums() {
		return Colums;
	}
	public void setColums(ArrayList<TableCell> colums) {
		Colums = colums;
	}
}
