/*
 * Collects request parameters in key order and, for session requests, adds a "sign" entry that
 * digests them with the secret; PostTask calls sign() and then toJson() for the body. The signed
 * flag lets sign() succeed at most once per instance, which matters because retries resend the
 * same object.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.DigestUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignedParams {

    private Map<String, Object> params = new TreeMap<String, Object>();
    private boolean needSession;
    private String secret;
    private boolean signed = false;

    public SignedParams(boolean needSession, String secret) {
        this.needSession = needSession;
        this.secret = secret;
    }

    public SignedParams() {
        this(false, null);
    }

    public void put(String key, Object value) {
        try {
            // TreeMap throws on a null key, and that exception is swallowed, so the pair is
            // dropped; a repeated key replaces its earlier value.
            params.put(key, value);
        } catch (Exception e) {
        }
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public boolean isSigned() {
        return signed;
    }

    public String getSecret() {
        return secret;
    }

    public void sign() {
        if (!needSession || signed) {
            return;
        }
        if (secret == null) {
            return;
        }
        // Returns null for an empty map, so an instance with no entries is never signed.
        Map<String, Object> newParams = this.sortParams(params);
        if (newParams == null) {
            return;
        }

        String shortInfo = "";
        for (Iterator<String> it = newParams.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            Object vo = newParams.get(key);
            if (vo == null) {
                continue;
            }
            String value = vo.toString();
            // Null and empty-string values are left out of the signed text, yet the empty strings
            // still reach the JSON body.
            if ("".equals(value)) {
                continue;
            }

            if (vo instanceof JSONObject || vo instanceof JSONArray) {
                value = value.replaceAll("\\\\/", "/");
            }

            shortInfo += key + "=" + value + "&";
        }
        if (shortInfo.length() > 0) {
            // For a=1, b="", c=x and secret k, the text becomes a=1&c=x with k appended with no
            // separator, giving a=1&c=xk before digesting.
            shortInfo = shortInfo.substring(0, shortInfo.length() - 1);
            shortInfo += secret;
            try {
                shortInfo = DigestUtil.digest(shortInfo);
                params.put("sign", shortInfo);
                // If the digest fails, signed stays false and no sign entry is added.
                signed = true;
            } catch (Exception e) {

            }
        }
    }

    public String toJson() {
        String str = null;
        try {
            JSONObject obj = new JSONObject();
            for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                obj.put(key, params.get(key));
            }
            str = obj.toString();
        } catch (Exception e) {
            str = null;
        }

        return str;
    }

    Map<String, Object> sortParams(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<String, Object>(new ParamKeyComparator(this));
        sortMap.putAll(map);
        return sortMap;
    }


}
