/*
 * Renders a numeric input as an Ext NumberField. doTag builds a JavaScript snippet line by line in
 * a FormatCode, putting a tag attribute in place of each ?. It then writes a placeholder span to
 * the page and stores the script in the request through ExtUnit. The script declares a page
 * variable EXT_<id>, creates the field inside Ext.onReady and renders it into the span whose id is
 * HTML_<id>, so the span and the render call must both use the same getId() value.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>NumberTag.java</code>
 * @desc <pre>
 *     数字
 * </pre>
 *
 **/
public class NumberTag extends SimpleInputBaseTag {
    /**
     * Lower bound, emitted between single quotes as the minValue option.
     */
    private String minValue;
    /**
     * Upper bound, emitted between single quotes as the maxValue option.
     */
    private String maxValue;
    /**
     * Sent as decimalPrecision; it stays 2 unless the page sets the decimal attribute.
     */
    private Integer decimal=2;

    public void doTag() throws JspTagException, IOException {
        super.doTag();

        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.NumberField ({" , getId());
        formatCode.add("          id:'?', " , getId());
        formatCode.add("          name:'?', " , getName());
        formatCode.add("          disabled:?, " , getDisabled());
        formatCode.add("          readOnly:?, " , getReadOnly());
        formatCode.add("          width:?, " , getWidth());
        formatCode.add("          maxLength:?, " , getSize());
        formatCode.add("          allowBlank:?, " , getBlank());
        formatCode.add("          minValue: '?', " , getMinValue());
        formatCode.add("          maxValue: '?', " , getMaxValue());
        // The value goes through getESCEdit before it is placed between single quotes. When the
        // escaped result is empty, no value entry is written at all.
        String value=BeanUnit.getESCEdit(getValue());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        formatCode.add("          decimalPrecision:?, " , getDecimal());
        // Called right after the last property line, which ends in a comma, and before the object
        // literal is closed.
        formatCode.deleteFlag();
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
        formatCode.add("});");

        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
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

    public Integer getDecimal() {
        return decimal;
    }

    public void setDecimal(Integer decimal) {
        this.decimal = decimal;
    }

}
