/*
 * Holds a list of filter words and the time they were pulled, which starts as the creation time.
 * isValidity reports whether that time is still recent enough.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SensitiveWordsInfo extends BaseInfo {
    private ArrayList<String> filterWords;
    private long pullTime = System.currentTimeMillis();
    
    public void setFilterWords(ArrayList<String> filterWords) {
        this.filterWords = filterWords;
    }

    public ArrayList<String> getFilterWords() {
        return filterWords;
    }
    
    public void setPullTime(long time) {
        pullTime = time;
    }

    public long getPullTime() {
        return pullTime;
    }
    
    public boolean isValidity() {
        // The window is 172,800,000 ms, which is two days.
        return System.currentTimeMillis() - pullTime <= 1000L * 60 * 60 * 24 * 2;
    }
}
