/*
 * Message payload that carries a User, kept as JSON bytes from MsgJsonCodec and parsed back into
 * mUser.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.model.User;
import com.kwai.imsdk.msg.h;

import java.io.Serializable;

/**
 * 转发用户profile消息
 */
public class ProfileMsg extends h implements Serializable {
    public User mUser;

    public ProfileMsg(int subBizType, String content, User user) {
        super(subBizType, content);
        mUser = user;
        // Fixed value 1101, distinct from FeedMsg's 1100 and TagMsg's 1102; the User's JSON bytes
        // follow.
        b(1101);
        b(MsgJsonCodec.serialize(user));
    }

    public ProfileMsg(com.kwai.imsdk.internal.dataobj.a_2 dataObj) {
        super(dataObj);
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public void a(byte[] bytes) {
        mUser = MsgJsonCodec.deserialize(bytes, User.class);
    }
}
