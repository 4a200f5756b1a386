/*
 * Renders an Ext JS grid from a JSP tag in two steps: doStartTag writes an empty div named HTML_
 * plus the tag id, and doEndTag builds the grid's JavaScript from the column list held in the page
 * context under ext_column and the bean list from getList. Each bean becomes one row of a
 * JavaScript array literal, and getEntity reads its cells through a case-insensitive getter
 * lookup. getExtHead wraps the field and column definitions in an Ext.onReady script that renders
 * a GridPanel into that div, adding a grouping store and summary plugin when groupby is set. Both
 * scripts go to ExtUnit to be saved on the request rather than written inline.
 */
package com.soldenex.tag.grid.grid;

import com.soldenex.base.SimpleGridBaseTag;
import com.soldenex.tag.grid.common.ColumnEntity;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Grid表格信息
 */
public class GridTag extends SimpleGridBaseTag {

  private static final long serialVersionUID = 8518875901536193633L;
  /**
   * When true, the checkbox selection model ?_sm is added to the column model ahead of the data
   * columns.
   */
  private Boolean checked = false;   // CheckBox
  /**
   * Field name to group rows by; any non-empty value makes getExtHead add a GroupingStore, a
   * GroupingView and the group summary plugin.
   */
  private String groupby = null;     // 分组字段

  @Override
  public int doStartTag() throws JspException {
    // The generated script finds the HTML_<id> div with Ext.get and renders into it, taking its
    // width and height from getComputedWidth and getComputedHeight; EVAL_BODY_INCLUDE lets the tag
    // body run before doEndTag reads the columns.
    ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
    extUnit.writeHTML("<div id=\"HTML_" + getId() + "\" style=\"width:" + getWidth() + ";height:" + getHeight()
        + ";margin-top:" + getTop() + "px" + ";margin-left:" + getLeft() + "px" + "\"></div>\n");
    return EVAL_BODY_INCLUDE;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int doEndTag() throws JspException {
    try {
      // The column list comes from the page attribute ext_column; when it is null, no fields or
      // data columns are built and no rows are written, so the data array stays empty.
      List<ColumnEntity> columnList = (List<ColumnEntity>) pageContext.getAttribute("ext_column");
      FormatCode fields = new FormatCode();
      FormatCode columns = new FormatCode();

      // 生成 fields columns
      fields.add("");
      columns.add("");

      // 显示序号
      if (getNumber()) {
        // The row numberer refers to ?_xg, which is declared only inside the onReady function from
        // getExtHead, so this text works only once it is inlined there.
        columns.add("         new ?_xg.RowNumberer(),", getId());
      }
      // 显示 CheckBox
      if (getChecked()) {
        columns.add("         ?_sm,", getId());
      }
      if (columnList != null) {
        for (int j = 0; j < columnList.size(); j++) {
          ColumnEntity ce = columnList.get(j);
          // An empty type gives a bare reader field, otherwise the type is passed through, e.g.
          // name amount with type float gives {name:'amount',type:'float'}.
          if (BeanUnit.isEmpty(ce.getType())) {
            fields.add("       {name:\'" + ce.getName() + "\'},");
          } else {
            fields.add("       {name:\'" + ce.getName() + "\',type:\'" + ce.getType() + "\'},");
          }
          columns.append("         {header: '?'", ce.getDesc());
          // Key 对应的列设置 id
          if (BeanUnit.isNotEmpty(getKey()) && getKey().equalsIgnoreCase(ce.getName())) {
            columns.append(",id: '?'", ce.getName());
          }
          columns.append(",width:? ", ce.getWidth());
          columns.append(",sortable:? ", ce.getSortable());
          columns.append(",hidden:? ", ce.getHidden());
          columns.append(",groupable:? ", ce.getGroupby());
          columns.append(",dataIndex:'?' ", ce.getName());
          if (BeanUnit.isNotEmpty(ce.getFormat())) {
            // DATE and DATETIME map to date renderers with fixed patterns and MONEY maps to
            // usMoney; any other non-empty format is inserted unquoted, so it must be a JavaScript
            // expression such as a function name.
            if (ce.getFormat().equals("DATE")) {
              columns.append(",renderer:Ext.util.Format.dateRenderer(" + "'Y-m-d')");
            } else if (ce.getFormat().equals("DATETIME")) {
              columns.append(",renderer:Ext.util.Format.dateRenderer(" + "'Y-m-d H:i:s')");
            } else if (ce.getFormat().equals("MONEY")) {
              columns.append(",renderer:Ext.util.Format.usMoney");
            } else {
              columns.append(",renderer:" + ce.getFormat());
            }
          }
          if (BeanUnit.isNotEmpty(ce.getSummary())) {
            columns.append(",summaryType:'?'", ce.getSummary());
            columns.append(",summaryRenderer: function(v, params, data) {\n");
            // For count summaries the renderer shows the record count, e.g. v 0 gives (共 0 笔记录), v
            // 1 gives (共 1 笔记录) and v 7 gives (共 7 笔记录); every other summary type is shown as a
            // total.
            if (ce.getSummary().equals("count")) {
              columns.append("return ((v === 0 || v > 1) ? '(共 ' + v +' 笔记录)' : '(共 1 笔记录)');");
            } else {
              columns.append("return '(合计 ' + v +' )';");
            }
            columns.append("}\n");
          }
          columns.append("},\n");
        }
        fields.deleteFlag();
        columns.deleteFlag();
      }

      // 生成 GridData 数据
      StringBuffer dataStr = new StringBuffer();
      // The store, and the grouping store when groupby is set, read the array dummyData_<id> by
      // name, so both scripts must use the same id.
      dataStr.append("\nvar dummyData_" + getId() + " = Ext.grid.dummyData = [\n");
      if (getList() != null && getList().size() > 0 && columnList != null) {
        for (int i = 0; i < getList().size(); i++) {
          Serializable be = (Serializable) getList().get(i);
          if (columnList != null) {
            dataStr.append("   [");
            for (int j = 0; j < columnList.size(); j++) {
              ColumnEntity ce = columnList.get(j);
              if (BeanUnit.isEmpty(ce.getType())) {
                dataStr.append("'");
                dataStr.append(getEntity(be, ce.getName()));
                dataStr.append("',");
              } else if (ce.getType().equalsIgnoreCase("float") || ce.getType().equalsIgnoreCase("int")) {
                dataStr.append(BeanUnit.getJSNumber(String.valueOf(getEntity(be, ce.getName()))) + ",");
              } else if (ce.getType().equalsIgnoreCase("date") || ce.getType().equalsIgnoreCase("datetime")) {
                String d = String.valueOf(getEntity(be, ce.getName()));
                // Removes the token " CST " from the value's string form and leaves a single space
                // in its place.
                d = BeanUnit.replaceStr(d, " CST ", " ");
                dataStr.append("'" + d + "',");
              } else {
                dataStr.append("'" + getEntity(be, ce.getName()) + "',");
              }
            }
            // 删掉最后一个','
            dataStr.delete(dataStr.length() - 1, dataStr.length());
            dataStr.append("],\n");
          }
        }
        // 删掉最后两个 ','和\n
        dataStr.delete(dataStr.length() - 2, dataStr.length());
      }
      dataStr.append("\n];");
      ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
      // The data script is saved before the grid script that refers to dummyData_<id>.
      extUnit.saveJavaScriptToRequest(dataStr);
      extUnit.saveJavaScriptToRequest(getExtHead(getId(), getChecked(), getNumber(), fields, columns));
    } catch (IOException e) {
      // Both handlers pass on only the cause's message text in the new JspException.
      throw new JspException("IO Error:" + e.getMessage());
    } catch (Exception e) {
      throw new JspException("Error:" + e.getMessage());
    }

    // Reached only when no exception was thrown; clearing ext_column means a later grid tag in the
    // same page context does not see these columns.
    pageContext.removeAttribute("ext_column");
    return EVAL_PAGE;
  }

  /**
   * The grid variable named by the id is declared outside onReady, so it is a page-level global
   * that holds the GridPanel once onReady has run. The reader, summary, div handle and selection
   * model are declared before the GridPanel because the inlined column text refers to ?_xg and
   * ?_sm.
   */
  private StringBuffer getExtHead(String id, Boolean checked, Boolean number, FormatCode fields, FormatCode columns) {
    FormatCode extHead = new FormatCode();
    extHead.add("");
    extHead.add("var ? = null;", getId());
    extHead.add("Ext.onReady(function(){");
    extHead.add("   var ?_xg = Ext.grid;", getId());
    extHead.add("   var ?_reader = new Ext.data.ArrayReader({}, [", getId());
    extHead.add("       ?", fields.toString());
    extHead.add("   ]);");
    // 生成合计行样式代码
    extHead.add("   var ?_summary = new Ext.grid.GroupSummary();", getId());
    // 定义GRID选择容器
    extHead.add("   var ?_DivGrid = Ext.get(\"HTML_?\");", getId());
    // 定义CheckBox_Model
    extHead.add("   var ?_sm = new ?_xg.CheckboxSelectionModel();", getId());
    extHead.add("   ? = new ?_xg.GridPanel({", getId());
    // 使用内置数据进行绑定
    extHead.add("      store: new Ext.data.Store({");
    extHead.add("         reader:?_reader,", getId());
    extHead.add("         data:dummyData_?", getId());
    extHead.add("      }),");
    extHead.add("      cm: new ?_xg.ColumnModel([", getId());
    extHead.add("         " + columns.toString());
    extHead.add("      ]),");
    // 生成合计行定义
    if (BeanUnit.isNotEmpty(getGroupby())) {
      // Groups by groupby and sorts descending on the key field.
      extHead.add("      ds:new Ext.data.GroupingStore({");
      extHead.add("         reader:?_reader,", getId());
      extHead.add("         data:dummyData_?,", getId());
      extHead.add("         groupField:'?',", getGroupby());
      extHead.add("         remoteGroup:true,");
      extHead.add("         remoteSort: true,");
      extHead.add("         sortInfo:{field: '?', direction: \"DESC\"}", getKey());
      extHead.add("      }),");
      extHead.add("      view:new Ext.grid.GroupingView({");
      extHead.add("         forceFit:true,");
      extHead.add("         showGroupName: true,");
      extHead.add("         enableNoGroups:true,");
      extHead.add("         hideGroupedColumn: true");
      extHead.add("      }),");
      extHead.add("      plugins:?_summary,", getId());
    }
    extHead.add("      stripeRows: ?,", getStripe());
    // CheckBox 选择模型
    extHead.add("      sm:?_sm,", getId());
    extHead.add("      width:?_DivGrid.getComputedWidth(),", getId());
    extHead.add("      height:?_DivGrid.getComputedHeight(),", getId());
    extHead.add("      renderTo: 'HTML_?'", getId());
    extHead.add("   });");
    extHead.add("});");
    return extHead.toStringBuffer();
  }

  /**
   * Strips everything up to the first dot, so user.name becomes name, while a name without a dot
   * stays whole because indexOf gives -1 and adding 1 gives 0. It then invokes each public getter
   * whose name after get matches, ignoring case. Non-empty results pass through getESCEdit and
   * null or empty ones become an empty string; if no getter matches, null is returned.
   */
  private Object getEntity(Serializable baseEntity, String methodName) throws Exception {
    methodName = methodName.substring(methodName.indexOf(".") + 1);
    Method[] methods = baseEntity.getClass().getMethods();
    Object obj = null;
    for (Method method : methods) {
      if (method.getName().startsWith("get") && method.getName().substring(3).equalsIgnoreCase(methodName)) {
        obj = method.invoke(baseEntity);
        if (!BeanUnit.isObjectNull(obj) && !BeanUnit.isEmpty(obj.toString())) {
          // javascript 转义, 删除多余的回车换行
          obj = BeanUnit.getESCEdit(obj.toString());
        } else {
          obj = "";
        }
      }
    }
    return obj;
  }

  public Boolean getChecked() {
    return checked;
  }

  public void setChecked(Boolean checked) {
    this.checked = checked;
  }

  public String getGroupby() {
    return groupby;
  }

  public void setGroupby(String groupby) {
    this.groupby = groupby;
  }
}
