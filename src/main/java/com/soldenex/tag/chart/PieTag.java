/*
 * Renders a pie chart from a JSP tag: doTag writes a span placeholder and assembles an Ext
 * PieChart script that it passes to ExtUnit. Each list entry is one slice and there is no header
 * row. getStore turns the entries into caption and total records, which the fixed categoryField
 * and dataField settings map to slice labels and sizes. Captions are escaped for single-quoted
 * JavaScript, and numeric totals are emitted bare.
 */
package com.soldenex.tag.chart;

import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class PieTag extends SimpleTagSupport {
    private String id;
    private List<String> list;
    private Integer width = 400;
    private Integer height = 400;
    private String align = "bottom";

    public PieTag() {
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': case '>': case '&': case '\u2028': case '\u2029':
                    sb.append(String.format("\\u%04x", (int) c)); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A total that BigDecimal parses is written as its trimmed text, so ' 42 ' becomes 42; any
     * other text, such as n/a, is escaped and quoted.
     */
    private static String jsNumber(String value) {
        try {
            new BigDecimal(value.trim());
            return value.trim();
        } catch (NumberFormatException e) {
            return "'" + escapeJs(value) + "'";
        }
    }

    /**
     * Returns the body of the data array, or an empty string for a null list so that data is [].
     * Example: Q1: North:42 and Q2:n/a give {caption:'Q1:
     * North',total:42},{caption:'Q2',total:'n/a'}.
     */
    private String getStore() {
        if (list == null) {
            return "";
        }
        StringBuffer pie = new StringBuffer();
        for (String ls : list) {
            // Only the last colon splits, so captions may contain colons. An entry without a colon
            // yields one element that serves as both caption and total, so Misc gives
            // {caption:'Misc',total:'Misc'}.
            String[] str = ls.split(":(?=[^:]*$)"); // the total follows the last colon
            // A comma goes before every record but the first, which is detected by the buffer
            // still being empty.
            if (pie.length() == 0) {
                pie.append("{caption:'" + escapeJs(str[0]) + "',total:" + jsNumber(str[str.length - 1]) + "}");
            } else {
                pie.append(",{caption:'" + escapeJs(str[0]) + "',total:" + jsNumber(str[str.length - 1]) + "}");
            }
        }
        return pie.toString();
    }

    /**
     * The store fields are fixed to caption and total, matching the keys getStore writes. Unlike
     * the column and line tags, the store lines are emitted inline here, and the legend block
     * closes the config.
     */
    @Override
    public void doTag() throws JspTagException, IOException {
        FormatCode formatCode = new FormatCode();
        formatCode.add("Ext.chart.Chart.CHART_URL = jsPath + '/ext3/upload/chart/charts.swf'");
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    EXT_? = new Ext.chart.PieChart({", getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          store:new Ext.data.JsonStore({");
        formatCode.add("             fields: ['caption', 'total'],");
        formatCode.add("             data:   [" + getStore() + "]");
        formatCode.add("          }),");
        formatCode.add("          chartStyle: {");
        formatCode.add("              padding: 10,");
        formatCode.add("              animationEnabled: true,");
        formatCode.add("              font: {");
        formatCode.add("                  name: 'Tahoma',");
        formatCode.add("                  color: 0x444444,");
        formatCode.add("                  size: 11");
        formatCode.add("              },");
        formatCode.add("              dataTip: {");
        formatCode.add("                  padding: 5,");
        formatCode.add("                  font: {");
        formatCode.add("                      name: 'Tahoma',");
        formatCode.add("                      color: 0x15428B,");
        formatCode.add("                      size: 11,");
        formatCode.add("                      bold: true");
        formatCode.add("                  }");
        formatCode.add("              }");
        formatCode.add("          },");
        formatCode.add("          height: ?,", getHeight());
        formatCode.add("          width: ?,", getWidth());
        formatCode.add("          dataField: 'total',");
        formatCode.add("          categoryField: 'caption',");
        formatCode.add("          extraStyle:{");
        formatCode.add("              legend:{");
        formatCode.add("                  display: '?',", getAlign());
        formatCode.add("                  padding: 5,");
        formatCode.add("                  font:{");
        formatCode.add("                     family: 'Tahoma',");
        formatCode.add("                     size: 13");
        formatCode.add("                  }");
        formatCode.add("              }");
        formatCode.add("          }");
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");
        // The span is written to the JSP output, and the assembled script is passed to ExtUnit in
        // a separate call.
        ExtUnit extUnit = new ExtUnit(getJspContext(), getJspContext().getOut());
        extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
        extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the list
     */
    public List getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List list) {
        // Each element is read as one String slice entry.
        this.list = list;
    }

    /**
     * @return the height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * @return the width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * @return the align
     */
    public String getAlign() {
        return align;
    }

    /**
     * @param align the align to set
     */
    public void setAlign(String align) {
        this.align = align;
    }
}
