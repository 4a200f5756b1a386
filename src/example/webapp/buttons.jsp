<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://soldenex.com/ext" prefix="ext" %>
<ext:html>
<head>
<title>Buttons</title>
<ext:init href="${pageContext.request.contextPath}"/>
</head>
<body>
<ext:form id="actions" name="actions" action="buttons.jsp">
  <ext:button id="save" text="Save" handler="alert('saved')" enableToggle="true" toggleHandler="alert(state)"
              iconCls="images/save.png" iconAlign="left" scale="medium"/>
  <ext:splitbutton id="export" text="Export" handler="alert('export')" iconCls="images/export.png" arrowAlign="right">
    <ext:splitbuttonmenu text="PDF" handler="alert('pdf')" separator="true"/>
    <ext:splitbuttonmenu text="Excel 97" handler="alert('xls')" iconCls="images/xls.png"/>
  </ext:splitbutton>
  <ext:splitbutton id="view" text="View">
    <ext:splitbuttonmenu text="Owner's list" handler="alert('list')"/>
    <ext:splitbuttonmenu text="Icons" handler="alert('icons')" disabled="true"/>
  </ext:splitbutton>
</ext:form>
</body>
</ext:html>
