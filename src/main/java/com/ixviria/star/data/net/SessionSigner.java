/*
 * Builds a "#"-joined string of appended values and, when needSign is set, adds a digest of that
 * string plus salt as the last field, or an empty field if digesting fails. toParams and
 * toSignedString build the same string; toParams wraps it as the single entry of a new map.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.DigestUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionSigner {

    private boolean needSign;
    private String content = null;
    private String salt;


    public SessionSigner(boolean needSign, String salt) {
        this.needSign = needSign;
        this.salt = salt;
    }

    public SessionSigner() {
        this(false, null);
    }

    public void append(Object action) {
        if (content == null) {
            content = "" + action.toString();
        } else {
            content = content + "#" + action.toString();
        }
    }

    public Map<String, String> toParams() {
        String sign = "";
        if (needSign) {
            sign = content + salt;
            try {
                sign = DigestUtil.digest(sign);
            } catch (Exception e) {
                sign = "";
            }
        }
        // Appending "a" then 7 gives "a#7#" unsigned, or "a#7#" followed by the digest of "a#7" +
        // salt when signed; with no appends, the content part reads "null".
        String signedStr = content + "#" + sign;
        Map<String, String> params = new HashMap<String, String>();
        params.put("", signedStr);
        return params;
    }

    public String toSignedString() {
        String sign = "";
        if (needSign) {
            sign = content + salt;
            try {
                sign = DigestUtil.digest(sign);
            } catch (Exception e) {
                sign = "";
            }
        }
        return content + "#" + sign;
    }

}
