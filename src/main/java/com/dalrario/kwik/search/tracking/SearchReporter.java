/*
 * Turns search results into SearchResultPackage entries and hands each batch to SearchLogger.log
 * under a position label. reportSearchResponse maps server tag groups through buildTagInfo or
 * buildMusicInfo and attaches per-group photo packages from buildVideoParams. The list reporters
 * for mixed results, music, hashtags, users and videos build their entries inline. Entries built
 * from non-null items get a one-based position and a type code: 1 for users, 2 for music, 3 for
 * tags and 7 for videos. The class keeps no state, so calls may come in any order.
 */
package com.dalrario.kwik.search.tracking;

import android.util.Pair;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.TagLabel;
import com.dalrario.kwik.model.response.TagsResponse;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.kwik.util.music.ClipUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;
import com.kuaishou.log.client.content.proto.packages.LogPackages.PhotoPackage;
import com.kuaishou.log.client.content.proto.packages.LogPackages.SearchResultPackage;

import java.util.ArrayList;
import java.util.List;

public final class SearchReporter {

    /**
     * Does nothing when the response or its item list is empty. keepSearchType chooses between the
     * raw searchType and its SearchTabConfig.toLogType conversion; the conversion happens here, so
     * the builders copy the value as given.
     */
    public static void reportSearchResponse(String position, TagsResponse response,
                                            String keyword, int searchType, String originKeyword, boolean keepSearchType) {
        if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
            List<TagGroup> resultList = response.getItems();
            // There is one slot per group, filled in list order, so the array length equals the
            // group count.
            SearchResultPackage[] searchEvents = new SearchResultPackage[resultList.size()];
            int index = 0;
            for (TagGroup item : resultList) {
                if (item.isMusicTag()) {
                    // Positions are one-based: the third group gets 3.
                    searchEvents[index] = buildMusicInfo(item.tag.music, keyword,
                            index + 1, item.photoCount, originKeyword,
                            keepSearchType ? searchType : SearchTabConfig.toLogType(searchType));
                } else {
                    searchEvents[index] = buildTagInfo(item.tag, keyword,
                            index + 1, item.photoCount, originKeyword,
                            keepSearchType ? searchType : SearchTabConfig.toLogType(searchType));
                }
                // 添加视频的上报信息
                searchEvents[index].photos = buildVideoParams(item.photos);
                ++index;
            }

            // The keyword and tab type travel inside each entry, so this call passes an empty
            // keyword and 0.
            SearchLogger.log(position, "", 0, searchEvents);
        }
    }

    /**
     * Walks a mixed list of users, music, tags and feed pairs, building one entry per recognised
     * item. Anything else is skipped without using up a position.
     */
    public static void reportMixedResults(List<Object> resultList, String keyword, int tabType) {
        List<SearchResultPackage> values = new ArrayList<>();
        int index = 1;
        for (Object data : resultList) {
            if (data instanceof QUser) {
                QUser user = (QUser) data;
                SearchResultPackage event = new SearchResultPackage();
                event.id = user.getUserId();
                event.position = index;
                event.type = 1;
                event.keyword = keyword;
                event.tabType = SearchTabConfig.toLogType(tabType);
                event.name = user.getName();
                event.extra = "focus_search_box_recommend";
                values.add(event);
            } else if (data instanceof Music) {
                Music music = (Music) data;
                SearchResultPackage event = new SearchResultPackage();
                event.id = music.id;
                event.position = index;
                event.type = 2;
                event.keyword = keyword;
                event.tabType = SearchTabConfig.toLogType(tabType);
                event.name = music.name;
                event.musicType = ClipUtils.toName(music.type);
                event.extra = "focus_search_box_recommend";
                values.add(event);
            } else if (data instanceof TagItem) {
                TagItem tag = (TagItem) data;
                SearchResultPackage event = new SearchResultPackage();
                // The numeric tag id is turned into a string by concatenation.
                event.id = tag.id + "";
                event.position = index;
                event.type = 3;
                event.keyword = keyword;
                event.tabType = SearchTabConfig.toLogType(tabType);
                event.name = tag.name;
                event.count = tag.photoCount;
                event.extra = "focus_search_box_recommend";
                values.add(event);
            } else if (data instanceof Pair) {
                // A pair stands for two videos, and each non-null side becomes its own type-7
                // entry. Pair(A, B) at position 4 gives A 4, B 5 and the next item 6. Pair(A,
                // null) or Pair(null, B) gives one entry at 4 and the next item 5. Pair(null,
                // null) logs nothing and keeps 4.
                Pair<Feed, Feed> pair = (Pair<Feed, Feed>) data;
                if (pair.first != null) {
                    Feed feed = pair.first;
                    SearchResultPackage event = new SearchResultPackage();
                    event.id = feed.photo.photoId;
                    event.position = index;
                    event.type = 7;
                    event.keyword = keyword;
                    event.tabType = SearchTabConfig.toLogType(tabType);
                    event.name = AtUserTextUtils.stripAtUserTags(feed.photo.title);
                    event.extra = "focus_search_box_recommend";

                    PhotoPackage[] photoParams = new PhotoPackage[1];
                    photoParams[0] = new PhotoPackage();
                    photoParams[0].authorId = StringUtils.emptyIfNull(feed.user.id);
                    photoParams[0].photoId = StringUtils.emptyIfNull(feed.photo.photoId);
                    event.photos = photoParams;
                    values.add(event);
                    // The first video takes its own step so the second can use the following
                    // position.
                    index++;
                }

                if (pair.second == null) {
                    // Skipping here avoids the shared step below, which the first side has already
                    // taken.
                    continue;
                }

                Feed feed = pair.second;
                SearchResultPackage event = new SearchResultPackage();
                event.id = feed.photo.photoId;
                event.position = index;
                event.type = 7;
                event.keyword = keyword;
                event.tabType = SearchTabConfig.toLogType(tabType);
                event.name = AtUserTextUtils.stripAtUserTags(feed.photo.title);
                event.extra = "focus_search_box_recommend";

                PhotoPackage[] photoParams = new PhotoPackage[1];
                photoParams[0] = new PhotoPackage();
                photoParams[0].authorId = StringUtils.emptyIfNull(feed.user.id);
                photoParams[0].photoId = StringUtils.emptyIfNull(feed.photo.photoId);
                event.photos = photoParams;
                values.add(event);
            } else {
                // Unrecognised entries also skip the shared step, so positions stay contiguous.
                continue;
            }
            index++;
        }
        // Copies the collected entries, in order, into the array form the logger takes; an empty
        // input still logs an empty array.
        SearchResultPackage[] events = new SearchResultPackage[values.size()];
        index = 0;
        for (SearchResultPackage event : values) {
            events[index++] = event;
        }

        // The logger receives the raw tabType, while each entry holds its converted log type.
        SearchLogger.log("search_all", keyword, tabType, events);
    }

    /**
     * Logs each music item as a type-2 entry at positions 1, 2, 3 and so on, under the
     * search_music label.
     */
    public static void reportMusics(List<Music> music, String keyword, int tabType) {
        List<SearchResultPackage> values = new ArrayList<>();
        int index = 1;
        for (Music data : music) {
            SearchResultPackage event = new SearchResultPackage();
            event.id = data.id;
            event.position = index;
            event.type = 2;
            event.keyword = keyword;
            event.tabType = SearchTabConfig.toLogType(tabType);
            event.name = data.name;
            event.musicType = ClipUtils.toName(data.type);
            event.extra = "focus_search_box_recommend";
            values.add(event);
            index++;
        }
        SearchResultPackage[] events = new SearchResultPackage[values.size()];
        index = 0;
        for (SearchResultPackage event : values) {
            events[index++] = event;
        }

        SearchLogger.log("search_music", keyword, tabType, events);
    }

    /**
     * Hashtag entries carry the tag's photo count in count, and the id is made a string the same
     * way as in the mixed path.
     */
    public static void reportHashtags(List<TagItem> tags, String keyword, int tabType) {
        List<SearchResultPackage> values = new ArrayList<>();
        int index = 1;
        for (TagItem data : tags) {
            SearchResultPackage event = new SearchResultPackage();
            event.id = data.id + "";
            event.position = index;
            event.type = 3;
            event.keyword = keyword;
            event.tabType = SearchTabConfig.toLogType(tabType);
            event.name = data.name;
            event.count = data.photoCount;
            event.extra = "focus_search_box_recommend";
            values.add(event);
            index++;
        }
        SearchResultPackage[] events = new SearchResultPackage[values.size()];
        index = 0;
        for (SearchResultPackage event : values) {
            events[index++] = event;
        }

        SearchLogger.log("search_hashtag", keyword, tabType, events);
    }

    /**
     * Users become type-1 entries holding the user id and name, with positions starting at 1.
     */
    public static void reportUsers(List<QUser> users, String keyword, int tabType) {
        List<SearchResultPackage> values = new ArrayList<>();
        int index = 1;
        for (QUser user : users) {
            SearchResultPackage event = new SearchResultPackage();
            event.id = user.getUserId();
            event.position = index;
            event.type = 1;
            event.keyword = keyword;
            event.tabType = SearchTabConfig.toLogType(tabType);
            event.name = user.getName();
            event.extra = "focus_search_box_recommend";
            values.add(event);
            index++;
        }
        SearchResultPackage[] events = new SearchResultPackage[values.size()];
        index = 0;
        for (SearchResultPackage event : values) {
            events[index++] = event;
        }

        SearchLogger.log("search_user", keyword, tabType, events);
    }

    /**
     * Videos become type-7 entries instead of failing on missing data: a feed without a photo
     * keeps no id or name, and one without a user leaves authorId unset.
     */
    public static void reportVideos(List<Feed> videos, String keyword, int tabType) {
        List<SearchResultPackage> values = new ArrayList<>();
        int index = 1;
        for (Feed video : videos) {
            SearchResultPackage event = new SearchResultPackage();
            if (video.photo != null) {
                event.id = video.photo.photoId;
                event.name = AtUserTextUtils.stripAtUserTags(video.photo.title);
            }
            event.position = index;
            event.type = 7;
            event.keyword = keyword;
            event.tabType = SearchTabConfig.toLogType(tabType);
            event.extra = "focus_search_box_recommend";

            // Each entry carries exactly one photo package for its video.
            PhotoPackage[] photoParams = new PhotoPackage[1];
            photoParams[0] = new PhotoPackage();
            if (video.user != null) {
                photoParams[0].authorId = video.user.id;
            }
            if (video.photo != null) {
                photoParams[0].photoId = video.photo.photoId;
            }
            event.photos = photoParams;
            values.add(event);
            index++;
        }
        SearchResultPackage[] events = new SearchResultPackage[values.size()];
        index = 0;
        for (SearchResultPackage event : values) {
            events[index++] = event;
        }

        SearchLogger.log("search_video", keyword, tabType, events);
    }

    /**
     * Used for non-music tag groups. A null tag yields a blank package with no position or type.
     */
    private static SearchResultPackage buildTagInfo(TagLabel tag, String keyword, int index, int count, String originKeyword, int searchType) {
        if (tag == null) {
            return new SearchResultPackage();
        }

        SearchResultPackage event = new SearchResultPackage();
        event.id = String.valueOf(tag.id);
        event.position = index;
        event.type = 3;
        event.keyword = keyword;
        event.tabType = searchType;
        event.name = tag.name;
        event.count = count;
        // The original keyword goes in extra, where the list reporters put a fixed marker instead.
        event.extra = StringUtils.emptyIfNull(originKeyword);

        return event;
    }

    /**
     * Same shape as buildTagInfo, but with type 2, the music id and its musicType name.
     */
    private static SearchResultPackage buildMusicInfo(Music music, String keyword, int index, int count, String originKeyword, int searchType) {
        if (music == null) {
            return new SearchResultPackage();
        }

        SearchResultPackage event = new SearchResultPackage();
        event.id = music.id;
        event.position = index;
        event.type = 2;
        event.keyword = keyword;
        event.tabType = searchType;
        event.name = music.name;
        event.musicType = ClipUtils.toName(music.type);
        event.count = count;
        event.extra = StringUtils.emptyIfNull(originKeyword);

        return event;
    }

    /**
     * Returns null rather than an empty array when there are no feeds, so the photos field stays
     * null for such groups. Otherwise it builds one package per feed, in list order.
     */
    private static PhotoPackage[] buildVideoParams(List<Feed> feed) {
        if (CollectionUtils.isEmpty(feed)) {
            return null;
        }
        PhotoPackage[] photos = new PhotoPackage[feed.size()];
        int index = 0;
        for (Feed feedItem : feed) {
            PhotoPackage param = new PhotoPackage();
            // Callers must supply feeds whose photo and user are set, since both are read directly
            // here.
            param.photoId = feedItem.photo.photoId;
            param.authorId = feedItem.user.id;
            photos[index++] = param;
        }
        return photos;
    }
}
