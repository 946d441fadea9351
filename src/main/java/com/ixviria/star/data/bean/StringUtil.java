/*
 * Trims spaces, carriage returns and line feeds from both ends of a string, and logs any change
 * under the tag "Trans". Tabs are kept.
 */
package com.ixviria.star.data.bean;

import com.ixviria.common.util.Logger;

public class StringUtil {

    /**
     * Returns null for null, the same instance when nothing is trimmed, and an empty string when
     * every character is trimmed. For example, " ab\n" gives start 1 and end 2, and the result is
     * "ab".
     */
    public static String cleanStartEndNoUserData(String str) {
        final int len;
        int start;
        int end;
        if (str != null) {
            start = 0;
            len = str.length();
            end = len - 1;
            
            while(start < len && isInvalidCharacter(str.charAt(start))) {
                ++start;
            }
            
            while(end >= 0 && isInvalidCharacter(str.charAt(end))) {
                --end;
            }
            
            if (start > end) {
                Logger.log("Trans", "In string is invalid!");
                str = "";
            } else if (start != 0 || len -1 != end) {
                Logger.log("Trans", "In string: " + str);
                Logger.log("Trans", "Out string: " + str.substring(start, end + 1));
                str = str.substring(start, end + 1);
            }
            
        }
        return str;
    }
    
    private final static boolean isInvalidCharacter(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n';
    }
}
