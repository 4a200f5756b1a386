/*
 * Tests the tag library end to end: the example webapp is started once in embedded Tomcat, mounted
 * both at /ext and at the root context, and each test fetches a JSP page over HTTP and checks the
 * generated HTML, CSS and script by substring. The Tomcat instance and the static
 * ExtConstant.Listener flag are shared by all tests. The flag is cleared before start, so its
 * being true afterwards shows that startup set it. One test turns the flag off for a single
 * request and restores it in a finally block. script cuts one component's code out of a page, and
 * assertHas checks many fragments at once, reporting the missing one together with the whole text.
 */
package com.soldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldenex.base.ExtConstant;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the tag library, through the example's pages served by Tomcat.
 */
public class TagJobsTest {

  /**
   * Set once in startExample and read by get to find the port the connector actually bound.
   */
  private static Tomcat tomcat;

  @BeforeClass
  public static void startExample() throws Exception {
    // Cleared before start so that the first test's check that it is true can only pass if
    // starting the webapp set it again; a true value left in the same JVM would otherwise hide a
    // listener that never ran.
    ExtConstant.Listener = false;
    // Port 0 lets the system pick a free port. The same webapp is mounted under /ext and under the
    // root "", so the tests can compare links written with and without a context prefix.
    tomcat = ExampleServer.start(0, "/ext", "");
  }

  @AfterClass
  public static void stopExample() throws Exception {
    // stop shuts the connector and webapps down, and destroy then releases the stopped components;
    // both run once after all tests of the class.
    tomcat.stop();
    tomcat.destroy();
  }

  /**
   * A name without a leading slash is served from /ext: "index.jsp" becomes /ext/index.jsp, while
   * "/index.jsp" goes to the root context. The body is decoded as UTF-8. An error status makes
   * openStream throw, which fails the test.
   */
  private static String get(String page) throws IOException {
    // a page of the root context starts with '/'
    String path = page.startsWith("/") ? page : "/ext/" + page;
    URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
    StringBuilder body = new StringBuilder();
    try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      char[] buffer = new char[8192];
      // read returns -1 at the end of the stream, which ends the loop.
      for (int n; (n = reader.read(buffer)) > 0;) {
        body.append(buffer, 0, n);
      }
    }
    return body.toString();
  }

  /** The script of one component, from its creation to its render. */
  private static String script(String page, String id) {
    // The first argument is a page body returned by get, not a page name. Matching " = new"
    // together with the id keeps an id such as "to" from matching "today".
    int start = page.indexOf("EXT_" + id + " = new");
    assertTrue("no script for " + id, start >= 0);
    // The cut ends just before the next "EXT_<id>.render" after the start, so handlers written
    // after the render call are not part of the result. If no render follows, indexOf gives -1 and
    // substring throws.
    return page.substring(start, page.indexOf("EXT_" + id + ".render", start));
  }

  private static void assertHas(String text, String... parts) {
    for (String part : parts) {
      assertTrue("missing: " + part + "\nin:\n" + text, text.contains(part));
    }
  }

  /**
   * The server runs in the same JVM, so this formats today in the same default time zone as the
   * pages do.
   */
  private static String today() {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  }

  @Test
  public void pageFrameWritesTheCollectedScriptOnceTheListenerRan() throws IOException {
    // This check only means something because startExample cleared the flag first.
    assertTrue("the descriptor's listener ran", ExtConstant.Listener);
    String page = get("fields.jsp");
    assertTrue(page.trim().startsWith("<html>"));
    // The collected preview forms, styles and script are all expected after the closing body tag.
    String end = page.substring(page.indexOf("</body>"));
    assertHas(end, "<FORM ID = 'HTML_PREVIEW_body'", "<style>\n.ImageComboBoxICO_cn{", "var EXT_company;");
    // A limit of -1 keeps trailing empty pieces, so pieces minus one counts the occurrences even
    // at the end of the text: "a<script>b" splits into 2 pieces, giving 1.
    assertEquals(1, end.split("<script>", -1).length - 1);
    assertTrue(end.indexOf("HTML_PREVIEW_body") < end.indexOf("<style>"));
    assertTrue(end.indexOf("<style>") < end.indexOf("<script>"));
    assertTrue(end.trim().endsWith("</script>\n<!--Ext Code Builer End, Sample Builder-->\n\n\n\n\n\n</html>"));

    // The same running webapp answers differently with the flag off, which shows the flag is read
    // on each request. Restoring it in finally keeps the script in place for the other tests,
    // which share the flag.
    ExtConstant.Listener = false;
    try {
      String without = get("fields.jsp");
      assertFalse(without.contains("var EXT_company;"));
      assertTrue(without.trim().endsWith("</body>\n\n</html>"));
    } finally {
      ExtConstant.Listener = true;
    }
  }

  @Test
  public void initLinksTheExtFilesUnderHref() throws IOException {
    // Under /ext every link and jsPath carries the context path.
    assertHas(get("index.jsp"), "<link rel=\"stylesheet\" type=\"text/css\" href=\"/ext/ext3/css/ext-all.css\" />",
        "<script type=\"text/javascript\" src=\"/ext/ext3/js/ext-lang-zh_CN.js\"></script>", "jsPath = '/ext';");
    // At the root context the prefix is empty.
    assertHas(get("/index.jsp"), "href=\"/ext3/css/ext-all.css\"", "src=\"/ext3/js/ext-all.js\"", "jsPath = '';");
  }

  @Test
  public void loadWritesTheMaskAndTheLogoUnlessTurnedOff() throws IOException {
    String logo = "<img src=\"/ext/ext3/xsh/images/loader.gif\"";
    String index = get("index.jsp");
    assertHas(index, "#loading-mask{position:absolute;", "Ext.get('loading-mask').fadeOut({remove:true});",
        "<div id=\"loading-mask\" style=\"\"></div>", logo);
    String grids = get("grids.jsp");
    assertHas(grids, "<div id=\"loading-mask\" style=\"\"></div>\n<div id=\"loading\">\n</div>");
    // grids.jsp still writes the mask but turns the logo off, leaving the loading div empty.
    assertFalse(grids.contains(logo));
  }

  @Test
  public void datesAreWrittenInTheirFormat() throws IOException {
    String index = get("index.jsp");
    // A fixed moment is written in a dotted form and in a slash form.
    assertHas(index, "Today: " + today() + "</p>", "Release: 05.03.2024 08:05</p>", "Text date: 2024/03/05 08:05\n");
    // With no date parameter, the brackets stay empty.
    assertHas(index, "Date of the query: []");
    // %20 encodes the space. The query value "2024-3-5 8:05" comes back zero-padded as the date
    // alone, followed by a line break.
    assertHas(get("index.jsp?date=2024-3-5%208:05"), "Date of the query: [2024-03-05\n]");
  }

  @Test
  public void formSubmitCallsTheChecksOfItsFieldsAndEditGrids() throws IOException {
    String grids = get("grids.jsp");
    // The submit function ANDs the check of each field with the edit grid's own members_isValid.
    assertHas(grids, "<form id=\"team\" name=\"team\" action=\"grids.jsp\" method=\"post\"",
        "onsubmit=\"javascript:return team_submit();\"",
        "function team_submit() {\n      EXT_teamName.isValid();\n      if ((EXT_teamName.isValid()) && (members_isValid())) {");
    // A form with nothing to check simply returns true.
    assertHas(get("buttons.jsp"), "function actions_submit() {\nreturn true;\n  }");
  }

  @Test
  public void textFieldsCarryTheirAttributesAndEscapedValues() throws IOException {
    String page = get("fields.jsp");
    assertHas(page, "<SPAN ID = 'HTML_company' CLASS=\"x-form-field-wrap \"></SPAN>");
    // A quote in the value comes out as \' and a backslash as \\, so the value stays inside its
    // single-quoted string.
    assertHas(script(page, "company"), "new Ext.form.TextField({", "width:200, ", "maxLength:40, ", "allowBlank:false, ",
        "value: 'O\\'Brien \\\\ Sons'\n");
    assertHas(script(page, "mail"), "value: 'tom@example.com', ", "vtype:'email'");
    assertHas(script(page, "pass2"), "initialPassField: 'pass', ", "inputType:'password',");
    // In a text area, a line break is kept as the escape \n instead of being dropped.
    assertHas(script(page, "note"), "new Ext.form.TextArea ({", "height:'80', ", "value: 'first line\\nsecond \\'line\\''");
    // The expand handler is written outside the component's creation-to-render script, so it is
    // searched in the whole page.
    assertHas(page, "EXT_pick.expand = function(){alert('pick')}");
  }

  @Test
  public void numberFieldsHaveTheirLimitsAndPrecision() throws IOException {
    String page = get("fields.jsp");
    assertHas(script(page, "age"), "new Ext.form.NumberField ({", "minValue: '0', ", "maxValue: '150', ",
        "value: '30', ", "decimalPrecision :0");
    // A value that is not a number is still quoted and escaped.
    assertHas(script(page, "staffCount"), "value: '1\\'200', ");
    assertHas(script(page, "price"), "maxValue: '1000', ", "value: '9.5', ", "decimalPrecision:3\n");
  }

  @Test
  public void dateFieldsWriteTheirValuesInFull() throws IOException {
    String page = get("fields.jsp");
    assertHas(script(page, "birthday"), "new Ext.form.DateField ({", "format:'Y-m-d', ", "value: '2024-03-05'\n");
    assertHas(script(page, "today"), "value: '" + today() + "'\n");
    // A value that is not in a recognised date form is written unchanged.
    assertHas(script(page, "given"), "value: '5.3.2024'\n");
    assertHas(script(page, "meeting"), "new Ext.ux.DateTime ({", "value: '2024-03-05 08:05'\n");
    // The two range fields name each other and share the daterange vtype.
    assertHas(script(page, "from"), "endDateField:'to', ", "value: '2024-03-01', ", "vtype: 'daterange'");
    assertHas(script(page, "to"), "startDateField:'from', ", "value: '2024-03-31', ", "vtype: 'daterange'");
    assertHas(script(page, "at"), "new Ext.form.TimeField ({", "minValue:'7:00am', ", "maxValue:'6:00pm', ",
        "value: '9:00am'\n");
  }

  @Test
  public void listsHaveTheirStoreAndHandlers() throws IOException {
    String page = get("fields.jsp");
    // In the store rows, quotes are escaped and a colon inside a label is kept.
    String store = "data:   [\n['1','Beijing'],['2','Shanghai'],['3','Hong Kong: Kowloon'],['Xi\\'an','Xi\\'an']\n]";
    assertHas(script(page, "city"), "hiddenName:'cityId', ", store, "value: '2', ",
        "EXT_city.on('select',function(){alert('selected')});", "EXT_city.on('change',function(){alert('changed')});");
    // The multi-select value is a comma-joined list of keys, escaped like the rows.
    assertHas(script(page, "cities"), "new Ext.form.MultiComboBox ({", "hiddenName:'cityIds', ", store, "value: '1,Xi\\'an', ");
    assertHas(script(page, "flag"), "new Ext.ux.IconCombo ({",
        "data:   [['cn','China','ImageComboBoxICO_cn']\n,['fr','France','ImageComboBoxICO_fr']\n]",
        "EXT_flag.on('select',function(){alert('flag')});");
    // Each icon row of the combo also gets a CSS class rule on the page.
    assertHas(page, ".ImageComboBoxICO_fr{background-repeat: no-repeat; background-image: url(https://flags.example.org/fr.png) "
        + "!important;}");
  }

  @Test
  public void htmlEditorHasItsButtonsFontsAndPreview() throws IOException {
    String page = get("fields.jsp");
    // The value has < and > written as \x3C and \x3E, so markup in it cannot close the surrounding
    // script element.
    assertHas(script(page, "body"), "EXT_body = new Ext.form.HtmlEditor({", "width:600, ", "height:200, ",
        "value: '\\x3Cp\\x3EHello \\'world\\'\\x3C/p\\x3E\\n\\x3Cp\\x3EBye\\x3C/p\\x3E', ",
        "fontFamilies : ['Arial','Courier New','Tahoma','Times New Roman','Verdana','SimSun']",
        "htmlEditor.addPreviewButon(htmlEditor)", "$o('HTML_PREVIEW_body').submit()");
    assertHas(page, "$o('HTML_PREVIEW_body').action = jsPath + '/ext3/xsh/jsp/preview.jsp'",
        "<INPUT TYPE='HIDDEN' NAME='PREVIEW' ID='PREVIEWID_body' />");
  }

  @Test
  public void buttonsAndSplitButtonMenus() throws IOException {
    String page = get("buttons.jsp");
    assertHas(script(page, "save"), "new Ext.Button({", "handler: function() {alert('saved')}, ", "enableToggle: true, ",
        "toggleHandler: function(button, state){alert(state)}, ", "iconCls: 'ButtonICO_save', ", "disabled: false\n");
    assertHas(page, ".ButtonICO_save{background-repeat: no-repeat; background-image: url(images/save.png) !important;}");
    String export = script(page, "export");
    assertHas(export, "new Ext.SplitButton({", "handler: function() {alert('export')}, ", "arrowAlign: 'right', ");
    // Whitespace is collapsed first because the menu spans several lines with varying indentation.
    // An item without an icon gets iconCls '', a '-' separates items, and the space in "Excel 97"
    // appears as an underscore in the class name.
    assertTrue(export.replaceAll("\\s+", " ").contains("menu : {items: [ { text: 'PDF', handler: function() {alert('pdf')}, "
        + "iconCls: '', disabled: false }, '-', { text: 'Excel 97', handler: function() {alert('xls')}, "
        + "iconCls: 'ButtonICO_Excel_97"));
    assertHas(page, ".ButtonICO_Excel_97");
    String view = script(page, "view");
    assertHas(view, "new Ext.Button({", "text: 'Owner\\'s list'", "disabled: true\n                    }]}");
    // A button written without menu items stays a plain Button.
    assertFalse(view.contains("SplitButton"));
  }

  @Test
  public void gridHasItsRowsAndColumns() throws IOException {
    String page = get("grids.jsp");
    // In the dummy rows, numbers stay unquoted, while text and the non-number 'n/a' are quoted and
    // escaped. A record field whose name has a dot is written without a type.
    assertHas(page, "<div id=\"HTML_staff\" style=\"width:600px;height:250px;margin-top:10px;margin-left:20px\"></div>",
        "var dummyData_staff = Ext.grid.dummyData = [\n   ['Tom O\\'Brien','Sales',30,1200.5,'2024-03-05',2041],\n"
            + "   ['Ann \\x3Cb\\x3E\\\\ Lee','IT',41,2300.0,'2020-11-20','n/a']\n];",
        "{name:'employee.name'},\n       {name:'dept',type:'string'},\n       {name:'age',type:'int'},",
        "new staff_xg.RowNumberer(),\n         {header: 'Name',id: 'employee.name',width:150 ,sortable:true ,dataIndex:'employee.name' },",
        "{header: 'Department',width:100 ,groupable:true ,dataIndex:'dept' },",
        "{header: 'Salary',dataIndex:'salary' ,renderer:Ext.util.Format.usMoney,summaryType:'sum',"
            + "summaryRenderer: function(v, params, data) {\nreturn '(合计 ' + v +' )';}",
        "renderer:Ext.util.Format.dateRenderer('Y-m-d'),summaryType:'count',",
        "store: new Ext.data.Store({\n         reader:staff_reader,\n         data:dummyData_staff\n",
        "reader:staff_reader,\n         data:dummyData_staff,\n         groupField:'dept',",
        "sortInfo:{field: 'employee.name', direction: \"DESC\"}", "renderTo: 'HTML_staff'");
  }

  @Test
  public void editGridHasItsEditorsToolbarAndCheck() throws IOException {
    String page = get("grids.jsp");
    // The column indexes expected here (config[2], startEditing(i, 0+1)) are one higher than the
    // matching ones in the calls grid below (config[1], 2+0), so the two grids' code must be
    // checked separately whenever columns are added or reordered.
    assertHas(page, "<div id=\"HTML_members\" style=\"width:800px;height:300px;margin-top:0px;margin-left:0px\"></div>",
        "var dummyData_members = Ext.grid.dummyData = [\n   ['Tom O\\'Brien','Sales',30,1200.5,'2024-03-05',"
            + "'2024-03-05 08:05:00','9:00am','tom@example.com'],\n   ['Ann \\x3Cb\\x3E\\\\ Lee',",
        "{name: 'meeting',type:'datetime', dateFormat: 'Y-m-d H:i:s'},",
        "{header: 'Name',width:150,dataIndex:'name',editor: new Ext.form.TextField({ allowBlank:false})},",
        "data:   [['Sales','Sales'],['IT','IT']] }), mode: 'local', lazyRender:true, allowBlank:true, "
            + "listeners : {'select':function(combo){}},",
        "var storeObj = members.view.cm.config[2].editor.store;",
        "{header: 'Age',dataIndex:'age',editor: new Ext.form.NumberField({ allowBlank:true, allowNegative: true, allowDecimals: false})},",
        "format: 'Y-m-d H:i:s', menu:new DatetimeMenu()", "new Ext.form.TimeField({ allowBlank:true})",
        "{header: 'Mail',hidden:true,dataIndex:'mail',editor: new Ext.form.TextField({ allowBlank:true, vtype:'email'})}",
        "tbar: [{ iconCls:'add', text:'添加行', handler:addRow,", "handler : delRow,", "handler : impRow}],",
        "members_cm.setEditable(4,false);", "<input type='hidden' id='meeting_0' name='meeting' />",
        "function members_isValid() {", "if (record.get('name').length <= 0) {\n   members.startEditing(i, 0+1);",
        "value = now.getFullYear() + '-' + (now.getMonth()+1)");
    // The second edit grid on the same page gets its own dummyData_calls variable and its own
    // check.
    assertHas(page, "var dummyData_calls = Ext.grid.dummyData = [\n   ['Tom O\\'Brien','Sales',2041],\n"
        + "   ['Ann \\x3Cb\\x3E\\\\ Lee','IT','n/a']\n];", "var storeObj = calls.view.cm.config[1].editor.store;",
        "calls_cm.setEditable(0,false);", "calls.startEditing(i, 2+0);");
  }

  @Test
  public void chartsHaveTheirSeries() throws IOException {
    String page = get("charts.jsp");
    assertHas(script(page, "share"), "new Ext.chart.PieChart({",
        "data:   [{caption:'Sales',total:40},{caption:'IT',total:35.5},{caption:'R\\u0026D \\'lab\\'',total:24.5}]",
        "display: 'right',");
    // The line and column charts share the same rows; y0 holds the labels, and a non-numeric cell
    // is quoted.
    String rows = "fields:['y0','y1','y2'],\n             data:  [{ y0:'Jan', y1:10, y2:12},{ y0:'Feb', y1:8.5, y2:'n/a'}]";
    assertHas(script(page, "trend"), "new Ext.chart.LineChart({", rows, "type: 'line',\n                      yField: 'y2',\n"
        + "                      displayName: '2024'");
    assertHas(script(page, "volume"), "new Ext.chart.ColumnChart({", rows, "yField: 'y1',\n"
        + "                      displayName: '2023',", "display: 'top',");
    // A chart given no rows still writes an empty fields list, empty data and an empty series.
    String none = "fields:[],\n             data:  []\n          }),";
    assertHas(script(page, "plan"), "new Ext.chart.LineChart({", none, "series: [\n\n                  ]");
    assertHas(script(page, "budget"), "new Ext.chart.ColumnChart({", none, "series: [\n\n                  ]");
  }

  @Test
  public void doctypeWritesTheXhtmlHead() throws IOException {
    assertTrue(get("charts.jsp").trim().startsWith("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
        + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n\n<html xmlns = \"http://www.w3.org/1999/xhtml\">"));
  }
}
