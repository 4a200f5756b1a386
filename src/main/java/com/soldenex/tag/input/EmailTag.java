/*
 * Renders an Ext TextField that checks its input with the email vtype. doTag builds the script in
 * a FormatCode and writes an empty HTML_<id> span with the x-form-field-wrap class into the page.
 * The script is stored on the request through ExtUnit and renders the field into that span inside
 * Ext.onReady.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

public class EmailTag extends SimpleInputBaseTag{

	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();
		FormatCode formatCode = new FormatCode();
		formatCode.add("var EXT_?;",this.getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    Ext.QuickTips.init();");
		formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
		formatCode.add("    EXT_? = new Ext.form.TextField ({",this.getId());
		formatCode.add("          id:'?', ",this.getId());
		formatCode.add("          name:'?', ",this.getName());	
		formatCode.add("          disabled:?, ",this.getDisabled());	
		formatCode.add("          readOnly:?, ",this.getReadOnly());	
		formatCode.add("          width:?, ",this.getWidth());	
		formatCode.add("          maxLength:?, ",this.getSize());	
		formatCode.add("          allowBlank:?, ",this.getBlank());	
		
		// Escaped before the emptiness check, so a blank value adds no value property.
		String escValue = BeanUnit.getESCEdit(this.getValue());
		if(BeanUnit.isNotEmpty(escValue)){
			formatCode.add("          value: '?', ",escValue);
		}
		// Always the last property and written with no trailing comma, so the object literal
		// closes cleanly whether or not the value line was added.
		formatCode.add("          vtype:'email'");
		formatCode.add("    });");
		formatCode.add("    EXT_?.render('HTML_?');",this.getId());
		formatCode.add("});");
		ExtUnit extUnit=new ExtUnit(this.getJspContext(),this.getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_"+this.getId()+"' CLASS=\"x-form-field-wrap \"></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}

}
