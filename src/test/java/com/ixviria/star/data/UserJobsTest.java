/*
 * Checks user operations through UserRepository against the local server. The tests cover
 * following a user and reading the followed list, an error for a follow of an unknown user, and
 * saving a profile with a portrait file that is uploaded and read back byte for byte.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixviria.star.data.bean.UserInfo;

import org.junit.Test;

import java.io.File;

/**
 * User jobs: follow and the followed list, saving the profile with an uploaded portrait.
 */
public class UserJobsTest extends ServerTestBase {

    @Test
    public void followThenListFollowed() throws Exception {
        int star = register("13800000021", "pw");
        // The second register leaves the fan logged in, so the follow goes from the fan to the
        // first user.
        int fan = register("13800000022", "pw");

        Reply follow = new Reply();
        dm().getUserRepository().followUser(0, follow, star);
        assertTrue(follow.await());

        Reply list = new Reply();
        dm().getUserRepository().refreshFollowedUsers(0, list, fan);
        assertTrue(list.await());
        assertEquals(1, dm().getUserRepository().getFollowedUsers(0).size());
        assertEquals(star, dm().getUserRepository().getFollowedUsers(0).get(0).getUserId());
    }

    @Test
    public void aRefusedFollowReachesTheCallerAsAnError() throws Exception {
        register("13800000023", "pw");
        Reply follow = new Reply();
        // No user with this id was registered in this test, and the refusal reaches the caller
        // through onError.
        dm().getUserRepository().followUser(0, follow, 999999);
        assertFalse(follow.await());
    }

    @Test
    public void saveUserInfoWithAnUploadedPortrait() throws Exception {
        int userId = register("13800000024", "pw");
        // Eight bytes are written to a temp file; only these bytes are compared later, not a
        // decoded image.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = file(picture);

        Reply save = new Reply();
        dm().getUserRepository().saveUserInfo(0, save, "小明", 1, file.getPath(), null, "2000-01-01", "广州", "你好", null);
        assertTrue(save.await());
        String portrait = dm().getAccount().getUserInfo().getPortraitUrl();
        // The portrait URL lies under files/ on this server, so read can fetch it.
        assertTrue(portrait.startsWith(server.getBaseUrl() + "files/"));

        Reply load = new Reply();
        // Reloading from the server must return the same URL, which shows the profile was stored
        // on the server and not only held in the app.
        dm().getUserRepository().loadCurrentUserInfo(0, load);
        assertTrue(load.await());
        UserInfo info = dm().getAccount().getUserInfo();
        assertEquals(userId, info.getUserId());
        assertEquals("小明", info.getNickName());
        assertEquals(portrait, info.getPortraitUrl());
        assertArrayEquals(picture, read(portrait));
    }
}
