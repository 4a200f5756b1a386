/*
 * Renders an Ext JS EditorGridPanel for a JSP page. doStartTag writes the container div. doEndTag
 * reads the column definitions from the page attribute ext_column, turns the row list into a
 * JavaScript array, writes a hidden input table with its validation script, and saves the grid
 * setup script built by getExtHead. Every column index in the generated scripts is shifted by one
 * when the row-number column is on. The ext_column attribute is removed after a successful end
 * tag.
 */
package com.soldenex.tag.grid.editgrid;

import com.soldenex.base.SimpleGridBaseTag;
import com.soldenex.tag.grid.common.EditColumnEntity;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * 可编辑表格控件
 * 
 * 可对表格进行动态的操作，动态增加行或者删除行。
 */
public class EditGridTag extends SimpleGridBaseTag {

	private static final long serialVersionUID = 8518875901536193633L;

	/**
	 * Whether the grid gets a top toolbar. The three button flags below also decide whether the
	 * addRow, delRow and impRow script functions are generated, even when the toolbar is off.
	 */
	private Boolean toolbar = true;

	private Boolean appendButton = true;

	private Boolean deleteButton = true;

	private Boolean importButton = false;

	/**
	 * The div id HTML_<id> is what the setup script looks up with Ext.get and renders into, and
	 * the grid takes its width and height from this div's computed size. EVAL_BODY_INCLUDE lets
	 * the tag body run before doEndTag.
	 */
	@Override
	public int doStartTag() throws JspException {
		super.doStartTag();
		ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
		extUnit.writeHTML("<div id=\"HTML_" + getId() + "\" style=\"width:"
				+ getWidth() + ";height:" + getHeight() + ";margin-top:" + getTop() + "px"
				+ ";margin-left:" + getLeft() + "px" + "\"></div>\n");
		return EVAL_BODY_INCLUDE;
	}

	@SuppressWarnings("rawtypes")
	public int doEndTag() throws JspException {

		try {

			// May be null when no columns were registered; the field, column and blank-row
			// builders then keep only their initial content.
			List<EditColumnEntity> columnList = (List) pageContext.getAttribute("ext_column");
			FormatCode fields = new FormatCode();
			FormatCode columns = new FormatCode();
			FormatCode appends = new FormatCode();
			StringBuffer appendvalues = new StringBuffer(100);

			fields.add("");
			appends.add("");

			// The row-number column occupies index 0, so every later column-model index adds 1
			// when getNumber() is true.
			if (getNumber())
				columns.append("new " + getId() + "_xg.RowNumberer(),");

			if (columnList != null) {

				for (int j = 0; j < columnList.size(); j++) {

					EditColumnEntity ce = columnList.get(j);
					// Example: column birth with type date becomes "{name: 'birth',type:'date',
					// dateFormat: 'Y-m-d'},". The same entry feeds both the reader (fields) and
					// the Plant record type (appends).
					String field = "         ";
					field += "{name: '" + ce.getName() + "'";
					if (BeanUnit.isNotEmpty(ce.getType())) {
						field += ",type:'" + ce.getType() + "'";
						if (ce.getType().equals("date"))
							field += ", dateFormat: 'Y-m-d'";
						else if (ce.getType().equals("datetime"))
							field += ", dateFormat: 'Y-m-d H:i:s'";
					}
					field += "},";
					fields.add(field);
					appends.add(field);

					// Collects one blank value per column, such as 'a':'','b':'' for columns a and
					// b after the last comma is cut below. addRow uses it to create an empty
					// record.
					appendvalues.append("'" + ce.getName() + "':'',");

					columns.append("\n         {header: '?',", ce.getDesc());

					// Only the column whose name matches the key, ignoring case, gets an id in the
					// column model.
					if (BeanUnit.isNotEmpty(getKey()) && getKey().equalsIgnoreCase(ce.getName())) {
						columns.append("id: '?',", ce.getName());
					}

					columns.append("width:?,", ce.getWidth());
					columns.append("sortable:?,", ce.getSortable());
					columns.append("hidden:?,", ce.getHidden());
					columns.append("dataIndex:'?',", ce.getName());

					// DATE, DATETIME and MONEY are matched case-sensitively. Any other value is
					// emitted unquoted as a JavaScript renderer expression, so it must name a
					// function available on the page.
					if (BeanUnit.isNotEmpty(ce.getFormat())) {
						if (ce.getFormat().equals("DATE")) {
							columns.append("renderer:Ext.util.Format.dateRenderer('Y-m-d'),");
						} else if (ce.getFormat().equals("DATETIME")) {
							columns.append("renderer:Ext.util.Format.dateRenderer('Y-m-d H:i:s'),");
						} else if (ce.getFormat().equals("MONEY")) {
							columns.append("renderer:Ext.util.Format.usMoney,");
						} else {
							columns.append("renderer:" + ce.getFormat() + ",");
						}
					}

					// getXtype() is dereferenced without a null check, so a null xtype raises an
					// exception that ends as a JspException. An xtype matching none of these
					// branches gets no editor.
					if (ce.getXtype().equals("combo")) {
						columns.append("editor: new Ext.form.ComboBox({");
						columns.append(" typeAhead: false,");
						columns.append(" triggerAction: 'all',");
						columns.append(" valueField :'id',");
						columns.append(" displayField: 'text',");
						columns.append(" store:new Ext.data.SimpleStore({");
						columns.append("   fields: ['id', 'text'],");
						columns.append("   data:   [" + ce.getSelect() + "]");
						columns.append(" }),");
						columns.append(" mode: 'local',");
						columns.append(" lazyRender:true,");
						columns.append(" allowBlank:?,", ce.getBlank());

						if (BeanUnit.isNotEmpty(ce.getOnselect())) {
							columns.append(" listeners : {'select':?},", ce.getOnselect());
						}

						columns.append(" listClass: 'x-combo-list-small'");
						columns.append("}),");

						columns.append("renderer:function(value, metadata, record, rowIndex, colIndex, store) {");
						// The renderer finds the combo's own store through the grid's column model
						// at index j, plus 1 for the row-number column. It maps the stored id to
						// its text, or to an empty string when the id is not in the store.
						columns.append(" var storeObj = " + getId() + ".view.cm.config[" + (j + (getNumber() ? 1 : 0))
								+ "].editor.store;");
						columns.append(" var targetIndex = storeObj.find('id', value);");
						columns.append(" if (targetIndex == -1)");
						columns.append("    return '';");
						columns.append(" else");
						columns.append("    return storeObj.getAt(targetIndex).get('text');");
						columns.append("},");
					} else if (ce.getXtype().equals("number")) {
						columns.append("editor: new Ext.form.NumberField({");
						columns.append(" allowBlank:?,", ce.getBlank());
						columns.append(" allowNegative: true,");
						columns.append(" allowDecimals: true");
						columns.append(" }),");
					} else if (ce.getXtype().equals("integer")) {
						columns.append("editor: new Ext.form.NumberField({");
						columns.append(" allowBlank:?,", ce.getBlank());
						columns.append(" allowNegative: true,");
						columns.append(" allowDecimals: false");
						columns.append("}),");
					} else if (ce.getXtype().equals("edit")) {
						columns.append("editor: new Ext.form.TextField({");
						columns.append(" allowBlank:?", ce.getBlank());
						columns.append("}),");
					} else if (ce.getXtype().equals("datetime")) {

						columns.append("editor: new Ext.form.DateField({");
						columns.append(" allowBlank:?,", ce.getBlank());
						columns.append(" format: 'Y-m-d H:i:s',");
						columns.append(" menu:new DatetimeMenu()");
						columns.append("}),");
					} else if (ce.getXtype().equals("date")) {
						columns.append("editor: new Ext.form.DateField({");
						columns.append(" allowBlank:?,", ce.getBlank());
						columns.append(" format: 'Y-m-d'");
						columns.append("}),");
					} else if (ce.getXtype().equals("time")) {

						columns.append("editor: new Ext.form.TimeField({");
						columns.append(" allowBlank:?", ce.getBlank());
						columns.append("}),");
					}else if (ce.getXtype().equals("email")) {					
						columns.append("editor: new Ext.form.TextField({");
						columns.append(" allowBlank:?,", ce.getBlank());
						columns.append(" vtype:'email'");
						columns.append("}),");
					}

					// Cuts from the last comma in the whole buffer to its end, which drops the
					// trailing comma of this column's last property. At least dataIndex always
					// ends with a comma, so the cut stays inside the current column.
					columns.toStringBuffer().delete(
							columns.toStringBuffer().lastIndexOf(","),
							columns.toStringBuffer().length());

					columns.append("},");
				}

				fields.deleteFlag();
				columns.deleteFlag();
				appends.deleteFlag();

				// Drops the final comma of the blank-row list so it can be placed inside a
				// JavaScript object literal.
				appendvalues.delete(appendvalues.length() - 1, appendvalues.length());
			}

			StringBuffer dataStr = new StringBuffer();
			// The store in getExtHead reads its data from dummyData_<id>, so this script is saved
			// to the request before the setup script.
			dataStr.append("var dummyData_" + getId() + " = Ext.grid.dummyData = [\n");

			// Rows are generated only when both the list and the columns exist. Otherwise the
			// array is empty.
			if (getList() != null && getList().size() > 0 && columnList != null) {

				for (int i = 0; i < getList().size(); i++) {

					Serializable be = (Serializable) getList().get(i);

					if (columnList != null) {

						dataStr.append("   [");

						for (int j = 0; j < columnList.size(); j++) {

							EditColumnEntity ce = columnList.get(j);

							// Untyped and non-numeric cells are quoted strings. Float and int
							// cells go through getJSNumber unquoted. Date and datetime cells use
							// the value's string form with " CST " replaced by a single space.
							if (BeanUnit.isEmpty(ce.getType())) {
								dataStr.append("'");
								dataStr.append(getEntity(be, ce.getName()));
								dataStr.append("',");
							} else {
								if (!ce.getType().equalsIgnoreCase("float")
										&& !ce.getType().equalsIgnoreCase("int")) {
									if (ce.getType() != null
											&& (ce.getType().equalsIgnoreCase("date") || ce.getType().equalsIgnoreCase("datetime"))) {

										String d = String.valueOf(getEntity(be, ce.getName()));
										d = BeanUnit.replaceStr(d, " CST ", " ");

										dataStr.append("'" + d + "',");
									} else {
										dataStr.append("'" + getEntity(be, ce.getName()) + "',");
									}
								} else {
									dataStr.append(BeanUnit.getJSNumber(String.valueOf(getEntity(be, ce.getName()))) + ",");
								}
							}
						}
						// Removes the last cell's comma before closing the row; the delete at 340
						// then cuts the final ",\n" so the array has no trailing comma.
						dataStr.delete(dataStr.length() - 1, dataStr.length());
						dataStr.append("],\n");
					}
				}
				dataStr.delete(dataStr.length() - 2, dataStr.length());
			}

			dataStr.append("\n];");

			ExtUnit extUnit = new ExtUnit(pageContext, pageContext.getOut());
			extUnit.saveJavaScriptToRequest(dataStr);
			extUnit.writeHTML(getTable(columnList));
			extUnit.saveJavaScriptToRequest(getExtHead(getId(), getNumber(), fields, columns,
					appends, appendvalues, columnList));

		} catch (IOException e) {
			// All failures, including reflection errors in getEntity, surface only as a message;
			// in that case ext_column is not removed.
			throw new JspException("IO Error:" + e.getMessage());
		} catch (Exception e) {
			throw new JspException("Error:" + e.getMessage());
		}

		// Clearing the attribute keeps a later grid on the same page from reusing these columns.
		pageContext.removeAttribute("ext_column");

		return EVAL_PAGE;
	}

	/**
	 * Builds the Ext.onReady script. It declares a page-level variable named by the id, which the
	 * grid is assigned to, so the combo renderers and the <id>_isValid function from getTable can
	 * reach the grid. Most lines use getId() and only renderTo uses the id parameter, which
	 * doEndTag passes as getId().
	 */
	private StringBuffer getExtHead(String id, Boolean number, FormatCode fields,
			FormatCode columns, FormatCode appends, StringBuffer appendvalues,
			List<EditColumnEntity> columnList) {

		FormatCode extHead = new FormatCode();

		extHead.add("");

		extHead.add("var ? = null;", getId());
		extHead.add("Ext.onReady(function(){");

		extHead.add("   var ?_xg = Ext.grid;", getId());

		extHead.add("   var ?_reader = new Ext.data.ArrayReader({}, [", getId());
		extHead.add("   ?", fields.toString());
		extHead.add("   ]);");
		extHead.add("   var ?_DivGrid = Ext.get(\"HTML_?\");", getId());
		// addRow appends a blank Plant record at the end of the store and starts editing column 0
		// of that row. Plant and store are declared later in the same function, but they exist by
		// the time a handler runs.
		if (getAppendButton()) {
			extHead.add("   function addRow() {");
			extHead.add("       var s = ?.getStore().getCount();", getId());
			extHead.add("       var p = new Plant({?});", appendvalues.toString());
			extHead.add("       ?.stopEditing();", getId());
			extHead.add("       store.insert(s, p);");
			extHead.add("       ?.startEditing(s, 0);", getId());
			extHead.add("   }");
		}
		if (getDeleteButton()) {

			// delRow warns when nothing is selected and otherwise removes the selected records
			// from the store only after the user confirms.
			extHead.add("   function delRow() {");
			extHead.add("       if(?.getSelectionModel().getSelections().length==0) {", getId());
			extHead.add("           Ext.MessageBox.show({");
			extHead.add("               title: '提示',");
			extHead.add("               msg: '<br>请选择须被删除的记录!',");
			extHead.add("               buttons: Ext.MessageBox.OK,");
			extHead.add("               icon: 'ext-mb-info'");
			extHead.add("           });");
			extHead.add("           return;");
			extHead.add("        }");
			extHead.add("        Ext.MessageBox.confirm('提示...','是否确定删除此行记录？删除将在保存后生效!',function(btn){");
			extHead.add("           if(btn == 'yes') {");
			extHead.add("               var record = ?.getSelectionModel().getSelections();",
					getId());
			extHead.add("               for (var r = 0; r <record.length; r++)");
			extHead.add("                    store.remove(record[r]);");
			extHead.add("               }");
			extHead.add("        });");
			extHead.add("  }");
		}

		// The page must define a function named <id>_Import; it receives the grid and the Plant
		// record type.
		if (getImportButton()) {
			extHead.add("  function impRow() {");
			extHead.add("      ?_Import(?,Plant);", getId());
			extHead.add("  }");
		}

		extHead.add("  var Plant = Ext.data.Record.create([");
		extHead.add("  " + appends.toString());
		extHead.add("  ]);");

		extHead.add("  var store = new Ext.data.Store({");
		extHead.add("     reader:?_reader,", getId());
		extHead.add("     data: dummyData_?", getId());
		extHead.add("  });");

		extHead.add("  var ?_cm = new Ext.grid.ColumnModel([", getId());
		extHead.add("       " + columns.toString());
		extHead.add("  ]);");

		extHead.add("  ? = new Ext.grid.EditorGridPanel({", getId());
		extHead.add("      store: store,");
		extHead.add("      cm:?_cm,", getId());
		extHead.add("      clicksToEdit:1,");
		extHead.add("      selModel: new Ext.grid.RowSelectionModel({singleSelect:false}),");

		if (getToolbar()) {

			// A '-' separator is added only before a button that has a button before it. The
			// trailing comma after the last button is cut at 479.
			extHead.append("      tbar: [");

			if (getAppendButton()) {

				extHead.append("{");
				extHead.append(" iconCls:'add',");
				extHead.append(" text:'添加行',");
				extHead.append(" handler:addRow,");
				extHead.append(" tooltip:'添加新记录'");
				extHead.append("},");
			}

			if (getDeleteButton()) {

				if (getAppendButton()) {

					extHead.append("'-',");
				}

				extHead.append("{");
				extHead.append(" iconCls :'remove',");
				extHead.append(" text: '删除行',");
				extHead.append(" handler : delRow,");
				extHead.append(" tooltip : '删除记录,删除后的记录将在最终保存生效!'");
				extHead.append("},");
			}

			if (getImportButton()) {

				if (getAppendButton() || getDeleteButton()) {
					extHead.append("'-',");
				}

				extHead.append("{");
				extHead.append(" iconCls :'imports',");
				extHead.append(" text: '数据导入',");
				extHead.append(" handler : impRow");
				extHead.append("},");

			}

			extHead.toStringBuffer().delete(extHead.toStringBuffer().lastIndexOf(","),
					extHead.toStringBuffer().length());

			extHead.append("],\n");
		}
		extHead.add("      stripeRows: ?,", getStripe());
		extHead.add("      width:?_DivGrid.getComputedWidth(),", getId());
		extHead.add("      height:?_DivGrid.getComputedHeight(),", getId());
		extHead.add("      renderTo: 'HTML_" + id + "'");
		extHead.add("  });");

		// Columns whose edit flag is false are locked through the column model, with the index
		// shifted for the row-number column as in the column loop.
		if (columnList != null) {

			for (int k = 0; k < columnList.size(); k++) {
				EditColumnEntity ce = columnList.get(k);
				if (!ce.getEdit()) {
					extHead.add("?_cm.setEditable(" + (k + (number ? 1 : 0)) + ",false);", getId());
				}
			}
		}

		extHead.add("});");

		return extHead.toStringBuffer();
	}

	/**
	 * Drops everything up to the first dot, so "user.name" looks for a getter named name, ignoring
	 * case. It invokes every public get-method whose suffix matches, and the last match wins. Null
	 * or empty values become "", others go through getESCEdit. With no matching getter it returns
	 * null, which is appended as the text null.
	 */
	private Object getEntity(Serializable baseEntity, String methodName) throws Exception {
		methodName = methodName.substring(methodName.indexOf(".") + 1);
		Method[] methods = baseEntity.getClass().getMethods();
		Object obj = null;
		for (Method method : methods)
			if (method.getName().startsWith("get")
					&& method.getName().substring(3).equalsIgnoreCase(methodName)) {
				obj = method.invoke(baseEntity);
				if (BeanUnit.isObjectNull(obj)
						|| BeanUnit.isEmpty(obj.toString())) {
					obj = "";
				} else {
					obj = BeanUnit.getESCEdit(obj.toString());
				}
			}

		return obj;
	}

	/**
	 * Writes a hidden table with one hidden input per column, ids <name>_0, plus an <id>_isValid
	 * function. The function first checks each column that may not be blank and starts editing the
	 * first empty cell, returning false. It then calls the page's addCol for every row after the
	 * first and copies each row's values into the inputs <name>_<row>.
	 */
	private String getTable(List<EditColumnEntity> columnList) {

		FormatCode table = new FormatCode();
		if (columnList == null)
			columnList = new ArrayList<EditColumnEntity>();

		table.add("<table id='?_table' style='display:none'>", getId());
		table.add("  <tr>");

		for (int j = 0; j < columnList.size(); j++) {

			EditColumnEntity ce = columnList.get(j);

			table.add("     <td>");
			table.add("          <input type='hidden' id='?_0' name='?' />", ce.getName());
			table.add("     </td>");
		}

		table.add("  </tr>");
		table.add("</table>");
		table.add("<script>");
		table.add("function ?_isValid() {", getId());
		table.add(" try {");
		table.add("   for(var i = 0; i < ?.getStore().getCount(); i++) {", getId());
		table.add("       var record = ?.getStore().getAt(i);", getId());

		for (int j = 0; j < columnList.size(); j++) {

			EditColumnEntity ce = columnList.get(j);

			if (!ce.getBlank()) {

				table.add("if (record.get('?').length <= 0) {", ce.getName());
				table.add("   ?.startEditing(i, " + j + "+" + (getNumber() ? 1 : 0) + ");", getId());
				table.add("   return false;");
				table.add("}");
			}
		}

		table.add("   }");
		table.add("   for(var i = 0; i < ?.getStore().getCount(); i++) {", getId());
		table.add("       if (i >= 1)");
		table.add("            addCol('?_table');", getId());
		table.add("       var record = ?.getStore().getAt(i);", getId());

		for (int j = 0; j < columnList.size(); j++) {

			EditColumnEntity ce = columnList.get(j);

			// The date parts are not zero-padded and datetime seconds are always written as 00. A
			// month index of 2 is written as 3, because getMonth counts from 0.
			if (ce.getXtype().equals("datetime")) {
				table.add("       var now = new Date(record.get('?'));", ce.getName());
				table.add(
						"       document.getElementById('?_'+i).value = now.getFullYear() + '-' + (now.getMonth()+1) + '-' + now.getDate() + ' '+ now.getHours() + ':' + now.getMinutes() + ':00';",
						ce.getName());
			} else if (ce.getXtype().equals("date")) {
				table.add("       var now = new Date(record.get('?'));", ce.getName());
				table.add(
						"       document.getElementById('?_'+i).value = now.getFullYear() + '-' + (now.getMonth()+1) + '-' + now.getDate();",
						ce.getName());
			} else {
				table.add("       document.getElementById('?_'+i).value = record.get('?');",
						ce.getName());
			}
		}

		table.add("   }");
		table.add("   return true;");
		// A script error raises an alert, and the function then returns undefined instead of true
		// or false.
		table.add(" } catch(e) {");
		table.add("   alert('ERROR:Grid JS. #2200' + e);");
		table.add(" }");
		table.add("}");
		table.add("</script>");

		return table.toString();
	}

	/**
	 * These flags are Boolean wrappers. If one is set to null, unboxing it in getExtHead throws.
	 */
	public Boolean getAppendButton() {
		return appendButton;
	}

	public void setAppendButton(Boolean appendButton) {
		this.appendButton = appendButton;
	}

	public Boolean getDeleteButton() {
		return deleteButton;
	}

	public void setDeleteButton(Boolean deleteButton) {
		this.deleteButton = deleteButton;
	}

	public Boolean getImportButton() {
		return importButton;
	}

	public void setImportButton(Boolean importButton) {
		this.importButton = importButton;
	}

	public Boolean getToolbar() {
		return toolbar;
	}

	public void setToolbar(Boolean toolbar) {
		this.toolbar = toolbar;
	}
}
