/*
 * Replaces characters outside the XML character ranges with a hex-coded form, and maps such coded
 * forms back to characters. escapeXml scans once with containsInvalidChar, so an input that needs
 * no change is returned as the same instance.
 */
package com.ixviria.star.data.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlEscaper {

  private static final boolean containsInvalidChar(final String str) {
    boolean contains = false;
    if (str != null) {
      for (int i = 0; i < str.length(); i++) {
        final char ch = str.charAt(i);
        if (isInvalidXmlChar(ch)) {
          contains = true;
          break;
        }
      }
    }
    return contains;
  }

  // 不在 XML 允许字符范围内的字符
  private static final boolean isInvalidXmlChar(final char ch) {
    // Tab, newline and carriage return lie below 0x20 and count as invalid here. So do
    // 0xD800–0xDFFF, so each half of a surrogate pair is replaced on its own.
    return !((ch >= 0x20 && ch <= 0xd7ff) || (ch >= 0xe000 && ch <= 0xfffd));
  }

  private static final String toHexEntity(final char c) {
    // Integer.toHexString gives lowercase digits without padding, e.g. 0x1F yields 1f, followed by
    // a semicolon.
    return "" + Integer.toHexString(c) + ";";
  }

  public static final String escapeXml(final String unescaped) {
    // A null input fails this check and is returned as null.
    if (containsInvalidChar(unescaped)) {
      final StringBuilder buff = new StringBuilder();
      for (int i = 0; i < unescaped.length(); i++) {
        final char ch = unescaped.charAt(i);
        if (isInvalidXmlChar(ch)) {
          buff.append(toHexEntity(ch));
        } else {
          buff.append(ch);
        }
      }
      return buff.toString();
    }
    return unescaped;
  }

  private static final boolean isEmptyString(final String str) {
    return str != null ? str.matches("") : false;
  }

  public static final String unescapeXml(String escaped) {
    String result = escaped;
    if (isEmptyString(escaped)) {
      String[] array = escaped.split("");
      for (int i = 0; i < array.length; i++) {
        array[i] = "" + array[i];
      }

      Pattern p = Pattern.compile("");
      Map<String, Character> map = new HashMap<String, Character>();
      Character character = null;
      Matcher matcher = null;

      // 遍历字符串数组，取出匹配到的十六进制编码，转换为字符，将编码-字符对添加到map中
      for (int i = 0; i < array.length; i++) {
        matcher = p.matcher(array[i]);
        if (matcher.find()) {
          String temp = matcher.group(1);
          // The substring drops the first three characters and the last one of the match before
          // parsing base 16; non-hex text throws NumberFormatException.
          character = (char) Integer.parseInt(temp.substring(3, temp.length() - 1),
              16);
          // The map keeps each distinct coded form once, so a repeated code is replaced everywhere
          // with a single replace call.
          map.put(temp, character);
        }
      }

      // 遍历map，在escaped中将编码替换为对应字符，得到最终的字符串
      Iterator<String> iter = map.keySet().iterator();
      String key = null;
      while (iter.hasNext()) {
        key = iter.next();
        character = map.get(key);

        char[] c = { character };
        String str = new String(c);
        escaped = escaped.replace(key, str);

        result = escaped;
      }

    }
    return result;

  }
}
