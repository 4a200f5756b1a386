/*
 * Holds a grid's layout attributes and row list for a classic JSP tag. The container calls the
 * setters before doStartTag runs. On start, the tag appends this grid's client-side validity call
 * to a page-scope string that all grid tags share, then includes its body unchanged.
 */
package com.soldenex.base;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The attributes of the grids
 */
public class SimpleGridBaseTag extends TagSupport {

	private static final long serialVersionUID = -2937157329046381724L;
	/**
	 * The width, height, top, left, number and stripe fields below have defaults, so a tag that
	 * omits an attribute keeps them. Passing null to a setter replaces the default, and the getter
	 * then returns null.
	 */
	private List<?> list;           // the row beans
	private String width = "100%";
	private String height = "300px";
	private Integer top = 0;
	private Integer left = 0;
	private Boolean number = true;  // the row number column
	private String key;
	private Boolean stripe = true;

	/**
	 * Add the grid's check to the form's submit function
	 */
	@Override
	public int doStartTag() throws JspException {
		// Reads from page scope. Null means no grid on this page has registered yet, and it is
		// treated as an empty string.
		String valid = (String) pageContext.getAttribute(ExtConstant.GVALID);
		// Each grid adds " && <id>_isValid()". With ids a then b the value becomes " &&
		// a_isValid() && b_isValid()". The value always starts with " && ", so it can only be
		// joined after another boolean expression. An unset id appends "null_isValid()".
		pageContext.setAttribute(ExtConstant.GVALID, (valid == null ? "" : valid) + " && " + getId() + "_isValid()");
		return EVAL_BODY_INCLUDE;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public Integer getTop() {
		return top;
	}

	public void setTop(Integer top) {
		this.top = top;
	}

	public Integer getLeft() {
		return left;
	}

	public void setLeft(Integer left) {
		this.left = left;
	}

	public Boolean getNumber() {
		return number;
	}

	public void setNumber(Boolean number) {
		this.number = number;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Boolean getStripe() {
		return stripe;
	}

	public void setStripe(Boolean stripe) {
		this.stripe = stripe;
	}
}
