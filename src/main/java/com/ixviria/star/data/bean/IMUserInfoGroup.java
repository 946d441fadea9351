/*
 * A page of chat room users, adding an IMUserInfo list to the paging fields of BaseInfoGroup. The
 * list is shared with the caller, not copied.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

public class IMUserInfoGroup extends BaseInfoGroup {
    private ArrayList<IMUserInfo>  chatRoomUserInfoList;

    public void setChatRoomUserInfoList(ArrayList<IMUserInfo> list) {
        this.chatRoomUserInfoList = list;
    }

    public ArrayList<IMUserInfo> getChatRoomUserInfoList() {
        return this.chatRoomUserInfoList;
    }
}
