/*
 * Custom JSP tag that normalizes a date string through BeanUnit, parses it to a Date, and writes
 * it to the page in the format pattern, which defaults to yyyy-MM-dd HH:mm:ss.
 */
package com.soldenex.tag.function;

import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class FormatTag extends SimpleTagSupport {
	private String format = "yyyy-MM-dd HH:mm:ss";

	private String date;

	public void doTag() throws JspTagException, IOException {

		FormatCode formatCode = new FormatCode();
		try {
			if (BeanUnit.isNotEmpty(date)) {
				date = BeanUnit.getFormatDateTimeStr(date);
				Date d = BeanUnit.getStringToDateTime(date);
				formatCode.add(getFormatDate(d));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getJspContext().getOut().write(formatCode.toString());
	}

	public String getFormatDate(Date d) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(d);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFormat(String format) {
		this.format = format;
	}

}
