/*
 * Joins appended values with "/", e.g. 3 then "x" gives "3/x"; getPath stays null until the first
 * append.
 */
package com.ixviria.star.data.net;

public class PathBuilder {
    private String path;

    public void append(Object param) {
        if (path == null) {
            path = "" + param.toString();
        } else {
            path = path + "/" + param.toString();
        }
    }

    public String getPath() {
        return path;
    }
}
