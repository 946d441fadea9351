/*
 * Holds a file host string and a list of upload token strings. Both stay null until their setters
 * run, and the list is shared by reference with the caller.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UploadTokenInfo extends BaseInfo {

    private String fileHost;
    private ArrayList<String> uploadTokenList;
    
    public void setUploadTokenList(ArrayList<String> uploadTokenList) {
        this.uploadTokenList = uploadTokenList;
    }

    public ArrayList<String> getUploadTokenList() {
        return uploadTokenList;
    }
    
    public void setFileHost(String url) {
        this.fileHost = url;
    }

    public String getFileHost() {
        return fileHost;
    }
}
