/*
 * Describes one grid column in a simple JSP tag. The container sets the attributes, then doTag
 * appends the handler itself to a list held in the JSP context under a shared key. Code that reads
 * that list later sees the columns in the order the tags ran. Unlike the input tag, none of the
 * fields has a default, so an omitted attribute stays null.
 */
package com.soldenex.tag.grid.common;

import com.soldenex.base.ExtConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A column of the grid, added to the grid's columns by the column tag
 */
public class ColumnEntity extends SimpleTagSupport {

	private String name;      // the getter of the row bean: bean.field or field
	private String desc;      // header
	private String type;      // int, float, date, datetime
	private Integer width;
	/**
	 * These stay null when the attribute is absent, so readers cannot rely on false as a default.
	 */
	private Boolean sortable;
	private Boolean hidden;
	private Boolean groupby;
	private String format;    // DATE, DATETIME, MONEY or a renderer
	private String summary;   // sum, count ...

	@SuppressWarnings("unchecked")
	@Override
	public void doTag() throws JspTagException, IOException {
		JspContext jspContext = getJspContext();
		// The attribute must be absent or hold a List. Any other type throws ClassCastException
		// here, and a list with other element types fails only where the elements are later read
		// as ColumnEntity.
		List<ColumnEntity> columns = (List<ColumnEntity>) jspContext.getAttribute(ExtConstant.COLUMN);
		// The first column on the page creates the list and stores it. Later columns add to the
		// same instance because the context keeps a reference to it.
		if (columns == null) {
			columns = new ArrayList<ColumnEntity>();
			jspContext.setAttribute(ExtConstant.COLUMN, columns);
		}
		// The handler itself is stored, not a copy. Simple tag handlers are created fresh for each
		// invocation, so each entry keeps its own attribute values.
		columns.add(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Boolean getSortable() {
		return sortable;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public Boolean getGroupby() {
		return groupby;
	}

	public void setGroupby(Boolean groupby) {
		this.groupby = groupby;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
