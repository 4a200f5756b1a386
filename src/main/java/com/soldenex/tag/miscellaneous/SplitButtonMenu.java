/*
 * Renders one split-button menu item as a JavaScript object literal and adds it to the page
 * attribute "ext_splitbuttonmenu", where SplitButton's end tag reads it, strips the final comma,
 * wraps it in a menu items array and then removes the attribute. So item tags must run inside the
 * split button's body, before its end tag. An icon also adds a CSS rule to "ext_imagecombobox".
 */
package com.soldenex.tag.miscellaneous;

import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.util.Random;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This class will create a menu item of a split button
 */
public class SplitButtonMenu extends SimpleTagSupport 
{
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
	 * true:disabled<br> 
	 * false:enable
	 */
	private Boolean disabled = false;
	/**
	 * true: add a separator after this item
	 */
	private Boolean separator = false;
	
	public SplitButtonMenu(){}
	
	/**
	 * Get Image Name
	 * 
	 * @return
	 */
	private String getImage() 
	{
		if(BeanUnit.isEmpty(getIconCls()))
			return "";
		Random rand = new Random();
		// Non-word characters in the text become underscores, and a random long and int are
		// appended so items with the same text get distinct class names, e.g. "Save As" gives
		// "ButtonICO_Save_As" followed by digits.
		String classname = ("ButtonICO_" + this.getText()).replaceAll("\\W", "_") + rand.nextLong() + rand.nextInt();

		StringBuffer stringBuffer = (StringBuffer) this.getJspContext().getAttribute("ext_imagecombobox");
		if (stringBuffer == null) 
		{
			stringBuffer = new StringBuffer(1000);
		}

		// CSS rule for the icon
		stringBuffer.append("." + classname);
		stringBuffer.append("{background-repeat: no-repeat; background-image: url(" + getIconCls() + ") !important;}\n");

		this.getJspContext().setAttribute("ext_imagecombobox", stringBuffer);
		return classname;
	}
	
	/**
	 * Package the menu item JavaScript and add it to the split button menu
	 * 
	 * @throws JspTagException
	 */	
	@Override
	public void doTag() throws JspTagException, IOException 
	{
		String iconCls = getImage();
		
		FormatCode formatCode = new FormatCode();
		formatCode.add("\n");
		formatCode.add("                    {");
		formatCode.add("                    text: '?', ",BeanUnit.getESCEdit(getText()));
		formatCode.add("                    handler: function() {?}, ",getHandler());
		formatCode.add("                    iconCls: '?', ",iconCls);
		formatCode.add("                    disabled: ?, ",getDisabled());
		// FormatCode.add skips null values, so the last emitted property varies; this cuts from
		// its trailing comma so the object literal has none.
		formatCode.deleteFlag();
		// Each item, and each '-' separator, ends with a comma to divide it from the next item;
		// SplitButton.getMenu removes the last one.
		formatCode.add("                    },");
		if(separator)
			formatCode.add("                    '-',");
		StringBuffer stringBuffer = (StringBuffer) this.getJspContext().getAttribute("ext_splitbuttonmenu");
		// The first item stores its own buffer as the attribute, and later items append to that
		// same buffer.
		if (stringBuffer != null && BeanUnit.isNotEmpty(stringBuffer.toString())) 
		{
			stringBuffer.append(formatCode.toStringBuffer());
			this.getJspContext().setAttribute("ext_splitbuttonmenu", stringBuffer);
		}else{
			this.getJspContext().setAttribute("ext_splitbuttonmenu", formatCode.toStringBuffer());
		}
	}	

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Boolean getSeparator() {
		return separator;
	}

	public void setSeparator(Boolean separator) {
		this.separator = separator;
	}
}
