/*
 * Renders an Ext.ux.DateTime field for a JSP tag. doTag first works out the initial date-time
 * string, then builds the field's script in a FormatCode. It writes an empty HTML_<id> span into
 * the page and stores the script on the request through ExtUnit; the script renders the field into
 * that span once Ext is ready.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

public class DateTimeTag extends SimpleInputBaseTag{
	/**
	 * Y-m-d H:i yields 4+1+2+1+2+1+2+1+2 = 16 characters, the length doTag cuts a converted value
	 * to.
	 */
	private String format="Y-m-d H:i";
	private Boolean now=false;
	private Boolean convert=true;
	
	public void doTag() throws JspTagException, IOException {
		super.doTag();
		String date="";
		// With convert on, a value is reformatted and cut to 16 characters. An empty value uses
		// the no-argument formatter only when now is set. With convert off, the raw value is only
		// escaped and now is ignored. The cut length does not follow changes to format.
		if(convert){
			if(BeanUnit.isNotEmpty(this.getValue())){
				date=BeanUnit.getFormatDateTimeStr(this.getValue()).substring(0, 16);
			}else if (now){
				date=BeanUnit.getFormatDateTimeStr().substring(0, 16);
			}
		}else{
			date=BeanUnit.getESCEdit(this.getValue());
		}
		FormatCode formatCode = new FormatCode();
		formatCode.add("var EXT_?;",this.getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    Ext.QuickTips.init();");
		formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
		formatCode.add("    EXT_? = new Ext.ux.DateTime ({",this.getId());
		formatCode.add("          id:'?', ",this.getId());
		formatCode.add("          name:'?', ",this.getName());	
		formatCode.add("          disabled:?, ",this.getDisabled());	
		formatCode.add("          readOnly:?, ",this.getReadOnly());	
		formatCode.add("          width:?, ",this.getWidth());	
		formatCode.add("          format:'?', ",this.getFormat());	
		formatCode.add("          maxLength:?, ",this.getSize());	
		formatCode.add("          allowBlank:?, ",this.getBlank());	
		if(BeanUnit.isNotEmpty(date)){
			formatCode.add("          value: '?', ",date);
		}
		// Runs after the optional value line, so it follows whichever property line came last.
		formatCode.deleteFlag();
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

	
	public Boolean getNow() {
		return now;
	}

	public void setNow(Boolean now) {
		this.now = now;
	}

	public Boolean getConvert() {
		return convert;
	}

	public void setConvert(Boolean convert) {
		this.convert = convert;
	}

}
