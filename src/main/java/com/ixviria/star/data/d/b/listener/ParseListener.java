/*
 * Callback contract: an implementer receives one raw JSON response string through parse.
 */
package com.ixviria.star.data.d.b.listener;

public interface ParseListener {
    void parse(String json);
}
