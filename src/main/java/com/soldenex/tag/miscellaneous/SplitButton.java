package com.soldenex.tag.miscellaneous;

import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class will create a split button with a menu
 */
public class SplitButton extends TagSupport 
{	
	private static final long serialVersionUID = 7405667233005491325L;
	/**
	 * ID of the form,And multiple tags in the page, this group of classes must be different.
	 */	
	private String  id;
	/**
	 * Hidden Fields Name
	 */	
	private String  name;
	/**
	 * Button Text
	 */	
	private String  text;
	/**
	 * Button handler, Put the type:javascript
	 */	
	private String  handler;
	/**
	 * Button Icon
	 */	
	private String  iconCls;
	/**
	 * Button Icon Align,It's value is t,tr,r,bl,b,br,tl,left,right,top,bottom,
	 */
	private String  iconAlign;
	/**
	 * Button Scale,It's value is small,medium,large.
	 */	
	private String  scale;
	/**
	 * Set the position where the arrow should appear.<br>
	 * It's value is right,bottom.
	 */	
	private String  arrowAlign;
	/**
	 * true:disabled<br> 
	 * false:enable
	 */
	private Boolean disabled = false;
	
	public SplitButton(){}
	
	/**
	 * Get Menu context
	 * 
	 * @return
	 */
	private String getMenu() 
	{
		// Nested SplitButtonMenu tags gather their items in this page attribute. When none ran,
		// the menu part is empty.
		StringBuffer stringBuffer = (StringBuffer) this.pageContext.getAttribute("ext_splitbuttonmenu");
		if (stringBuffer == null)
			return "";
		// Every item ends with a comma, so cutting from the last comma drops the trailing one:
		// "{a},'-'," becomes "{a},'-'". The buffer is changed in place.
		if(BeanUnit.isNotEmpty(stringBuffer.toString()))
				stringBuffer.delete(stringBuffer.lastIndexOf(","), stringBuffer.length());
		return stringBuffer.toString();
	}
	
	/**
	 * Get Image Name
	 * 
	 * @return
	 */
	private String getImage() 
	{
		if(BeanUnit.isEmpty(getIconCls()))
			return "";
		String classname = "ButtonICO_" + this.getId();

		// This buffer is shared with Button and SplitButtonMenu, so rules from every icon tag on
		// the page accumulate here.
		StringBuffer stringBuffer = (StringBuffer) pageContext.getAttribute("ext_imagecombobox");
		if (stringBuffer == null) 
		{
			stringBuffer = new StringBuffer(1000);
		}

		// CSS rule for the icon
		stringBuffer.append("." + classname);
		stringBuffer.append("{background-repeat: no-repeat; background-image: url(" + getIconCls() + ") !important;}\n");

		pageContext.setAttribute("ext_imagecombobox", stringBuffer);
		return classname;
	}
	
	/**
	 * Begin tag
	 * 
	 * @return EVAL_BODY_INCLUDE
	 * @throws JspException
	 */	
	@Override
	public int doStartTag() throws JspException 
	{
		// The body must run so that nested menu tags fill the shared menu buffer before doEndTag
		// reads it.
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * End tag<br>
	 * 1)Get Package JavaScript<br>
	 * 2)Apply to the current page<br>
	 * 
	 * @return EVAL_PAGE
	 * @throws JspException
	 */
	@Override
	public int doEndTag() throws JspException 
	{
		String iconCls = getImage();
		String buttonType = null;
		// Only a handler makes this an Ext.SplitButton. Without one, a plain Ext.Button carries
		// the menu.
		if (BeanUnit.isNotEmpty(this.getHandler())) 
		{
			buttonType = "Ext.SplitButton";
		}else
			buttonType = "Ext.Button";
		
		FormatCode formatCode = new FormatCode();
		formatCode.add("var EXT_?;",getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    EXT_? = new " + buttonType + "({",getId());
		formatCode.add("          text: '?', ",BeanUnit.getESCEdit(getText()));
		formatCode.add("          iconCls: '?', ",iconCls);
		formatCode.add("          iconAlign: '?', ",getIconAlign());
		formatCode.add("          scale: '?', ",getScale());
		formatCode.add("          arrowAlign: '?', ",getArrowAlign());
		formatCode.add("          disabled: ?, ",getDisabled());
		formatCode.add("          handler: function() {?}, ",getHandler());
		// getMenu runs here, after the body, so it sees every item the nested tags added.
		formatCode.add("          menu : {items: [?]}, ",getMenu());
		formatCode.deleteFlag();
		formatCode.add("    });");
		formatCode.add("    EXT_?.render('HTML_?');",getId());
		formatCode.add("});");
		
		// The span is written to the page now, while the script is saved for later output.
		// Ext.onReady delays rendering until the span exists.
		ExtUnit extUnit = new ExtUnit(this.pageContext, this.pageContext.getOut());
		// Write the HTML placeholder to the page
		extUnit.writeHTML("<SPAN ID = 'HTML_" + this.getId() + "'></SPAN>");

		// Save javascript in the context
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
		// Clearing the items keeps the next split button on the page from inheriting them. This
		// must come after getMenu has read them.
		this.pageContext.removeAttribute("ext_splitbuttonmenu");
		return EVAL_PAGE;
	}	

	public String getArrowAlign() {
		return arrowAlign;
	}

	public void setArrowAlign(String arrowAlign) {
		this.arrowAlign = arrowAlign;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getIconAlign() {
		return iconAlign;
	}

	public void setIconAlign(String iconAlign) {
		this.iconAlign = iconAlign;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}
}
