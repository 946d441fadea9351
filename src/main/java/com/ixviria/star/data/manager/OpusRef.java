package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.OpusInfo;

/**
 * 作品引用
 */
public class OpusRef {

    long opusId;
    OpusInfo opus;

    public long getOpusId() {
        return opusId;
    }

    public long getTopicId() {
        return opus.getTopicInfo().getId();
    }

}
