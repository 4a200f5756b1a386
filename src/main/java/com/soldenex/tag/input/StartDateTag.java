/*
 * Renders the start field of a date range as an Ext DateField with vtype 'daterange', linked to
 * its end field through endDateField. doTag first works out the display value, then builds the
 * EXT_<id> script in a FormatCode. Finally it writes the HTML_<id> span and saves the script to
 * the request through ExtUnit.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>StartDateTag.java</code>
 * @desc <pre>
 * 起始日
 * </pre>
 *
 **/
public class StartDateTag extends SimpleInputBaseTag {
    /**
     * When true, a non-empty value is reformatted as a date; when false, the value is only
     * escaped.
     */
    private Boolean convert=true;//是否转换日期类型，默认是
    /**
     * Id of the companion end-date field, emitted as endDateField.
     */
    private String endDate;
    /**
     * Ext date format string, passed unchanged as the field's format option.
     */
    private String format="Y-m-d";


    public void doTag() throws JspTagException, IOException {
        super.doTag();
        String  value="";

        FormatCode formatCode = new FormatCode();
        if(convert){
            if(BeanUnit.isNotEmpty(getValue())){
                // Keeps only the first ten characters of the formatted date-time string. An empty
                // value leaves value as the empty string, so no value entry is emitted.
                value=BeanUnit.getFormatDateTimeStr(getValue()).substring(0 , 10);
            }
        }else{
            // This branch escapes the raw value without reformatting it; the convert branch above
            // does not escape.
            value=BeanUnit.getESCEdit(getValue());
        }

        formatCode.add("var EXT_?;",getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.DateField({" , getId());
        formatCode.add("          id: '?', " , getId());
        formatCode.add("          name: '?', " , getName());
        formatCode.add("          width: ? , " , getWidth());
        formatCode.add("          maxLength:?, " , getSize());
        formatCode.add("          disabled: ?, " , getDisabled());
        formatCode.add("          readOnly: ?, " , getReadOnly());
        formatCode.add("          format: '?', " , getFormat());
        formatCode.add("          allowBlank:?, " , getBlank());
        // Links this field to the end field named by the endDate attribute; this is the link the
        // 'daterange' vtype below relies on.
        formatCode.add("          endDateField:'?', " , getEndDate());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        formatCode.add("          vtype: 'daterange'");
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
        formatCode.add("});");
        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
        extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }


    public Boolean getConvert() {
        return convert;
    }

    public void setConvert(Boolean convert) {
        this.convert = convert;
    }
}
