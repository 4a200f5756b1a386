<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://soldenex.com/ext" prefix="ext" %>
<%!
  /** A row of the grids: the columns read its getters. */
  public static class Employee implements java.io.Serializable {
    private final String name, dept, hired, meeting, start, mail, phone;
    private final int age;
    private final double salary;

    public Employee(String name, String dept, int age, double salary, String hired, String meeting, String start, String mail, String phone) {
      this.name = name; this.dept = dept; this.age = age; this.salary = salary;
      this.hired = hired; this.meeting = meeting; this.start = start; this.mail = mail; this.phone = phone;
    }
    public String getName() { return name; }
    public String getDept() { return dept; }
    public int getAge() { return age; }
    public double getSalary() { return salary; }
    public String getHired() { return hired; }
    public String getMeeting() { return meeting; }
    public String getStart() { return start; }
    public String getMail() { return mail; }
    public String getPhone() { return phone; }
  }
%>
<%
  pageContext.setAttribute("staff", java.util.Arrays.asList(
      new Employee("Tom O'Brien", "Sales", 30, 1200.5, "2024-03-05", "2024-03-05 08:05:00", "9:00am", "tom@example.com", "2041"),
      new Employee("Ann <b>\\ Lee", "IT", 41, 2300, "2020-11-20", "2024-04-01 14:30:00", "8:30am", "ann@example.com", "n/a")));
%>
<ext:html>
<head>
<title>Grid and edit grid</title>
<ext:init href="${pageContext.request.contextPath}"/>
</head>
<body>
<ext:load href="${pageContext.request.contextPath}" logo="false"/>
<ext:grid id="staff" list="${staff}" width="600px" height="250px" top="10" left="20" key="employee.name" groupby="dept">
  <ext:column name="employee.name" desc="Name" width="150" sortable="true"/>
  <ext:column name="dept" desc="Department" type="string" width="100" groupby="true"/>
  <ext:column name="age" desc="Age" type="int" width="60"/>
  <ext:column name="salary" desc="Salary" type="float" format="MONEY" summary="sum"/>
  <ext:column name="hired" desc="Hired" type="date" format="DATE" summary="count"/>
  <ext:column name="phone" desc="Ext." type="int" width="60"/>
</ext:grid>

<ext:form id="team" name="team" action="grids.jsp">
  <p>Team: <ext:edit id="teamName" name="teamName" blank="false"/></p>
  <ext:editgrid id="members" list="${staff}" width="800px" importButton="true">
    <ext:editcolumn name="name" desc="Name" width="150" blank="false"/>
    <ext:editcolumn name="dept" desc="Department" xtype="combo" select="['Sales','Sales'],['IT','IT']"
                    onselect="function(combo){}"/>
    <ext:editcolumn name="age" desc="Age" type="int" xtype="integer"/>
    <ext:editcolumn name="salary" desc="Salary" type="float" xtype="number" format="MONEY" edit="false"/>
    <ext:editcolumn name="hired" desc="Hired" type="date" xtype="date" format="DATE"/>
    <ext:editcolumn name="meeting" desc="Meeting" type="datetime" xtype="datetime" format="DATETIME"/>
    <ext:editcolumn name="start" desc="Start" xtype="time"/>
    <ext:editcolumn name="mail" desc="Mail" xtype="email" hidden="true"/>
  </ext:editgrid>
  <input type="submit" value="Save"/>
</ext:form>

<ext:form id="phones" name="phones" action="grids.jsp">
  <ext:editgrid id="calls" list="${staff}" number="false" toolbar="false">
    <ext:editcolumn name="name" desc="Name" type="string" edit="false"/>
    <ext:editcolumn name="dept" desc="Department" xtype="combo" select="['Sales','Sales'],['IT','IT']"/>
    <ext:editcolumn name="phone" desc="Ext." type="int" xtype="integer" blank="false"/>
  </ext:editgrid>
  <input type="submit" value="Save"/>
</ext:form>
</body>
</ext:html>
