/*
 * Renders an HTML form whose submit handler runs client-side validation read from page scope.
 * doStartTag opens the form with an onsubmit that calls a script function named after the form,
 * then lets the body render. doEndTag closes the form and emits that function. Its body comes from
 * onSubmit, which builds a condition from the page attributes "ext_input_valid" and
 * "ext_grid_valid". doEndTag then clears both attributes so a later form on the same page does not
 * reuse them.
 */
package com.soldenex.tag.html;

import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 表单信息
 */
public class FormTag extends TagSupport {

  private static final long serialVersionUID = 9136920237861024122L;
  private String id;        // 表单ID
  private String name;      // 表单名称
  private String action;    // 跳转地址
  /**
   * Default method is post unless the tag attribute overrides it.
   */
  private String method = "post";
  private String style;

  @Override
  public int doStartTag() throws JspException {
    StringBuffer tagStr = new StringBuffer();
    tagStr.append("<form");
    tagStr.append(" id=\"" + getId() + "\"");
    tagStr.append(" name=\"" + getName() + "\"");
    tagStr.append(" action=\"" + getAction() + "\"");
    tagStr.append(" method=\"" + getMethod() + "\"");
    tagStr.append(" style=\"" + getStyle() + "\"");
    // The handler is the form name plus "_submit" and must match the function doEndTag defines, so
    // name has to be usable as a script identifier.
    tagStr.append(" onsubmit=\"javascript:return " + getName() + "_submit();\" >");
    ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
    extUnit.writeHTML(tagStr.toString());
    // EVAL_BODY_INCLUDE writes the body unchanged between the opening tag and doEndTag's output.
    return EVAL_BODY_INCLUDE;
  }

  @Override
  public int doEndTag() throws JspException {
    FormatCode formatCode = new FormatCode();
    formatCode.add("</form>");
    formatCode.add("<script>");
    formatCode.add("  function " + name + "_submit() {");
    formatCode.add(onSubmit());
    formatCode.add("  }");
    formatCode.add("</script>");

    ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
    extUnit.writeHTML(formatCode.toString());

    // Removal comes after onSubmit has read the attributes; clearing them earlier would always
    // produce "return true;".
    pageContext.removeAttribute("ext_input_valid");
    pageContext.removeAttribute("ext_grid_valid");
    return EVAL_PAGE;
  }

  /**
   * Builds the submit function's body from the two page attributes, returning "return true;" when
   * neither is present.
   */
  private String onSubmit() {
    String ivalid = "";
    String gvalid = "";
    String iv = (String) pageContext.getAttribute("ext_input_valid");
    String gv = (String) pageContext.getAttribute("ext_grid_valid");
    if (iv == null && gv == null) {
      return "return true;";
    }
    if (iv != null) {
      // The first three characters are dropped before trimming, so a value shorter than three
      // characters throws StringIndexOutOfBoundsException.
      ivalid = iv.substring(3, iv.length()).trim();
    }
    if (gv != null) {
      gvalid = gv.substring(3, gv.length()).trim();
    }
    StringBuffer tagStr = new StringBuffer();
    // 没有输入校验时以 true 代替, 避免生成空的条件
    if (BeanUnit.isNotEmpty(ivalid)) {
      tagStr.append("      " + BeanUnit.replaceStr(ivalid, "&&", ";\n     ") + ";\n");
    }
    // Example: with no input validation and grid value "&& g()", gvalid is "g()" and the line
    // becomes "if ((true) && (g()))".
    tagStr.append("      if ((" + (BeanUnit.isNotEmpty(ivalid) ? ivalid : "true") + ")");
    if (BeanUnit.isNotEmpty(gvalid)) {
      tagStr.append(" && (" + gvalid + ")");
    }
    tagStr.append(") {\n");
    tagStr.append("        return true;\n");
    tagStr.append("      } else {\n");
    tagStr.append("        return false;\n");
    tagStr.append("      }");
    return tagStr.toString();
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }
}
