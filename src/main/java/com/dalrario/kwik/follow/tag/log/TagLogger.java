/*
 * Builds click log events for the tag list through ClickLogBuilder, each wrapping the tag in a
 * ClientContent content package. The row click carries its list index and the tag's id and name.
 * The collect and cancel events carry id, name and type through buildTagInfo, and no index.
 */
package com.dalrario.kwik.follow.tag.log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.Tag;
import com.kuaishou.client.log.proto.content.model.ClientContent;

public final class TagLogger {
    // 点击某个标签
    public static void logTagClick(int position, Tag tag) {
        // This package is filled inline and leaves the tag type unset, unlike the two events
        // below.
        ClientContent.ContentPackage clickPack = new ClientContent.ContentPackage();
        clickPack.tagPackage = new ClientContent.TagPackage();
        clickPack.tagPackage.id = tag.id;
        clickPack.tagPackage.name = tag.name;
        ClickLogBuilder.create()
                .setType(1)
                .setName("following_list_tag_click")
                .setActionId(841)
                .setIndex(position)
                .setContentPackage(clickPack)
                .log();
    }

    // 添加标签收藏
    public static void logCollectTag(Tag tag) {
        // The follow button logs this each time it starts a follow, before the result is known and
        // even when a login prompt comes first.
        ClientContent.ContentPackage clickPack = new ClientContent.ContentPackage();
        clickPack.tagPackage = buildTagInfo(tag);
        ClickLogBuilder.create()
                .setType(1)
                .setName("following_list_collect_tag")
                .setActionId(1379)
                .setContentPackage(clickPack)
                .log();
    }

    // 添加取消收藏
    public static void logCancelCollectTag(Tag tag) {
        ClientContent.ContentPackage clickPack = new ClientContent.ContentPackage();
        clickPack.tagPackage = buildTagInfo(tag);
        ClickLogBuilder.create()
                .setType(1)
                .setName("following_list_cancel_collect_tag")
                .setActionId(1380)
                .setContentPackage(clickPack)
                .log();
    }

    private static ClientContent.TagPackage buildTagInfo(Tag tag) {
        // Shared by the collect and cancel events, so both report the same tag fields.
        ClientContent.TagPackage tagInfo = new ClientContent.TagPackage();
        tagInfo.id = tag.id;
        tagInfo.name = tag.name;
        tagInfo.type = tag.type;
        return tagInfo;
    }
}
