/*
 * Message payload that carries a ShareTextTriple as tag data, stored as JSON bytes from
 * MsgJsonCodec and parsed back into mTagModel.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.module.impl.share.data.ShareTextTriple;
import com.kwai.imsdk.msg.h;

import java.io.Serializable;

/**
 * Tag消息数据内容
 */
public class TagMsg extends h implements Serializable {
    public ShareTextTriple mTagModel;

    public TagMsg(int subBizType, String content, ShareTextTriple tagModel) {
        super(subBizType, content);
        mTagModel = tagModel;
        // Fixed value 1102, distinct from 1100 in FeedMsg and 1101 in ProfileMsg.
        b(1102);
        b(MsgJsonCodec.serialize(tagModel));
    }

    public TagMsg(com.kwai.imsdk.internal.dataobj.a_2 dataObj) {
        super(dataObj);
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public void a(byte[] bytes) {
        // mTagModel is left null when the bytes cannot be parsed.
        mTagModel = MsgJsonCodec.deserialize(bytes, ShareTextTriple.class);
    }
}
