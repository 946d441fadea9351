package com.ixviria.star.data.manager;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.bean.AppConfig;
import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.api.MediaApi;
import com.ixviria.star.data.api.SuggestApi;
import com.ixviria.star.data.api.VersionApi;
import com.ixviria.star.data.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager extends BaseManager {

    public ConfigManager(DataManager owner) {
        super(owner);
    }

    /**
     * 返回符合key的参数的ids
     * @param key 参数的key
     * @return 返回参数有与key的ids
     */
    public int[] getConfigIds(String key) {
        final String configValue = getConfigValue(key);
        if (null != configValue) {
            String[] idStrings = configValue.split("\\|");
            List<Integer> integers = new ArrayList<>();
            for (String id : idStrings) {
                try {
                    integers.add(Integer.valueOf(id));
                }
                catch (Exception e) {
                    //ignore
                }
            }
            if (integers.size() > 0) {
                int[] array = new int[integers.size()];
                for (int i = 0; i < array.length; ++i) {
                    array[i] = integers.get(i);
                }

                return array;
            }
        }
        return null;
    }

    /**
     * 根据KEY 获取值的配置信息
     */
    public String getConfigValue(String key) {
        String configValue = null;
        if (null != owner.appConfigs) {
            int size = owner.appConfigs.size();
            for (int i = 0; i < size; ++i) {
                AppConfig config = owner.appConfigs.get(i);
                if (null != config && 3 == config.getType() && config.getKey().equals(key)) {
                    configValue = config.getValue();
                    break;
                }
            }
        }
        return configValue;
    }

    /**
     * 返回版本
     */
    public AppVersionInfo getVersionInfo() {
        return owner.appVersionInfo;
    }

    /**
     * 延迟执行配置任务
     */
    public void postDelayed(long delay) {
        ThreadUtil.executeAsyncDelayed(new ConfigFetchTask(this), delay);
    }

    /**
     * 版本检测
     */
    public boolean checkVersion(final int requestId, final ResponseCallback callback, int versionCode) {
        boolean success = registerRequest("check_version", callback);
        if (success) {
            VersionApi.checkVersion(requestId, new VersionCheckListener(this), versionCode);
        }
        return success;
    }

    /**
     * 反馈
     */
    public boolean submitSuggestion(final int requestId, final ResponseCallback callback, String content, String contact) {
        boolean success = registerRequest("suggest", callback);
        if (success) {
            SuggestApi.suggest(requestId, new SuggestListener(this), owner.getAccount().getSessionId(),
                    owner.getAccount().getUserId(), contact, content);
        }
        return success;
    }

    /**
     * 列出所有的过滤字
     */
    public boolean listFilterWords(final int requestId, final ResponseCallback callback) {
        boolean success = registerRequest("list_filter_words", callback);
        if (success) {
            MediaApi.listFilterWords(requestId, new FilterWordsListener(this), owner.account.getSessionId(),
                    owner.account.getUserId());
        }
        return success;
    }

}
