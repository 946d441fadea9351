/*
 * Gson fills both fields from JSON, and absent keys leave them null. getReceiverList hands out the
 * stored list itself, so changes to it change the bean.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 聊天室欢迎语: the words and the user ids that should see them.
 */
@SuppressWarnings("serial")
public class ChatroomWelcomeInfo extends BaseInfo {

    private ArrayList<Integer> receiverList;
    private String words;

    public ArrayList<Integer> getReceiverList() {
        return receiverList;
    }

    public String getWords() {
        return words;
    }
}
