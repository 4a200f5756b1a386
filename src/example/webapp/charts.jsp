<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://soldenex.com/ext" prefix="ext" %>
<%
  pageContext.setAttribute("share", java.util.Arrays.asList("Sales:40", "IT:35.5", "R&D 'lab':24.5"));
  pageContext.setAttribute("months", java.util.Arrays.asList("Month:2023:2024", "Jan:10:12", "Feb:8.5:n/a"));
  pageContext.setAttribute("plan", java.util.Arrays.asList("Month:2025"));
%>
<ext:html doctype="true">
<head>
<title>Charts</title>
<ext:init href="${pageContext.request.contextPath}"/>
</head>
<body>
<ext:pie id="share" list="${share}" width="300" height="300" align="right"/>
<ext:line id="trend" list="${months}"/>
<ext:hist id="volume" list="${months}" align="top"/>
<ext:line id="plan" list="${plan}"/>
<ext:hist id="budget" list="${plan}"/>
</body>
</ext:html>
