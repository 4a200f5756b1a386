/*
 * Writes a page's opening and closing html element and, at the end, the script and style blocks
 * collected in page scope. doStartTag optionally prefixes a doctype and an xmlns declaration, then
 * lets the body render. doEndTag reads the StringBuffers stored under "ext_javascript",
 * "ext_htmleditor" and "ext_imagecombobox" and places their content before the closing tag. It
 * also removes those attributes from page scope.
 */
package com.soldenex.tag.html;

import com.soldenex.base.ExtConstant;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * HTML标记 XHTML 1.0 Transitional
 */
public class HtmlTag extends TagSupport {

  private static final long serialVersionUID = 7766451611806129202L;
  private String w3c = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
  private String xmlns = "http://www.w3.org/1999/xhtml";
  /**
   * Must not be null, because doStartTag unboxes it and would throw NullPointerException.
   */
  private Boolean doctype = false;

  public int doStartTag() throws JspException {
    FormatCode formatCode = new FormatCode();
    if (doctype) {
      formatCode.add("?", getW3c());
      formatCode.add("");
      // An empty or null xmlns writes a bare <html> instead of the namespaced form.
      if (BeanUnit.isNotEmpty(xmlns)) {
        formatCode.add("<html xmlns = \"?\">", getXmlns());
      } else {
        formatCode.add("<html>");
      }
    } else {
      formatCode.add("<html>");
    }
    ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
    extUnit.writeHTML(formatCode.toString());
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    StringBuffer javascript = (StringBuffer) pageContext.getAttribute("ext_javascript");
    FormatCode formatCode = new FormatCode();
    // Editor markup, style and script are emitted only when the script buffer is non-empty;
    // otherwise only the closing tag is added.
    if (javascript != null && BeanUnit.isNotEmpty(javascript.toString())) {
      formatCode.add("\n\n\n\n");
      formatCode.add("<!--Ext Code Builer Begin, Sample Builder-->");

      // htmleditor javascript
      StringBuffer html = (StringBuffer) pageContext.getAttribute("ext_htmleditor");
      if (html != null && BeanUnit.isNotEmpty(html.toString())) {
        formatCode.add(html.toString());
        formatCode.add("\n\n\n\n");
      }
      // Cleared after use so the content is written only once per page.
      pageContext.removeAttribute("ext_htmleditor");

      // imagecombobox stylecss
      StringBuffer styleCss = (StringBuffer) pageContext.getAttribute("ext_imagecombobox");
      if (styleCss != null && BeanUnit.isNotEmpty(styleCss.toString())) {
        formatCode.add("<style>");
        formatCode.add(styleCss.toString());
        formatCode.add("</style>");
        formatCode.add("\n\n\n\n");
      }
      pageContext.removeAttribute("ext_imagecombobox");

      formatCode.add("<script>");
      formatCode.add(javascript.toString());
      formatCode.add("</script>");
      formatCode.add("<!--Ext Code Builer End, Sample Builder-->");
      formatCode.add("\n\n\n\n");
    }
    formatCode.add("</html>");
    pageContext.removeAttribute("ext_javascript");
    ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
    // When ExtConstant.Listener is false, the assembled blocks are discarded and only the closing
    // tag is written, although the script attribute has already been removed.
    if (ExtConstant.Listener) {
      extUnit.writeHTML(formatCode.toString());
    } else {
      extUnit.writeHTML("\n</html>");
    }
    return EVAL_PAGE;
  }

  public String getW3c() {
    return w3c;
  }

  public void setW3c(String w3c) {
    this.w3c = w3c;
  }

  public String getXmlns() {
    return xmlns;
  }

  public void setXmlns(String xmlns) {
    this.xmlns = xmlns;
  }

  public Boolean getDoctype() {
    return doctype;
  }

  public void setDoctype(Boolean doctype) {
    this.doctype = doctype;
  }
}
