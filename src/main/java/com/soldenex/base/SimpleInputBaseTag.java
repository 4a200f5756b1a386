/*
 * Holds the attributes shared by input fields in a simple JSP tag. The container calls the
 * setters, then doTag once for each occurrence of the tag. doTag writes no output; it only appends
 * this field's validity check to a string in the JSP context that every input tag on the page
 * extends.
 */
package com.soldenex.base;

import java.io.IOException;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * The attributes of every input tag
 */
public class SimpleInputBaseTag extends SimpleTagSupport {

	/**
	 * The id becomes part of the script identifier EXT_<id> in the validity expression, so it must
	 * be a valid script name and unique on the page.
	 */
	private String id;
	private String name;
	private String value;
	private Integer width;
	private Integer size;
	/**
	 * These boxed flags default to false, false and true. A null passed to a setter replaces the
	 * default, so callers of the getters must handle null.
	 */
	private Boolean disabled = false;
	private Boolean readOnly = false;
	private Boolean blank = true;
	private String onselect;
	private String onclick;
	private String onchange;

	/**
	 * Add the field's check to the form's submit function
	 */
	@Override
	public void doTag() throws JspTagException, IOException {
		JspContext jspContext = getJspContext();
		// Reads the attribute in page scope. Null means this is the first input tag on the page,
		// and it is treated as an empty string.
		String valid = (String) jspContext.getAttribute(ExtConstant.IVALID);
		// With fields a then b the value reads " && EXT_a.isValid() && EXT_b.isValid()". The terms
		// follow the order in which the tags ran, and a null id yields "EXT_null.isValid()".
		jspContext.setAttribute(ExtConstant.IVALID, (valid == null ? "" : valid) + " && EXT_" + id + ".isValid()");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Boolean getBlank() {
		return blank;
	}

	public void setBlank(Boolean blank) {
		this.blank = blank;
	}

	public String getOnselect() {
		return onselect;
	}

	public void setOnselect(String onselect) {
		this.onselect = onselect;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
}
