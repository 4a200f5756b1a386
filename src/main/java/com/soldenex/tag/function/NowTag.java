/*
 * JSP tag that writes either a given Date or the current time, in the format pattern, which
 * defaults to yyyy-MM-dd HH:mm:ss.
 */
package com.soldenex.tag.function;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class NowTag extends SimpleTagSupport {
	private String format = "yyyy-MM-dd HH:mm:ss";

	private Date date;

	private boolean now = false;

	public void doTag() throws JspTagException, IOException {

		StringBuffer tagStr = new StringBuffer(100);

		// A set date wins over now. With neither set, the tag writes an empty string. The format
		// pattern applies in both branches.
		if (date != null) {
			tagStr.append(getFormatDate(date));
		} else if (now) {
			tagStr.append(getFormatDate(new Date()));
		}

		getJspContext().getOut().write(tagStr.toString());
	}

	public String getFormatDate(Date d) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(d);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isNow() {
		return now;
	}

	public void setNow(boolean now) {
		this.now = now;
	}

}
