/*
 * Keeps the signed-in user's identity and a user-detail cache, and sends user requests through
 * UserApi: nickname check, follow and unfollow, profile load and save, and the fan, following and
 * search lists. Results are written into state held on the owner DataManager. Each public request
 * first registers the caller's callback under a string key with registerRequest and returns false,
 * sending nothing, when that fails; the inner callback later fetches it with takeRequest under the
 * same key and forwards success or error, so both key strings must stay identical. Saving a
 * profile is a chain of asynchronous steps sharing instance fields: an optional portrait token and
 * upload, an optional back image token and upload, then the save call. List loads page by offset,
 * twenty items per page, appending to or replacing the owner's lists.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.baseservice.upload.UploadCallback;
import com.ixviria.star.baseservice.upload.UploadManager;
import com.ixviria.star.data.api.UploadApi;
import com.ixviria.star.data.api.UserApi;
import com.ixviria.star.data.bean.UploadTokenInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.bean.UserInfoGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import org.json.JSONObject;

import java.util.ArrayList;

public class UserRepository extends BaseManager{
    public UserRepository(DataManager dataManager) {
        super(dataManager);
    }

    public int getUserId() {
        return owner.account.getUserId();
    }

    public UserInfo getUserInfo() {
        return owner.account.getUserInfo();
    }

    public boolean isCurrentUser(int id) {
        return (id == owner.account.getUserId());
    }

    /**
     * An account type of 0 counts as the default; any other value returns false.
     */
    public boolean isDefaultAccountType() {
        int type = owner.account.getAccountType();
        return (type == 0);
    }

    /**
     * Asks the server whether nickName is taken and passes the ParseResult on unchanged; no toast
     * is shown on error. The key is fixed, so it does not vary by nickname.
     */
    public boolean checkNickname(int tag, ResponseCallback callback, String nickName) {
        if(!registerRequest("check_nickname_exsit", callback)) {
            return false;
        }
        UserApi.checkNicknameExists(tag , new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                ResponseCallback callback = takeRequest("check_nickname_exsit");
                if(callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback = takeRequest("check_nickname_exsit");
                if(callback != null) {
                    callback.onError(result);
                }
            }
        } , owner.getAccount().getSessionId() , owner.getAccount().getUserId() , nickName);
        return true;
    }

    /**
     * The key includes the user id, so follow requests for different users are registered under
     * separate entries.
     */
    public boolean followUser(int tag , ResponseCallback callback , final int userId) {
        if(!registerRequest("follow_user" + userId , callback)) {
            return false;
        }
        UserApi.followUser(tag, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // The id is marked followed on owner before the caller is notified, so a callback
                // that reads follow state already sees the change.
                owner.markFollowed(userId);
                ResponseCallback callback1 = takeRequest("follow_user" + userId);
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                // Unlike followUsers and cancelFollowUser, this error path ignores the server
                // message and always shows the fixed string.
                showToast(R.string.error_follow_user);
                ResponseCallback callback1 = takeRequest("follow_user" + userId);
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , userId);
        return true;
    }

    /**
     * Follows several ids in one call under the single key follow_users; on success
     * markFollowedUsers is called with no ids.
     */
    public boolean followUsers(int tag , ResponseCallback callback , int[] userIds) {
        if(!registerRequest("follow_users" , callback)) {
            return false;
        }
        UserApi.followUsers(tag, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                owner.markFollowedUsers();
                ResponseCallback callback1 = takeRequest("follow_users");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                // Prefers the server's message and falls back to the fixed string when it is null
                // or empty, since TextUtils.isEmpty treats both alike.
                String message = result.getMessage();
                if(!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_follow_user);
                }
                ResponseCallback callback1 = takeRequest("follow_users");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , userIds);
        return true;
    }

    public boolean cancelFollowUser(int tag , ResponseCallback callback , final int userId) {
        // Uses the same follow_user plus id key as followUser, so a follow and an unfollow of the
        // same user are tracked under one entry.
        if(!registerRequest("follow_user" + userId , callback)) {
            return false;
        }
        UserApi.cancelFollowUser(tag, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // The unfollow is recorded on owner before the caller's onSuccess runs.
                owner.markUnfollowed(userId);
                ResponseCallback callback1 = takeRequest("follow_user" + userId);
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                String mesage = result.getMessage();
                if(!TextUtils.isEmpty(mesage)) {
                    showToast(mesage);
                } else {
                    showToast(R.string.error_cancelfollow_user);
                }
                ResponseCallback callback1 = takeRequest("follow_user" + userId);
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , userId);
        return true;
    }

    /**
     * If the cache holds a different user, a snapshot is pushed, the cache is marked invalid and
     * the shown user page is cleared, so null is returned and the user is loaded anew;
     * clearPageState restores the snapshot.
     */
    public UserInfo getCachedUserInfo(int userId) {
        // When the cache is null this block is skipped and null is returned with no snapshot
        // pushed; a matching id returns the cached object unchanged.
        if((owner.userDetailUser != null) && (owner.userDetailUser.getUserId() != userId)) {
            owner.pushUserSnapshot();
            owner.setUserCacheValid(false);
            owner.clearUserDetail(false);
        }
        return owner.userDetailUser;
    }

    /**
     * True only when the cache holds this user; unlike getCachedUserInfo it never changes any
     * state.
     */
    public boolean isCachedUser(int userId) {
        return (owner.userDetailUser != null) && (owner.userDetailUser.getUserId() == userId);
    }

    public boolean loadUserDetailInfo(int tag , ResponseCallback callback , int userId) {
        // The key does not include userId, so detail loads for different users share one entry.
        if(!registerRequest("get_user_detail_info", callback)) {
            return false;
        }
        UserApi.getUserDetailInfo(tag, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // The parsed UserInfo replaces the cache that getCachedUserInfo and isCachedUser
                // read.
                owner.userDetailUser = (UserInfo) result.getData();
                ResponseCallback callback1 = takeRequest("get_user_detail_info");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback1 = takeRequest("get_user_detail_info");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , userId);
        return true;
    }

    public boolean loadCurrentUserInfo(int tag , ResponseCallback callback) {
        if(!registerRequest("get_user_info", callback)) {
            return false;
        }
        UserApi.getUserInfo(tag, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // The fresh profile is stored on the account and persisted before the caller is
                // notified. submitUserInfo calls this with a null callback, which the null check
                // on the taken callback covers.
                UserInfo info = (UserInfo) result.getData();
                owner.getAccount().setUserInfo(info);
                owner.saveAccount();
                ResponseCallback callback1 = takeRequest("get_user_info");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback1 = takeRequest("get_user_info");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId());
        return true;
    }

    /**
     * Inputs of the current saveUserInfo call, kept in fields because the token, upload and save
     * steps run in separate callbacks. The upload steps replace portraitUrl and backImageUrl with
     * the uploaded key, the hosts and tokens come from the token responses, and submitUserInfo
     * reads all of them.
     */
    String nickName;
    int gender;
    String portraitUrl;
    String portraitHost;
    String backImageUrl;
    String backImageHost;
    String birthday;
    String city;
    String signature;
    private String remark;
    String portraitToken;
    String backImageToken;
    public boolean saveUserInfo(int tag, ResponseCallback callback, String nickName, int gender,
                     String portraitUrl, String backImageUrl, String birthday,
                     String city, String signature, String remark) {
        if(!registerRequest("save_user_info", callback)) {
            return false;
        }
        // The fields are assigned only after registration succeeds, so a rejected call leaves the
        // previous values in place.
        this.nickName = nickName;
        this.gender = gender;
        this.portraitUrl = portraitUrl;
        this.backImageUrl = backImageUrl;
        this.birthday = birthday;
        this.city = city;
        this.signature = signature;
        this.remark = remark;
        if((portraitUrl != null) && portraitUrl.startsWith("http://")) {
            saveWithRemotePortrait();
        } else if(portraitUrl != null) {
            uploadPortrait();
        } else if(backImageUrl != null) {
            requestBackImageToken();
        } else {
            submitUserInfo();
        }
        return true;
    }

    /**
     * The portrait is already remote, so continue with the back image if one is given, otherwise
     * submit directly.
     */
    private void saveWithRemotePortrait() {
        if(backImageUrl != null) {
            requestBackImageToken();
        } else {
            submitUserInfo();
        }
    }

    private void uploadPortrait() {
        // File type 1 and a count of 1 ask for one portrait token; the request uses tag 0 rather
        // than the caller's tag.
        int fileType = 1;
        int count = 1;
        UploadApi.batchGetUploadToken(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                UploadTokenInfo info = (UploadTokenInfo) result.getData();
                // A missing or empty token list ends the chain with a toast and the caller's
                // onError, and no upload happens.
                if((info == null) || (info.getUploadTokenList() == null)
                        || (info.getUploadTokenList().size() <= 0)) {
                    showToast(R.string.error_uploadfile);
                    ResponseCallback callback1 = takeRequest("save_user_info");
                    if(callback1 != null) {
                        callback1.onError(result);
                    }
                    return;
                }
                portraitHost = info.getFileHost();
                // Only the first token is used, matching the count of one requested.
                portraitToken = (String) info.getUploadTokenList().get(0);
                uploadPortraitFile();
            }

            @Override
            public void onError(ParseResult result) {
                String message = result.getMessage();
                if(!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_uploadfile);
                }
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    callback.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , fileType , count);
    }

    /**
     * Uploads the local file at portraitUrl with the fetched token; onStart and onProgress are
     * empty, so no progress reaches the caller.
     */
    final void uploadPortraitFile() {
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onStart(String uploadTaskId, String key) {

            }

            @Override
            public void onProgress(String uploadTaskId, String key, float percent) {

            }

            @Override
            public void onSuccess(String uploadTaskId, String key, String token, JSONObject response) {
                // The upload key replaces the local path, so submitUserInfo sends the key and
                // later prefixes it with portraitHost.
                portraitUrl = key;
                if(backImageUrl != null) {
                    requestBackImageToken();
                } else {
                    submitUserInfo();
                }
            }

            @Override
            public void onFailure(String key, String uploadTaskId) {
                showToast(R.string.error_uploadfile);
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    // The caller's onError receives null here rather than a ParseResult, so it
                    // must handle a null argument.
                    callback.onError(null);
                }
            }
        } , portraitUrl , null , portraitToken);
    }

    /**
     * Same token flow as uploadPortrait, with file type 5 for the back image; it is reached from
     * saveUserInfo, saveWithRemotePortrait or the portrait upload.
     */
    final void requestBackImageToken() {
        int fileType = 5;
        int fileCount = 1;
        UploadApi.batchGetUploadToken(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                UploadTokenInfo info = (UploadTokenInfo) result.getData();
                if((info == null) || (info.getUploadTokenList() == null)
                        || (info.getUploadTokenList().size() <= 0)) {
                    showToast(R.string.error_uploadfile);
                    ResponseCallback callback1 = takeRequest("save_user_info");
                    if(callback1 != null) {
                        callback1.onError(result);
                    }
                    return;
                }
                // Host and token are kept for the upload and for building the local URL in
                // submitUserInfo.
                backImageHost = info.getFileHost();
                backImageToken = (String) info.getUploadTokenList().get(0);
                uploadBackImageFile();
            }

            @Override
            public void onError(ParseResult result) {
                String message = result.getMessage();
                if(!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_uploadfile);
                }
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    callback.onError(result);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , fileType , fileCount);
    }

    final void uploadBackImageFile() {
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onStart(String uploadTaskId, String key) {

            }

            @Override
            public void onProgress(String uploadTaskId, String key, float percent) {

            }

            @Override
            public void onSuccess(String uploadTaskId, String key, String token, JSONObject response) {
                // The key replaces the path; submitUserInfo always joins it with backImageHost.
                backImageUrl = key;
                submitUserInfo();
            }

            @Override
            public void onFailure(String key, String uploadTaskId) {
                showToast(R.string.error_uploadfile);
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    // As with the portrait, the caller's onError gets null on upload failure.
                    callback.onError(null);
                }
            }
        } , backImageUrl , null , backImageToken);
    }

    /**
     * Last step of the save chain: sends the stored fields, with uploaded keys in place of local
     * paths, and on success mirrors them into the local UserInfo.
     */
    final void submitUserInfo() {
        UserApi.saveUserInfo(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // Edits the UserInfo that getUserInfo returns; when there is none, a new one
                // carrying the current user id is built, stored on the account and then refreshed
                // from the server by loadCurrentUserInfo with no callback.
                UserInfo info = getUserInfo();
                boolean isNew = false;
                if(info == null) {
                    isNew = true;
                    info = new UserInfo();
                    info.setUserId(owner.account.getUserId());
                }
                // Nickname and gender are always copied, even a null nickname; the other fields
                // only when non-null, and remark is not copied at all.
                info.setNickName(nickName);
                if(portraitUrl != null) {
                    // A remote portrait is kept as given; an uploaded one becomes host plus key,
                    // so host H and key k give Hk.
                    if(portraitUrl.startsWith("http://")) {
                        info.setPortraitUrl(portraitUrl);
                    } else {
                        info.setPortraitUrl(portraitHost + portraitUrl);
                    }
                }
                info.setGender(gender);
                if(backImageUrl != null) {
                    info.setBackImageUrl(backImageHost + backImageUrl);
                }
                if(birthday != null) {
                    info.setBirthday(birthday);
                }
                if(city != null) {
                    info.setCity(city);
                }
                if(signature != null) {
                    info.setPersonalitySignature(signature);
                }
                // Registration progress is set to 2 after every successful save.
                owner.account.setRegProgress(2);
                if(isNew) {
                    owner.account.setUserInfo(info);
                    loadCurrentUserInfo(0 , null);
                }
                // Persists the locally merged profile; a refresh started above saves again when it
                // returns.
                owner.saveAccount();
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    // Success is reported with null instead of the server result, and the error
                    // path below also passes null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ParseResult result) {
                String message = result.getMessage();
                if(!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.user_save_error);
                }
                ResponseCallback callback = takeRequest("save_user_info");
                if(callback != null) {
                    callback.onError(null);
                }
            }
        } , owner.account.getSessionId() , owner.account.getUserId() , nickName ,
                gender , portraitUrl , backImageUrl , birthday , city , signature , remark);
    }

    /**
     * Returns owner's live fan list, which requestFans clears and appends to; tag is unused.
     */
    public ArrayList<UserInfo> getFans(int tag) {
        return owner.userDetailFanList;
    }

    public boolean hasMoreFans() {
        return owner.userDetailHasMoreFan;
    }

    public boolean loadMoreFans(int tag , ResponseCallback callback , int userId) {
        return requestFans(tag , callback , userId , false);
    }

    public boolean refreshFans(int tag , ResponseCallback callback , int userId) {
        return requestFans(tag , callback , userId , true);
    }

    /**
     * With clean true, offset 0 is requested and the list is replaced; with clean false, the
     * request starts at userDetailFanPage and appends. The next offset is the returned start index
     * plus 20: a refresh returning start 0 sets 20, and a following load returning start 20 sets
     * 40.
     */
    private boolean requestFans(final int tag , ResponseCallback callback , final int userId , final boolean clean) {
        if(!registerRequest("list_user_fans", callback)) {
            return false;
        }
        final int pageSize = 20;
        ResponseCallback proxyCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                UserInfoGroup group = (UserInfoGroup) result.getData();
                // A null group or list leaves the list, offset and flag unchanged, yet the caller
                // still gets onSuccess, so a failed refresh keeps the old entries.
                if((group != null) && (group.getUserInfoList() != null)) {
                    if(clean) {
                        owner.userDetailFanList.clear();
                    }
                    owner.userDetailFanPage = group.getStartIndex() + pageSize;
                    // The more flag comes from the server, not from comparing the list size with
                    // pageSize.
                    owner.userDetailHasMoreFan = group.hasMore();
                    owner.userDetailFanList.addAll(group.getUserInfoList());
                }
                ResponseCallback callback1 = takeRequest("list_user_fans");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback1 = takeRequest("list_user_fans");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        };
        UserApi.listUserFans(tag, proxyCallback, owner.account.getSessionId(), owner.account.getUserId(),
                userId, (clean ? 0 : owner.userDetailFanPage), pageSize);
        return true;
    }

    /**
     * Returns owner's live following list, filled by requestFollowedUsers; tag is unused.
     */
    public ArrayList<UserInfo> getFollowedUsers(int tag) {
        return owner.userDetailFollowingList;
    }

    public boolean hasMoreFollowedUsers() {
        return owner.userDetailHasMoreFollowing;
    }

    public boolean loadMoreFollowedUsers(int tag , ResponseCallback callback , int userId) {
        return requestFollowedUsers(tag , callback , userId , false);
    }

    public boolean refreshFollowedUsers(int tag , ResponseCallback callback , int userId) {
        return requestFollowedUsers(tag , callback , userId , true);
    }

    /**
     * Same paging as requestFans, using the following list, offset and more flag on owner under
     * its own key.
     */
    private boolean requestFollowedUsers(final int tag , ResponseCallback callback , final int userId , final boolean clean) {
        if(!registerRequest("list_user_followed_users", callback)) {
            return false;
        }
        final int pageSize = 20;
        ResponseCallback proxyCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                UserInfoGroup group = (UserInfoGroup) result.getData();
                // As with fans, nothing is updated when the group or its list is null.
                if((group != null) && (group.getUserInfoList() != null)) {
                    if(clean) {
                        owner.userDetailFollowingList.clear();
                    }
                    owner.userDetailFollowingPage = group.getStartIndex() + pageSize;
                    owner.userDetailHasMoreFollowing = group.hasMore();
                    owner.userDetailFollowingList.addAll(group.getUserInfoList());
                }
                ResponseCallback callback1 = takeRequest("list_user_followed_users");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback1 = takeRequest("list_user_followed_users");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        };
        UserApi.listUserFollowedUsers(tag, proxyCallback, owner.account.getSessionId(), owner.account.getUserId(),
                userId, (clean ? 0 : owner.userDetailFollowingPage), pageSize);
        return true;
    }

    /**
     * Returns owner's live search list, which requestSearchUsers fills.
     */
    public ArrayList<UserInfo> getSearchResults() {
        return owner.userList;
    }

    public boolean hasMoreSearchResults() {
        return owner.userListHasMore;
    }

    public boolean loadMoreSearchUsers(int tag , ResponseCallback callback , String keyword) {
        return requestSearchUsers(tag , callback , keyword , false);
    }

    public boolean refreshSearchUsers(int tag , ResponseCallback callback , String keyword) {
        return requestSearchUsers(tag , callback , keyword , true);
    }

    /**
     * Pages search results by keyword with the same twenty-item offsets; a keyword change needs
     * clean true, since a load-more keeps the old offset and list.
     */
    private boolean requestSearchUsers(int tag , ResponseCallback callback , String keyword , final boolean clean) {
        if(!registerRequest("search_user", callback)) {
            return false;
        }
        final int pageSize = 20;
        ResponseCallback proxyCallback = new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                UserInfoGroup group = (UserInfoGroup) result.getData();
                // Unlike the fan and following lists, offset and more flag change whenever the
                // group is non-null, and a refresh clears the list even when the group has no user
                // list.
                if(group != null) {
                    owner.userListPage = group.getStartIndex() + pageSize;
                    owner.userListHasMore = group.hasMore();
                    if(clean) {
                        owner.userList.clear();
                    }
                    if(group.getUserInfoList() != null) {
                        owner.userList.addAll(group.getUserInfoList());
                    }
                }
                ResponseCallback callback1 = takeRequest("search_user");
                if(callback1 != null) {
                    callback1.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback callback1 = takeRequest("search_user");
                if(callback1 != null) {
                    callback1.onError(result);
                }
            }
        };
        UserApi.searchUser(tag, proxyCallback, owner.account.getSessionId(), owner.account.getUserId(),
                keyword, (clean ? 0 : owner.userListPage), pageSize);
        return true;
    }


}
