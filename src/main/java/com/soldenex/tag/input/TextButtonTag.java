/*
 * Renders a text box with a search trigger button by configuring an Ext ComboBox that offers no
 * real list. Its store holds one empty row, editable is false, and after rendering its expand
 * method is replaced with script supplied by the page, so opening the list runs that script
 * instead. As in the other input tags, the script for EXT_<id> is built in a FormatCode, the
 * HTML_<id> span is written to the page, and ExtUnit saves the script in the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * @className：<code>TextButtonTag.java</code>
 * @desc <pre>
 *     文本域带按钮
 * </pre>
 *
 **/
public class TextButtonTag extends SimpleInputBaseTag {

    /**
     * Script text inserted as is, between braces, as the body of the replacement expand function.
     * It is not escaped or quoted.
     */
    private String javaScript;

    public void doTag() throws JspTagException, IOException {
        super.doTag();
        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.ComboBox({",getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          name:'?', ", getName());
        formatCode.add("          hiddenName:'?', ", getName());
        formatCode.add("          width:?, ", getWidth());
        formatCode.add("          maxLength:?, ", getSize());
        formatCode.add("          disabled:?, ", getDisabled());
        formatCode.add("          readOnly:?, ", getReadOnly());
        formatCode.add("          allowBlank:?, " , getBlank());
        formatCode.add("          valueField :'id',");
        formatCode.add("          displayField: 'text',");
        // valueField 'id' and displayField 'text' match the two fields declared by this store,
        // which is built from a single pair of empty strings.
        formatCode.add("          store:new Ext.data.SimpleStore({fields: ['id', 'text'],data: ['', '']}),");
//        覆写form.ComboBox中的setEditable方法,editable=false时设为只读
        formatCode.add("          setEditable : function(value){");
        // The guard returns when the requested state equals the current one. Otherwise the DOM
        // readOnly attribute and the x-combo-noedit class are switched together, so the two always
        // change at the same time.
        formatCode.add("                if(value == this.editable){return;}");
        formatCode.add("                this.editable = value;");
        formatCode.add("                if(!value){");
        formatCode.add("                     this.el.dom.setAttribute('readOnly', true);");
        formatCode.add("                     this.el.addClass('x-combo-noedit');");
        formatCode.add("                } else {");
        formatCode.add("                     this.el.dom.setAttribute('readOnly', false);");
        formatCode.add("                     this.el.removeClass('x-combo-noedit');");
        formatCode.add("                }");
        formatCode.add("          },");
        // The escaped value, when non-empty, becomes the initial text in the box. When it is
        // empty, no value entry is written and emptyText is blank.
        String value =BeanUnit.getESCEdit(getValue());
        if(BeanUnit.isNotEmpty(value)){
            formatCode.add("          value: '?', " , value);
        }
        formatCode.add("          emptyText:'',");
        formatCode.add("          mode: 'local',");
        formatCode.add("          typeAhead: true,");
        formatCode.add("          triggerAction: 'all',");
        formatCode.add("          lazyRender:true,");
        // Makes the trigger button use the search icon class instead of the usual drop-down arrow.
        formatCode.add("          triggerClass:'x-form-search-trigger',");
        formatCode.add("          forceSelection: true,");
        formatCode.add("          selectOnFocus:true,");
        // Last config entry, so it carries no trailing comma; this tag makes no deleteFlag call.
        formatCode.add("          editable: false");
        formatCode.add("    });");
        // The two overrides that follow are assigned after render, on the EXT_<id> instance
        // itself, so they replace the methods only for this one field.
        formatCode.add("    EXT_?.render('HTML_?');" , getId());
//        禁用下拉列表的高度限制
        formatCode.add("    EXT_?.restrictHeight = Ext.emptyFn;" ,getId());
//        展开时执行页面传入的脚本
        formatCode.add("    EXT_?.expand = function(){"+getJavaScript()+"}" ,getId());
        formatCode.add("});");

        ExtUnit extUnit=new ExtUnit(getJspContext(),getJspContext().getOut());
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "' CLASS=\"x-form-field-wrap \"></SPAN>");
        extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
    }


    public String getJavaScript() {
        return javaScript;
    }

    public void setJavaScript(String javaScript) {
        this.javaScript = javaScript;
    }
}
