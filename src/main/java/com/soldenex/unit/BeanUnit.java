package com.soldenex.unit;

import com.soldenex.base.ExtConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text, object and date helpers of the tags
 */
public class BeanUnit {

	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");

	// 2024-3-5, 2024/03/05, 2024-03-05 8:05, 2024-03-05 08:05:09.0
	private static final Pattern DATE = Pattern.compile(
			"(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.\\d*)?)?)?");

	/**
	 * Called by ${@link com.soldenex.ExtListener} when the web application starts:
	 * from then on the html tag writes the collected script
	 */
	public static void load() {
		ExtConstant.Listener = true;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isObjectNull(Object object) {
		return object == null;
	}

	public static boolean isObjectNotNull(Object object) {
		return object != null;
	}

	/**
	 * Replace every occurrence of from by to, literally
	 */
	public static String replaceStr(String source, String from, String to) {
		return source.replace(from, to);
	}

	/**
	 * The text inside a single-quoted JavaScript string, line breaks dropped
	 */
	public static String getESCEdit(String str) {
		if (str == null)
			return "";
		// "\r" goes first so that a CRLF counts as one line break.
		return escape(str).replace("\r", "").replace("\n", "");
	}

	/**
	 * The text inside a single-quoted JavaScript string, a line break as \n
	 */
	public static String getESCTextArea(String str) {
		if (str == null)
			return "";
		return escape(str).replace("\r", "").replace("\n", "\\n");
	}

	/**
	 * The value of the HTML editor, as ${@link #getESCTextArea(String)}
	 */
	public static String getESCHtmlEdit(String str) {
		return getESCTextArea(str);
	}

	/**
	 * A number as it is, any other text (already escaped) as a single-quoted JavaScript string
	 */
	public static String getJSNumber(String str) {
		// Text like "-2.5" or "1e5" stays bare. "1'200" is quoted, and the caller must have
		// escaped it already.
		return NUMBER.matcher(str).matches() ? str : "'" + str + "'";
	}

	private static String escape(String str) {
		// Backslashes are doubled first, because doing it later would double the backslashes put
		// before quotes. < and > become \x3C and \x3E, so a value holding "</script>" cannot end
		// the surrounding script block.
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C").replace(">", "\\x3E");
	}

	/**
	 * A date or date-time text written as yyyy-MM-dd HH:mm:ss, missing time parts as 0
	 */
	public static String getFormatDateTimeStr(String str) {
		// A null text throws here.
		Matcher m = DATE.matcher(str.trim());
		if (!m.matches())
			throw new IllegalArgumentException("Not a date: " + str);
		// The pattern checks only the digit counts, so "2024-13-45" passes and is written as it
		// stands. "2024-3-5 8:05" becomes "2024-03-05 08:05:00", and any fraction of a second is
		// dropped.
		return String.format("%s-%02d-%02d %02d:%02d:%02d", m.group(1), number(m.group(2)), number(m.group(3)),
				number(m.group(4)), number(m.group(5)), number(m.group(6)));
	}

	private static int number(String part) {
		return part == null ? 0 : Integer.parseInt(part);
	}

	/**
	 * Now, as yyyy-MM-dd HH:mm:ss
	 */
	public static String getFormatDateTimeStr() {
		return new SimpleDateFormat(DATETIME).format(new Date());
	}

	/**
	 * A yyyy-MM-dd HH:mm:ss text read into a date
	 */
	public static Date getStringToDateTime(String str) throws ParseException {
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		SimpleDateFormat format = new SimpleDateFormat(DATETIME);
		// A month of 13 or a day of 45 throws ParseException instead of rolling into a later date.
		format.setLenient(false);
		return format.parse(str);
	}
}
