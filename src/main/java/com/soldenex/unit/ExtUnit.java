package com.soldenex.unit;

import java.io.IOException;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * Used to output and save related data
 */
public class ExtUnit {
	
	private JspContext jspContext;
	private JspWriter jspWriter;
	
	
	/**
	 * Usage of new tags
	 *
	 * @param jspContext ${@link #jspContext}
	 * @param jspWriter ${@link #jspWriter}
	 */
	public ExtUnit(JspContext jspContext,JspWriter jspWriter) {
		this.jspContext = jspContext;
		this.jspWriter = jspWriter;
	}
	
	/**
	 * Save the data to the JavaScript('ext_javascript') properties
	 * 
	 * @param javascript
	 */
	public void saveJavaScriptToRequest(StringBuffer javascript) 
	{
		// Get the collected script from the context
		StringBuffer js = (StringBuffer) jspContext.getAttribute("ext_javascript");
				
		if (js == null) 
			jspContext.setAttribute("ext_javascript", javascript);
		else 
		{
			// Already present, append to it
			js.append(javascript);
			jspContext.setAttribute("ext_javascript", js);
		}
	}

	/**
	 * Save the data to the HTMLEditor('ext_htmleditor') properties
	 * 
	 * @param html
	 */
	public void saveHtmlToRequest(StringBuffer html) {
		// Get the collected HTML from the context

		StringBuffer htm = (StringBuffer) jspContext
				.getAttribute("ext_htmleditor");

		if (htm == null)
			jspContext.setAttribute("ext_htmleditor", html);
		else {
			// Already present, append to it
			htm.append(html);
			jspContext.setAttribute("ext_htmleditor", htm);
		}
	}
	
	/**
	 * Output to the page<br>
	 * write(html)
	 * 
	 * @param html
	 */
	public void writeHTML(String html) throws JspTagException
	{
		try {
			jspWriter.write(html+"\n");
		} catch (IOException e) {
			throw new JspTagException();
		}		
	}
	
	/**
	 * Output to the page<br>
	 * print(html)
	 * 
	 * @param html
	 */
	public void printHTML(String html) throws JspTagException
	{
		try {
			jspWriter.print(html+"\n");
		} catch (IOException e) {
			throw new JspTagException();
		}		
	}
}
