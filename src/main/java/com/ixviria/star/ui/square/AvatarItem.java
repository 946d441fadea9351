/*
 * Data holder for one avatar: image key, user id, verified flag and a type. The type stays 0
 * unless the four-argument constructor sets it, and HeadFoldCard uses type 1 for its more button.
 */
package com.ixviria.star.ui.square;

public class AvatarItem {
    public String avatarKey;
    public int userId;
    public boolean verified;
    public int type = 0;

    public AvatarItem(String avatarKey, int userId, boolean verified) {
        this.avatarKey = avatarKey;
        this.userId = userId;
        this.verified = verified;
    }

    public AvatarItem(int type, String avatarKey, int userId, boolean verified) {
        this.type = type;
        this.avatarKey = avatarKey;
        this.userId = userId;
        this.verified = verified;
    }
}
