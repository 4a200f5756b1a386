<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://soldenex.com/ext" prefix="ext" %>
<%
  pageContext.setAttribute("company", "O'Brien \\ Sons");
  pageContext.setAttribute("note", "first line\nsecond 'line'");
  pageContext.setAttribute("body", "<p>Hello 'world'</p>\n<p>Bye</p>");
  pageContext.setAttribute("cities", java.util.Arrays.asList("1:Beijing", "2:Shanghai", "3:Hong Kong: Kowloon", "Xi'an"));
  pageContext.setAttribute("flags", java.util.Arrays.asList("cn:China:images/cn.png", "fr:France:https://flags.example.org/fr.png"));
%>
<ext:html>
<head>
<title>Form and fields</title>
<ext:init href="${pageContext.request.contextPath}"/>
</head>
<body>
<ext:form id="user" name="user" action="fields.jsp" style="padding:10px">
  <p>Company: <ext:edit id="company" name="company" width="200" size="40" blank="false" value="${company}"/></p>
  <p>Mail: <ext:email id="mail" name="mail" value="tom@example.com"/></p>
  <p>Password: <ext:password id="pass" name="pass" size="16"/>
     again: <ext:password id="pass2" name="pass2" validatePassword="pass"/></p>
  <p>Note: <ext:textarea id="note" name="note" height="80" value="${note}"/></p>
  <p>Pick: <ext:textbutton id="pick" name="pick" javaScript="alert('pick')"/></p>
  <p>Age: <ext:integer id="age" name="age" minValue="0" maxValue="150" value="30"/></p>
  <p>Staff: <ext:integer id="staffCount" name="staffCount" value="1'200"/></p>
  <p>Price: <ext:number id="price" name="price" minValue="0" maxValue="1000" decimal="3" value="9.5"/></p>
  <p>Birthday: <ext:date id="birthday" name="birthday" value="2024-3-5"/>
     today: <ext:date id="today" name="today" now="true"/>
     as given: <ext:date id="given" name="given" convert="false" value="5.3.2024"/></p>
  <p>Meeting: <ext:datetime id="meeting" name="meeting" value="2024-3-5 8:05"/></p>
  <p>From <ext:startdate id="from" name="from" endDate="to" value="2024/03/01"/>
     to <ext:enddate id="to" name="to" startDate="from" value="2024-03-31"/></p>
  <p>At: <ext:time id="at" name="at" minValue="7:00am" value="9:00am"/></p>
  <p>City: <ext:combobox id="city" name="city" hiddenName="cityId" list="${cities}" value="2"
                          onselect="alert('selected')" onchange="alert('changed')"/></p>
  <p>Cities: <ext:multicombo id="cities" name="cities" hiddenName="cityIds" list="${cities}" value="1,Xi'an"/></p>
  <p>Flag: <ext:imagecombo id="flag" name="flag" hiddenName="flagId" list="${flags}" onselect="alert('flag')"/></p>
  <p>Text: <ext:htmleditor id="body" name="body" width="600" height="200" font="'SimSun'" value="${body}"/></p>
  <input type="submit" value="Save"/>
</ext:form>
</body>
</ext:html>
