/*
 * Renders an Ext ComboBox from a JSP tag. doTag builds a script line by line in a FormatCode and
 * writes an empty span with ID HTML_ plus the tag id into the page. It then gives the script to
 * ExtUnit, which stores it on the request instead of writing it inline. Inside Ext.onReady the
 * script declares a global EXT_<id> and builds the combo over a local SimpleStore filled by
 * getStore. It then binds the optional handlers and renders the combo into that span.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class ComboBoxTag extends SimpleInputBaseTag{
	private List<String> list;
	private String hiddenName;
	private Boolean editable=true;
	/**
	 * Kept as a string and written unquoted into the config, so it must be a bare number such as
	 * 300.
	 */
	private String maxHeight="300";
	
	/**
	 * Each entry is split on its first colon only: "1:Red" gives ['1','Red'], "a:b:c" gives
	 * ['a','b:c'], and "Red" with no colon gives ['Red','Red']. Both halves are escaped because
	 * they land inside single-quoted script strings. A null list returns "" and an empty list
	 * returns two newlines; either way the data array stays empty.
	 */
	private String getStore(){
		if(list==null){
			return "";
		}
		StringBuffer select=new StringBuffer();
		for(String item:list){
			String[] parts = item.split(":", 2);
			String itemId = BeanUnit.getESCEdit(parts[0]);
			String itemText = BeanUnit.getESCEdit(parts[parts.length - 1]);
			if(select.length()==0){
				select.append("['"+itemId+"','"+itemText+"']");
			}else{
				select.append(",['"+itemId+"','"+itemText+"']");
			}
		}
		return "\n"+select.toString()+"\n";
	}
	
	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();
        FormatCode formatCode = new FormatCode();
		formatCode.add("var EXT_?;",this.getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    Ext.QuickTips.init();");
		formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
		formatCode.add("    EXT_? = new Ext.form.ComboBoxName ({",this.getId());
		formatCode.add("          id:'?', ",this.getId());
		formatCode.add("          name:'?', ",this.getName());	
		formatCode.add("          disabled:?, ",this.getDisabled());	
		formatCode.add("          readOnly:?, ",this.getReadOnly());	
		formatCode.add("          width:?, ",this.getWidth());	
		formatCode.add("          maxLength:?, ",this.getSize());	
		formatCode.add("          maxHeight:?, ",this.getMaxHeight());
		formatCode.add("          allowBlank:?, ",this.getBlank());	
		formatCode.add("          hiddenName:'?', ",this.getHiddenName());
		formatCode.add("          editable: ?,",this.getEditable());
		formatCode.add("          valueField :'id',");
		formatCode.add("          displayField: 'text',");
		formatCode.add("          store:new Ext.data.SimpleStore({");
		formatCode.add("             fields: ['id', 'text'],");
		formatCode.add("             data:   ["+getStore()+"]");
		formatCode.add("          }),");
		// Escaped before the emptiness check, so a blank value adds no value property and the
		// combo starts with nothing selected.
		String escValue = BeanUnit.getESCEdit(this.getValue());
		if(BeanUnit.isNotEmpty(escValue)){
			formatCode.add("          value: '?', ",escValue);	
		}
		formatCode.add("          mode: 'local',");
		formatCode.add("          typeAhead: true,");
		formatCode.add("          triggerAction: 'all',");
		formatCode.add("          lazyRender:true,");
		formatCode.add("          listClass: 'x-combo-list-small',");
		formatCode.add("          forceSelection: true,");
		formatCode.add("          selectOnFocus:true");		
		formatCode.add("    });");
		// Handler bodies go into a function wrapper exactly as given and are bound after the combo
		// is built, inside the same onReady callback.
		if(BeanUnit.isNotEmpty(getOnselect())){
			formatCode.add("EXT_"+this.getId()+".on('select',function(){"+this.getOnselect()+"});");
		}
		if(BeanUnit.isNotEmpty(getOnclick())){
			formatCode.add("EXT_"+this.getId()+".on('click', function(){"+this.getOnclick()+"});");
		}
		if(BeanUnit.isNotEmpty(getOnchange())){
			formatCode.add("EXT_"+this.getId()+".on('change',function(){"+this.getOnchange()+"});");
		}
		formatCode.add("    EXT_?.render('HTML_?');",this.getId());
		formatCode.add("});");
		// The span ID and the render target share the HTML_ prefix plus the tag id, which is how
		// the script finds its place in the page.
		ExtUnit extUnit=new ExtUnit(this.getJspContext(),this.getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_"+this.getId()+"'></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer()); 
	}
	
	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getHiddenName() {
		return hiddenName;
	}

	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}

	public Boolean getEditable() {
		return editable;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public String getMaxHeight() {		
		return maxHeight;
	}

	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}
}
