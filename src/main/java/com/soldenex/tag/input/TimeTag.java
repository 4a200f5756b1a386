/*
 * Renders a time picker as an Ext TimeField bounded by a minimum and a maximum time. doTag builds
 * a FormatCode script that creates EXT_<id> in Ext.onReady and renders it into HTML_<id>. ExtUnit
 * then writes that span and saves the script in the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>TimeTag.java</code>
 * @desc <pre>
 *     时间组件
 * </pre>
 *
 **/
public class TimeTag extends SimpleInputBaseTag {
    /**
     * The bounds default to 8:00am and 6:00pm and are emitted quoted as minValue and maxValue.
     * Setting either attribute replaces only that bound, so setting just maxValue to 5:00pm keeps
     * the start at 8:00am.
     */
    private String minValue="8:00am";//默认开始时间
    private String maxValue="6:00pm";//默认结束时间

    public void doTag() throws JspTagException, IOException {
        super.doTag();

        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;",getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.TimeField ({" , getId());
        formatCode.add("          id:'?', " , getId());
        formatCode.add("          name:'?', " , getName());
        formatCode.add("          disabled:?, " , getDisabled());
        formatCode.add("          readOnly:?, " , getReadOnly());
        formatCode.add("          width:?, " , getWidth());
        formatCode.add("          maxLength:?, " , getSize());
        formatCode.add("          maxValue:'?', " , getMaxValue());
        formatCode.add("          minValue:'?', " , getMinValue());
        formatCode.add("          allowBlank:?, " , getBlank());
        // Escaped value, left out when empty so the field starts blank.
        String value=BeanUnit.getESCEdit(getValue());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        // Called after the last property line, which ends in a comma, and before the object
        // literal is closed.
        formatCode.deleteFlag();
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
        formatCode.add("});");

        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
        // This span has no x-form-field-wrap class, as in StartDateTag, unlike the number,
        // password, text area and button tags.
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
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
