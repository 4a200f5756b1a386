/*
 * Renders a line chart from a JSP tag: doTag writes a span placeholder and builds an Ext LineChart
 * script, which it hands to ExtUnit. Rows in list are colon-separated; getStore treats the first
 * as titles and the rest as data, and stores the column count and titles in fields that getSeries
 * reads afterwards, so the two must run in that order. Column 0 of every row is the x-axis
 * category, and each further column becomes one line series. Strings are escaped for single-quoted
 * JavaScript, while numeric cells are written bare.
 */
package com.soldenex.tag.chart;

import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class LineTag extends SimpleTagSupport {
    private String id;
    private List<String> list;
    /**
     * Written unquoted as bare numbers into the height and width config; both default to 400.
     */
    private Integer width = 400;
    private Integer height = 400;
    /**
     * Legend display position for extraStyle.legend.display, bottom unless set.
     */
    private String align = "bottom";
    /**
     * Cell count of the last data row parsed by getStore; 0 until a data row is seen, giving an
     * empty series array.
     */
    private int series;
    /**
     * Header cells indexed by column, read by getSeries as each line's displayName.
     */
    private String[] title;

    public LineTag() {
    }

    /**
     * Backslashes and both quote marks are escaped so a value cannot end the single-quoted
     * literal. CR, LF, U+2028 and U+2029 are escaped because each would break a JavaScript string
     * literal.
     */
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
     * A cell that BigDecimal parses is written as its trimmed text, for example ' 7 ' as 7. Any
     * other cell, such as -- or abc, is escaped and wrapped in quotes, keeping the generated
     * object valid.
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
     * Skipped entirely for a null list, which leaves series and title as they were. Example:
     * Day:In:Out, Mon:3:1 gives fields ['y0','y1','y2'] and data [{ y0:'Mon', y1:3, y2:1}], with
     * series set to 3.
     */
    private void getStore(FormatCode formatCode) {
        if (list != null) {
            formatCode.add("          store:new Ext.data.JsonStore({");
            StringBuffer y = new StringBuffer(1000);
            StringBuffer d = new StringBuffer(1000);
            for (int i = 0; i < list.size(); i++) {
                // String.split discards trailing empty cells, so Mon:3: has length 2.
                String[] str = list.get(i).split(":");
                if (i == 0) {
                    title = str;
                }
                if (i >= 1) {
                    // Reassigned on every data row, so the final row's length sets the number of
                    // lines; the field list is built from row 1 only.
                    series = str.length;
                    d.append("{");
                    for (int s = 0; s < series; s++) {
                        if (s < series) {
                            if (i == 1) {
                                y.append("'y" + s + "',");
                            }
                            // The category in column 0 is quoted as text; value columns use
                            // jsNumber.
                            if (s == 0) {
                                d.append(" y" + s + ":'" + escapeJs(str[s]) + "',");
                            } else {
                                d.append(" y" + s + ":" + jsNumber(str[s]) + ",");
                            }
                        }
                    }
                    // Drops the comma after the last cell, then the row object is closed with a
                    // following comma.
                    d.delete(d.length() - 1, d.length());
                    d.append("},");
                }
            }
            // Only a written data row leaves trailing commas to strip; a header-only list produces
            // fields:[] and data:[].
            if (d.length() > 0) {
                y.delete(y.length() - 1, y.length());
                d.delete(d.length() - 1, d.length());
            }
            formatCode.add("             fields:[" + y + "],");
            formatCode.add("             data:  [" + d + "]");
            formatCode.add("          }),");
        }
    }

    /**
     * One line series is written for each column index 1 to series minus 1, because column 0 is
     * the xField. series and title must already be set by getStore in the same doTag; for series 0
     * or 1 the array is empty.
     */
    private void getSeries(FormatCode formatCode) {
        StringBuffer str = new StringBuffer(1000);
        formatCode.add("          series: [");
        for (int i = 0; i < series; i++) {
            if (i >= 1) {
                str.append("                    {\n");
                str.append("                      type: 'line',\n");
                str.append("                      yField: 'y" + i + "',\n");
                str.append("                      displayName: '" + escapeJs(title[i]) + "'\n");
                str.append("                    },");
            }
        }
        // Trims the comma after the final series object.
        if (str.length() > 0) {
            str.delete(str.length() - 1, str.length());
        }
        formatCode.add(str.toString());
        formatCode.add("                  ]");
    }

    /**
     * Lines are appended in the order they appear in the script, with getStore and getSeries
     * filling their parts of the same FormatCode. The id names both the EXT_<id> variable and the
     * HTML_<id> span, so render targets the span written below.
     */
    @Override
    public void doTag() throws JspTagException, IOException {
        FormatCode formatCode = new FormatCode();
        formatCode.add("Ext.chart.Chart.CHART_URL = jsPath + '/ext3/upload/chart/charts.swf'");
        formatCode.add("var EXT_?;", getId());
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    EXT_? = new Ext.chart.LineChart({", getId());
        formatCode.add("          id:'?', ", getId());
        getStore(formatCode);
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
        formatCode.add("          extraStyle:{");
        formatCode.add("              legend:{");
        formatCode.add("                  display: '?',", getAlign());
        formatCode.add("                  padding: 5,");
        formatCode.add("                  font:{");
        formatCode.add("                     family: 'Tahoma',");
        formatCode.add("                     size: 13");
        formatCode.add("                  }");
        formatCode.add("              }");
        formatCode.add("          },");
        formatCode.add("          height: ?,", getHeight());
        formatCode.add("          width: ?,", getWidth());
        formatCode.add("          xField: 'y0',");
        getSeries(formatCode);
        formatCode.add("    });");
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");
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
        // getStore reads each element as a String row, with the first as the header.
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
