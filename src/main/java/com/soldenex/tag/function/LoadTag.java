/*
 * Writes an EXT3 loading screen into the JSP output: a full-page white mask and a centered
 * indicator, with inline styles and a script that removes both after 250 ms. Each line of markup
 * is passed to a FormatCode, and its toString result is written once at the end of doTag. The href
 * and logo attributes decide the spinner image path and whether the indicator box appears.
 */
package com.soldenex.tag.function;

import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * 在EXT3 全局设置，显示默认的加载程序
 */
public class LoadTag extends SimpleTagSupport {

	/**
	 * Prefix placed before "/ext3/xsh/images/loader.gif" in the img src; if never set, Java
	 * concatenation inserts the text "null".
	 */
	private String href;

	/**
	 * Defaults to true, so the indicator shows unless the tag sets logo to false.
	 */
	private boolean logo = true;

	public void doTag() throws JspTagException, IOException {

		FormatCode formatCode = new FormatCode();
		formatCode.add("");
		formatCode.add("<style>");
		formatCode.add("   #loading-mask{position:absolute;left:0;top:0;width:100%;height:100%;z-index:20000;background-color:white;}");
		formatCode.add("   #loading{position:absolute;left:45%;top:40%;padding:2px;z-index:20001;height:auto;}");
		formatCode.add("   #loading .loading-indicator{background:white;color:#444;font:bold 13px tahoma,arial,helvetica;padding:10px;margin:0;height:auto;}");
		formatCode.add("   #loading-msg {font: normal 10px arial,tahoma,sans-serif;}");
		formatCode.add("</style>");

		formatCode.add("<script>");
		// The script sits before the divs it removes, so the delay lets the browser parse them
		// before Ext.get looks them up.
		formatCode.add("   setTimeout(function(){ ");
		formatCode.add("     Ext.get('loading').remove();");
		formatCode.add("     Ext.get('loading-mask').fadeOut({remove:true});");
		formatCode.add("}, 250);");
		formatCode.add("</script>");

		formatCode.add("<div id=\"loading-mask\" style=\"\"></div>");
		formatCode.add("<div id=\"loading\">");

		// With logo false, the loading div stays empty and only the white mask covers the page.
		if (logo) {
			formatCode.add("  <div class=\"loading-indicator\">");
			formatCode.add("    <img src=\"" + href
					+ "/ext3/xsh/images/loader.gif\" width=\"32\" height=\"32\" style=\"margin-right:8px;float:left;vertical-align:top;\"/>");
			formatCode.add("    页面加载<br />");
			formatCode.add("    <span id=\"loading-msg\">读取数据中!请稍后......</span>");
			formatCode.add("  </div>");
		}
		formatCode.add("</div>");

		getJspContext().getOut().write(formatCode.toString());
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public boolean isLogo() {
		return logo;
	}

	public void setLogo(boolean logo) {
		this.logo = logo;
	}

}
