/*
 * Renders an Ext NumberField that accepts whole numbers only through decimalPrecision 0, writing a
 * wrapped placeholder span to the page and saving the creating script on the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * 输入只能是整数
 *
 */
public class IntegerTag extends SimpleInputBaseTag  {

	private String minValue;
	private String maxValue;
	
	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();
        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.NumberField ({", getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          name:'?', ", getName());
        formatCode.add("          disabled:?, ", getDisabled());
        formatCode.add("          readOnly:?, ", getReadOnly());
        formatCode.add("          width:?, ", getWidth());
        formatCode.add("          maxLength:?, ", getSize());
        formatCode.add("          allowBlank:?, ", getBlank());
        // minValue and maxValue are emitted inside quotes, as strings, whatever text the
        // attributes hold.
        formatCode.add("          minValue: '?', ", getMinValue());
        formatCode.add("          maxValue: '?', ", getMaxValue());
		if (BeanUnit.isNotEmpty(getValue()))
			formatCode.add("          value: '?', ", BeanUnit.getESCEdit(getValue()));
        // decimalPrecision is the last config member, so it has no trailing comma; any member
        // added after it needs a comma here.
        formatCode.add("          decimalPrecision :0 ");
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");

		ExtUnit extUnit = new ExtUnit(getJspContext(), getJspContext().getOut());
		// This span carries the x-form-field-wrap class, whereas the other input tags write a bare
		// span.
		extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "' CLASS=\"x-form-field-wrap \"></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}


}
