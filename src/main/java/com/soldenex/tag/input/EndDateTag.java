/*
 * Renders the end field of a date range: an Ext DateField whose startDateField names the paired
 * start field's id and whose input is checked by the 'daterange' vtype. The initial value, span
 * and request storage follow the same path as the other input tags. Unlike them, this script does
 * not call Ext.QuickTips.init or set msgTarget.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

public class EndDateTag extends SimpleInputBaseTag{
	private Boolean convert=true;
	/**
	 * Written into startDateField whether or not it was set.
	 */
	private String startDate;
	private String format="Y-m-d";
	
	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();
		String date="";
		// With convert on, a non-empty value is reformatted and cut to 10 characters, the length
		// of Y-m-d. There is no current-date fallback, so an empty value adds no value property.
		// With convert off, the value is only escaped.
		if(convert){
			if(BeanUnit.isNotEmpty(this.getValue())){
				date=BeanUnit.getFormatDateTimeStr(this.getValue()).substring(0, 10);
			}
		}else{
			date=BeanUnit.getESCEdit(this.getValue());
		}
		FormatCode formatCode = new FormatCode();
		formatCode.add("var EXT_?;",this.getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    EXT_? = new Ext.form.DateField({",this.getId());
		formatCode.add("          id: '?', ",this.getId());
		formatCode.add("          name: '?', ",this.getName());
		formatCode.add("          width: ? , ",this.getWidth());
		formatCode.add("          maxLength:?, ",this.getSize());
		formatCode.add("          disabled: ?, ",this.getDisabled());
		formatCode.add("          readOnly: ?, ",this.getReadOnly());
		formatCode.add("          format: '?', ",this.getFormat());
		formatCode.add("          allowBlank:?, ",this.getBlank());
		formatCode.add("          startDateField:'?', ",this.getStartDate());
		if(BeanUnit.isNotEmpty(date)){
			formatCode.add("          value: '?', ",date);
		}
		// Last property, with no trailing comma, so the literal is valid whether or not the value
		// line came before it.
		formatCode.add("          vtype: 'daterange'");
		formatCode.add("    });");
		formatCode.add("    EXT_?.render('HTML_?');",this.getId());
		formatCode.add("});");
		ExtUnit extUnit=new ExtUnit(this.getJspContext(),this.getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_"+this.getId()+"'></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public Boolean getConvert() {
		return convert;
	}

	public void setConvert(Boolean convert) {
		this.convert = convert;
	}
}
