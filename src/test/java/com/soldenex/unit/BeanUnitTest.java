/*
 * Checks, without a server, BeanUnit's date normalising and strict date parsing, its escaping for
 * single-quoted script strings, and FormatCode's filling of the ? mark.
 */
package com.soldenex.unit;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class BeanUnitTest {

  @Test
  public void datesOfEveryFormAreWrittenInFull() throws ParseException {
    // Missing time parts become 0, single digits are padded, slashes are accepted, and surrounding
    // spaces and fractions of a second are dropped.
    assertEquals("2024-03-05 00:00:00", BeanUnit.getFormatDateTimeStr("2024-3-5"));
    assertEquals("2024-03-05 00:00:00", BeanUnit.getFormatDateTimeStr("2024/03/05"));
    assertEquals("2024-03-05 08:05:00", BeanUnit.getFormatDateTimeStr("2024-03-05 8:05"));
    assertEquals("2024-03-05 08:05:09", BeanUnit.getFormatDateTimeStr(" 2024-03-05 08:05:09.0 "));
    assertEquals("2024-03-05 08:05:09", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        .format(BeanUnit.getStringToDateTime("2024-03-05 08:05:09")));
  }

  @Test(expected = IllegalArgumentException.class)
  public void aTextThatIsNoDateIsRefused() {
    // The pattern needs a four-digit year first.
    BeanUnit.getFormatDateTimeStr("5.3.2024");
  }

  @Test(expected = ParseException.class)
  public void anImpossibleDateIsNotRead() throws ParseException {
    // Lenient parsing is off, so month 13 throws instead of rolling over.
    BeanUnit.getStringToDateTime("2024-13-45 00:00:00");
  }

  @Test
  public void valuesAreEscapedForASingleQuotedScriptString() {
    String text = "O'Brien \\ Sons\r\nline";
    assertEquals("O\\'Brien \\\\ Sonsline", BeanUnit.getESCEdit(text));
    assertEquals("O\\'Brien \\\\ Sons\\nline", BeanUnit.getESCTextArea(text));
    assertEquals("O\\'Brien \\\\ Sons\\nline", BeanUnit.getESCHtmlEdit(text));
    assertEquals("", BeanUnit.getESCEdit(null));
  }

  @Test
  public void aValueHoldingTheMarkIsPutInOnce() {
    FormatCode formatCode = new FormatCode();
    // Each ? in the template takes the value, and a ? inside the value is not filled again.
    formatCode.add("id:'?', name:'?'", "a?b");
    // A null value adds no line, as the expected text shows.
    formatCode.add("width:?", (Object) null);
    assertEquals("id:'a?b', name:'a?b'\n", formatCode.toString());
  }
}
