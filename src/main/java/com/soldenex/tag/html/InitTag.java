/*
 * Writes the head markup for an Ext 3 page: stylesheet and script links under the href prefix, a
 * language file chosen by lang, and a script that sets jsPath to href. Before writing, it
 * registers a watermark image path with ImageUnit, built from the web application's real root
 * path.
 */
package com.soldenex.tag.html;

import com.soldenex.unit.FormatCode;
import com.soldenex.unit.ImageUnit;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class InitTag extends SimpleTagSupport {

  private static final long serialVersionUID = -4158276161426487696L;
  private String href;
  /**
   * Appended after ext-lang-zh_, so the default CN loads ext-lang-zh_CN.js.
   */
  private String lang = "CN";

  @Override
  public void doTag() throws JspTagException, IOException {
    // Runs before any output is built, so the watermark path is set even if writing fails
    // afterwards.
    readWatermark();
    FormatCode formatCode = new FormatCode();
    String path = getHref();
    formatCode.add("\n");
    formatCode.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"?/ext3/css/ext-all.css\" />", path);
    formatCode.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"?/ext3/css/examples.css\" />", path);
    formatCode.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"?/ext3/css/GroupSummary.css\" />", path);
    formatCode.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"?/ext3/xsh/css/ext-expand.css\" />", path);
    formatCode.add("<link rel=\"stylesheet\" type=\"text/css\" href=\"?/ext3/xsh/css/scroll_style.css\" />", path);

    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/js/ext-base.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/js/ext-all.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/js/GroupSummary.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/js/ext-xsh-editgrid.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/js/ext-lang-zh_" + getLang() + ".js\"></script>",
        path);

    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/xsh/js/ext-expand.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/xsh/js/xsh-core.js\"></script>", path);
    formatCode.add("<script type=\"text/javascript\" src=\"?/ext3/xsh/js/ext-htmleditor-expand.js\"></script>", path);

    // 把项目的路径传给JS 方法里
    formatCode.add("<script>");
    // jsPath is assigned without var, so in a non-strict browser script it becomes a global that
    // other scripts on the page can read.
    formatCode.add("    jsPath = '?';", getHref());
    formatCode.add("</script>");
    getJspContext().getOut().write(formatCode.toString());
  }

  private void readWatermark() throws JspTagException {
    ServletContext servletContext = ((PageContext) getJspContext()).getServletContext();
    // getRealPath gives the filesystem path of the web root, and the watermark file is resolved
    // under ext3/xsh/images below it.
    String path = servletContext.getRealPath("/");
    ImageUnit.setWatermark(path + "ext3/xsh/images/watermark.png");
  }

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }
}
