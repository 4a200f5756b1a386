package com.soldenex.tag.grid.common;

/**
 * A column of the edit grid with its editor, added to the grid's columns by the editcolumn tag
 */
public class EditColumnEntity extends ColumnEntity {

	private String xtype = "edit";  // combo, number, integer, edit, date, datetime, time, email
	private String select;          // combo data: ['1','A'],['2','B']
	private String onselect;
	private Boolean blank = true;
	private Boolean edit = true;

	public String getXtype() {
		return xtype;
	}

	public void setXtype(String xtype) {
		this.xtype = xtype;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getOnselect() {
		return onselect;
	}

	public void setOnselect(String onselect) {
		this.onselect = onselect;
	}

	public Boolean getBlank() {
		return blank;
	}

	public void setBlank(Boolean blank) {
		this.blank = blank;
	}

	public Boolean getEdit() {
		return edit;
	}

	public void setEdit(Boolean edit) {
		this.edit = edit;
	}
}
