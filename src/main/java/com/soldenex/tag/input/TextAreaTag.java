/*
 * Renders a multi-line input as an Ext TextArea. doTag builds a FormatCode script that creates
 * EXT_<id> inside Ext.onReady and renders it into the HTML_<id> span. ExtUnit then writes that
 * span to the page and saves the script in the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>TextAreaTag.java</code>
 * @desc <pre>
 *     文本域
 * </pre>
 *
 **/
public class TextAreaTag extends SimpleInputBaseTag {

    /**
     * Defaults to 100 and is emitted between quotes, as height:'100', unlike width, which is
     * emitted bare.
     */
    private Integer height=100;

    public void doTag() throws JspTagException, IOException {
        super.doTag();

        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;",getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.TextArea ({" , getId());
        formatCode.add("          id:'?', " , getId());
        formatCode.add("          name:'?', " , getName());
        formatCode.add("          height:'?', " , getHeight());
        formatCode.add("          disabled:?, " , getDisabled());
        formatCode.add("          readOnly:?, " , getReadOnly());
        formatCode.add("          width:?, " , getWidth());
        formatCode.add("          maxLength:?, " , getSize());
        formatCode.add("          allowBlank:?, " , getBlank());
        // Uses getESCTextArea rather than the getESCEdit used by the single-line tags. An empty
        // result leaves out the value entry.
        String value =BeanUnit.getESCTextArea(getValue());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        // Follows the last property line, which ends in a comma, just before the closing brace.
        formatCode.deleteFlag();
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
        formatCode.add("});");

        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "' CLASS=\"x-form-field-wrap \"></SPAN>");
        // The same HTML_<id> id is used both for the span and in the render call, so the two must
        // stay in step.
        extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
    }


    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }


}
