<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://soldenex.com/ext" prefix="ext" %>
<% pageContext.setAttribute("release", new java.util.GregorianCalendar(2024, 2, 5, 8, 5).getTime()); %>
<ext:html>
<head>
<title>ext tags</title>
<ext:init href="${pageContext.request.contextPath}" lang="CN"/>
</head>
<body>
<ext:load href="${pageContext.request.contextPath}"/>
<ul>
  <li><a href="fields.jsp">Form and fields</a></li>
  <li><a href="grids.jsp">Grid and edit grid</a></li>
  <li><a href="buttons.jsp">Buttons</a></li>
  <li><a href="charts.jsp">Charts</a></li>
</ul>
<p>Today: <ext:now now="true" format="yyyy-MM-dd"/></p>
<p>Release: <ext:now date="${release}" format="dd.MM.yyyy HH:mm"/></p>
<p>Text date: <ext:format date="2024-3-5 8:05" format="yyyy/MM/dd HH:mm"/></p>
<p>Date of the query: [<ext:format date="${param.date}" format="yyyy-MM-dd"/>]</p>
</body>
</ext:html>
