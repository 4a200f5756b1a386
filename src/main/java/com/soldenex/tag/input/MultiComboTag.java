/*
 * Renders an Ext MultiComboBox for picking several entries from a local, non-editable store built
 * from the list attribute, with selections joined by commas for both display and value. doTag
 * writes a placeholder span and saves the creating script on the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class MultiComboTag extends SimpleInputBaseTag  {

    private List<String> list;
    private String hiddenName;
    private String maxHeight = "300";
    
	/**
	 * Each entry is split at its first colon only. "a:b:c" gives id a and text b:c, while an entry
	 * with no colon, such as "x", uses x as both id and text because the text comes from the last
	 * part. A null list returns an empty string and an empty list returns two newlines; both give
	 * an empty data array.
	 */
	private String getStore(){
		if(list == null)
			return "";
		StringBuffer select = new StringBuffer();
		for(String ls:list){
			String[] parts = ls.split(":", 2);
			String id = BeanUnit.getESCEdit(parts[0]);
			String text = BeanUnit.getESCEdit(parts[parts.length - 1]);
			if(select.length()==0){
				select.append("['" + id + "','" + text + "']");
			}else{
				select.append(",['" + id + "','" + text + "']");
			}
		}
		return "\n"+select.toString()+"\n";
	}

	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();
        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.form.MultiComboBox ({", getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          name:'?', ", getName());
        formatCode.add("          disabled:?, ", getDisabled());
        formatCode.add("          readOnly:?, ", getReadOnly());
        formatCode.add("          width:?, ", getWidth());
        formatCode.add("          maxLength:?, ", getSize());
        formatCode.add("          maxHeight:?, ", getMaxHeight());
        formatCode.add("          allowBlank:?, ", getBlank());
        formatCode.add("          hiddenName:'?', ", getHiddenName());
        formatCode.add("          xtype:'multicombo',");
        formatCode.add("          store:new Ext.data.SimpleStore({");
        formatCode.add("             fields: ['id', 'text'],");
        // The rows from getStore fill the fields id and text, which valueField and displayField
        // below refer to.
        formatCode.add("             data:   ["+ getStore() +"]");
        formatCode.add("          }),");
        formatCode.add("          valueField :'id',");
        formatCode.add("          displayField: 'text',");
        // An initial value is escaped and emitted only when non-empty; otherwise the member is
        // left out, so the combo starts with nothing selected.
        if (BeanUnit.isNotEmpty(getValue()))
			formatCode.add("          value: '?', ", BeanUnit.getESCEdit(getValue()));
        formatCode.add("          displaySeparator:',',");
        formatCode.add("          valueSeparator:',',");
        formatCode.add("          mode: 'local',");
        formatCode.add("          forceSelection: true,");
        formatCode.add("          triggerAction: 'all',");
        // editable is the last config member and so has no trailing comma.
        formatCode.add("          editable: false ");
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");
		ExtUnit extUnit = new ExtUnit(getJspContext(), getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}

	public String getHiddenName() {
		return hiddenName;
	}

	public void setList(List<String> list){
		this.list = list;
	}
	

	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}
	
	public List<String> getList() {
		return list;
	}


	public String getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}

}
