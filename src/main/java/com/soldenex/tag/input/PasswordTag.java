/*
 * Renders a password input as an Ext TextField with inputType 'password' and vtype 'password'. It
 * follows the same pattern as the other input tags: a FormatCode script creates EXT_<id> inside
 * Ext.onReady, the placeholder span HTML_<id> is written to the page, and ExtUnit saves the script
 * in the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>PasswordTag.java</code>
 * @desc <pre>
 *     密码
 * </pre>
 *
 **/
public class PasswordTag extends SimpleInputBaseTag {
    /**
     * Emitted unchanged as initialPassField, inside single quotes, for use by the 'password'
     * vtype.
     */
    private String validatePassword; //确认密码

    public void doTag() throws JspTagException, IOException {
        super.doTag();

        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.TextField({",getId());
        formatCode.add("\t\t     id:'?', " , getId());
        formatCode.add("\t\t     name:'?', " , getName());
        formatCode.add("\t\t     width:?, " , getWidth());
        formatCode.add("\t\t     disabled:?, " , getDisabled());
        formatCode.add("\t\t     readOnly:?, " , getReadOnly());
        formatCode.add("          maxLength:?, " , getSize());
        formatCode.add("          allowBlank:?, " , getBlank());
        // Same escaping as the number tag; an empty escaped value leaves out the value entry, so
        // the field starts blank.
        String value=BeanUnit.getESCEdit(getValue());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        formatCode.add("          initialPassField: '?', " , getValidatePassword());
        formatCode.add("          inputType:'password'," );
        // The last property is written without a trailing comma, and no deleteFlag call follows it
        // in this tag.
        formatCode.add("          vtype:'password'" );
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
        formatCode.add("});");

        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "' CLASS=\"x-form-field-wrap \"></SPAN>");
        extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
    }


    public String getValidatePassword() {
        return validatePassword;
    }

    public void setValidatePassword(String validatePassword) {
        this.validatePassword = validatePassword;
    }

}
