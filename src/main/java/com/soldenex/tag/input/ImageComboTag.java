/*
 * Renders an Ext IconCombo, a combo box whose entries each show an icon, backed by a local store
 * built from the list attribute. getStore turns each list entry into a store row and also appends
 * one CSS rule per entry to a buffer kept in the JSP context under ext_imagecombobox, so several
 * such tags on one page add to that one buffer. doTag writes a placeholder span and saves the
 * script that creates and renders the combo on page ready to the request.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class ImageComboTag extends SimpleInputBaseTag {

	private List<String> list;
	private String hiddenName;
	private Boolean editable = true;

	private String maxHeight = "300";

	/**
	 * Each entry must read id:text:imageUrl. The split is limited to three parts so the URL may
	 * itself contain colons, and fewer than three parts makes parts[1] or parts[2] throw. For
	 * example, "7:Home:/img/home.png" yields the row ['7','Home','ImageComboBoxICO_7'] and the
	 * rule .ImageComboBoxICO_7 with that image as its background. A null list yields an empty data
	 * array.
	 */
	private String getStore(){
		if(list == null)
			return "";
		StringBuffer ico = (StringBuffer)getJspContext().getAttribute("ext_imagecombobox");
		if(ico == null)
			ico = new StringBuffer(1000);
		StringBuffer store = new StringBuffer(1000);
		for(String ls:list){
			String[] parts = ls.split(":", 3);
			String id = BeanUnit.getESCEdit(parts[0]);
			String text = BeanUnit.getESCEdit(parts[1]);
			if(store.length()==0){
				store.append("['" + id + "','" + text + "','ImageComboBoxICO_"+ id +"']\n");
			}else{
				store.append(",['" + id + "','" + text + "','ImageComboBoxICO_"+ id +"']\n");
			}
			ico.append(".ImageComboBoxICO_");
			ico.append(parts[0]);
			ico.append("{background-repeat: no-repeat; background-image: url("+ parts[2] +") !important;}\n");
		}
		// Storing the buffer is needed when it was created above; an existing buffer is the same
		// object and has already been extended in place.
		getJspContext().setAttribute("ext_imagecombobox", ico);
		return store.toString();
	}

	@Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();

        FormatCode formatCode = new FormatCode();
        // EXT_<id> is declared at script level but assigned inside onReady, so it stays undefined
        // until the page is ready.
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_? = new Ext.ux.IconCombo ({", getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          name:'?', ", getName());
        formatCode.add("          disabled:?, ", getDisabled());
        formatCode.add("          readOnly:?, ", getReadOnly());
        formatCode.add("          width:?, ", getWidth());
        formatCode.add("          maxLength:?, ", getSize());
        formatCode.add("          maxHeight:?, ", getMaxHeight());
        formatCode.add("          allowBlank:?, ", getBlank());
        formatCode.add("          hiddenName:'?', ", getHiddenName());
        formatCode.add("          editable: ?,", getEditable());
        formatCode.add("          valueField: 'iconCode',");
        formatCode.add("          displayField: 'iconName',");
        formatCode.add("          iconClsField: 'iconCSS',");
        formatCode.add("          store:new Ext.data.SimpleStore({");
        formatCode.add("             fields: ['iconCode', 'iconName', 'iconCSS'],"); // data需要秉承这个格式进行组装 　['code1','name1','css1']
        formatCode.add("             data:   ["+getStore()+"]");
        formatCode.add("          }),");
        if(BeanUnit.isNotEmpty(getValue()))
        	formatCode.add("          value: '?', ", BeanUnit.getESCEdit(getValue()));
        formatCode.add("          mode: 'local',");
        formatCode.add("          typeAhead: true,");
        formatCode.add("          triggerAction: 'all',");
        formatCode.add("          lazyRender:true,");
        formatCode.add("          listClass: 'x-combo-list-small',");
        formatCode.add("          forceSelection: true,");
        formatCode.add("          selectOnFocus:true");
        formatCode.add("    });");
        
    	// Each handler attribute is raw JavaScript wrapped as a listener body. Listeners are
    	// attached before render, and only for non-empty attributes.
    	if (BeanUnit.isNotEmpty(getOnselect())) 
    		formatCode.add("EXT_" + getId() + ".on('select',function(){" + getOnselect()+ "});");
    	if (BeanUnit.isNotEmpty(getOnclick())) 
    		formatCode.add("EXT_" + getId() + ".on('click', function(){" + getOnclick() + "});");
    	if (BeanUnit.isNotEmpty(getOnchange())) 
    		formatCode.add("EXT_" + getId() + ".on('change',function(){" + getOnchange() + "});");
        
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");

		ExtUnit extUnit = new ExtUnit(getJspContext(), getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}




	public Boolean getEditable() {
		return editable;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public String getHiddenName() {
		return hiddenName;
	}

	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}

}
