package com.soldenex.unit;

/**
 * JavaScript formatting tool
 */
public class FormatCode {

	private StringBuffer stringBuffer = null;

	/**
	 * FormatCode entity initialization, creates ${@link #stringBuffer}
	 */
	public FormatCode() 
	{
		if (stringBuffer == null)
			stringBuffer = new StringBuffer(255);
	}
	
	/**
	 * Add a new row
	 * 
	 * @param code
	 */
	public void add(String code)
	{
		stringBuffer.append(code+"\n");
	}
	
	/**
	 * Add a new row and replace '?'; nothing is added when the object is null
	 * 
	 * @param code
	 * @param object
	 */
	public void add(String code,Object object)
	{
		if (BeanUnit.isObjectNotNull(object)) 
		{
			Class<?> clazz = object.getClass();
			String param = null;
			if(clazz.toString().indexOf("Boolean")>0) param = object.toString();
			else if(clazz.toString().indexOf("Integer")>0) param = object.toString();
			else param = (String) object;
			String codestr = BeanUnit.replaceStr(code,"?",param)+"\n";
			stringBuffer.append(codestr);
		}
	}
	
	/**
	 * Add(No line break)
	 * 
	 * @param code
	 */
	public void append(String code)
	{
		stringBuffer.append(code);
	}
	
	/**
	 * Add(No line break) and replace '?'
	 * 
	 * @param code
	 * @param object
	 */
	public void append(String code,Object object)
	{
		if (BeanUnit.isObjectNotNull(object)) 
		{
			Class<?> clazz = object.getClass();
			String param = null;
			if		(clazz.toString().indexOf("Boolean")>0) param = object.toString();
			else if (clazz.toString().indexOf("Integer")>0) param = object.toString();
			else	param = (String) object;
			String codestr = BeanUnit.replaceStr(code,"?",param);
			stringBuffer.append(codestr);
		}
	}
	
	/**
	 * Delete everything from the last ',' onward and end with a line break
	 */
	public void deleteFlag()
	{
		if(BeanUnit.isNotEmpty(stringBuffer.toString()))
		{
			stringBuffer.delete(stringBuffer.lastIndexOf(","), stringBuffer.length());
			stringBuffer.append("\n");
		}
	}
	
	/**
	 * Gets the ${@link #stringBuffer}
	 */
	public StringBuffer toStringBuffer(){
		return stringBuffer;
	}
	
	/**
	 * Gets the content of ${@link #stringBuffer}
	 */
	@Override
	public String toString()
	{
		return stringBuffer.toString();
	}
}
