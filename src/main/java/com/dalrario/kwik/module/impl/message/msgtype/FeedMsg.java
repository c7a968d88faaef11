/*
 * Message payload that carries a Feed, stored as JSON bytes from MsgJsonCodec and parsed back into
 * mFeed.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.model.Feed;
import com.kwai.imsdk.msg.h;

import java.io.Serializable;

/**
 * Feed转发消息数据内容
 */
public class FeedMsg extends h implements Serializable {
    public Feed mFeed;

    public FeedMsg(int subBizType, String content, Feed feed) {
        super(subBizType, content);
        mFeed = feed;
        // Passes the fixed value 1100 and then the Feed's JSON bytes; ProfileMsg and TagMsg pass
        // 1101 and 1102 here instead.
        b(1100);
        b(MsgJsonCodec.serialize(feed));
    }

    public FeedMsg(com.kwai.imsdk.internal.dataobj.a_2 dataObj) {
        super(dataObj);
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public void a(byte[] bytes) {
        // mFeed becomes null when the bytes cannot be parsed, because the codec returns null on
        // any exception.
        mFeed = MsgJsonCodec.deserialize(bytes, Feed.class);
    }
}
