package com.soldenex.tag.miscellaneous;

import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This class will create a button
 */
public class Button extends SimpleTagSupport 
{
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
	 * Button enable Toggle
	 */	
	private String  enableToggle;
	/**
	 * Button Toggle Handler, Put the type:javascript
	 */	
	private String  toggleHandler;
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
	 * true:disabled<br> 
	 * false:enable
	 */	
	private Boolean disabled = false;
	
	public Button(){}
	
	/**
	 * Get Image Name
	 * 
	 * @return
	 */
	private String getImage() 
	{
		if(BeanUnit.isEmpty(getIconCls()))
			return "";
		// The class name is built from the id alone. Two buttons with the same id on one page
		// would share this CSS rule, the EXT_ variable and the HTML_ span.
		String classname = "ButtonICO_" + this.getId();

		// Button, SplitButton and SplitButtonMenu all collect their icon rules in this one page
		// attribute, so each tag appends to it rather than replacing it.
		StringBuffer stringBuffer = (StringBuffer) getJspContext().getAttribute("ext_imagecombobox");
		if (stringBuffer == null) 
		{
			stringBuffer = new StringBuffer(1000);
		}

		// CSS rule for the icon
		stringBuffer.append("." + classname);
		stringBuffer.append("{background-repeat: no-repeat; background-image: url(" + getIconCls() + ") !important;}\n");

		// Storing the buffer back is what makes a newly created buffer visible to the next tag on
		// the page.
		getJspContext().setAttribute("ext_imagecombobox", stringBuffer);
		return classname;
	}
	
	/**
	 * Begin tag<br>
	 * 1)Package JavaScript<br>
	 * 2)Save javascript and HTML<br>
	 * 
	 * @throws JspTagException
	 */	
	@Override
	public void doTag() throws JspTagException, IOException 
	{
		// This must run first. It appends this button's CSS rule and returns the class name used
		// in the script, or an empty string when no icon is set.
		String iconCls = getImage();
		
		FormatCode formatCode = new FormatCode();
		// The id becomes part of a JavaScript name, so it must be a valid identifier fragment. For
		// example, id "save" gives EXT_save, which renders into HTML_save.
		formatCode.add("var EXT_?;",getId());
		formatCode.add("Ext.onReady(function(){");
		formatCode.add("    EXT_? = new Ext.Button({",getId());
		formatCode.add("          text: '?', ",BeanUnit.getESCEdit(getText()));
		// The handler and toggle handler are inserted as raw function bodies. The text is escaped
		// because it sits inside single quotes.
		formatCode.add("          handler: function() {?}, ",getHandler());
		formatCode.add("          enableToggle: ?, ",getEnableToggle());
		formatCode.add("          toggleHandler: function(button, state){?}, ",getToggleHandler());
		formatCode.add("          iconCls: '?', ",iconCls);
		formatCode.add("          iconAlign: '?', ",getIconAlign());
		formatCode.add("          scale: '?', ",getScale());
		formatCode.add("          disabled: ?, ",getDisabled());
		formatCode.deleteFlag();
		formatCode.add("    });");
		formatCode.add("    EXT_?.render('HTML_?');",getId());
		formatCode.add("});");
		
		ExtUnit extUnit = new ExtUnit(this.getJspContext(), this.getJspContext().getOut());
		// Write the HTML placeholder to the page
		extUnit.writeHTML("<SPAN ID = 'HTML_" + this.getId() + "'></SPAN>");

		// Save javascript in the context
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
	}	

	public String getEnableToggle() {
		return enableToggle;
	}

	public void setEnableToggle(String enableToggle) {
		this.enableToggle = enableToggle;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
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
	public String getToggleHandler() {
		return toggleHandler;
	}
	public void setToggleHandler(String toggleHandler) {
		this.toggleHandler = toggleHandler;
	}
	public Boolean getDisabled() {
		return disabled;
	}
	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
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
}
