/*
 * Supplies the route table that UriRouter scans in list order, taking the first match. Each entry
 * pairs a URI pattern with an activity class looked up by name at run time. Most entries use the
 * fixed scheme with an authority and an optional path regex, and the last group comes from
 * UriPatterns.build.
 */
package com.dalrario.kwik.transfer.urirouter.route;

import com.dalrario.kwik.network.url.UriPatterns;

import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes extends UriRouter {

    private String formatUri(String pattern) {
        return String.format(pattern, "kwik");
    }

    @Override
    protected List<UriRouter.RouteEntry> buildRoutes() throws ClassNotFoundException {
        List<UriRouter.RouteEntry> list = new ArrayList<>();
        // Class.forName throws ClassNotFoundException for any absent name, and UriRouter's
        // constructor catches it, so one missing class leaves this router with none of the entries
        // below.
        Class homeActClass = Class.forName("com.dalrario.kwik.homepage.HomeActivity");
        Class recordActClass = Class.forName("com.dalrario.kwik.record.RecordActivity");
        Class musicActClass = Class.forName("com.dalrario.kwik.tag.music.TagUgcMusicActivity");
        Class tagMusicClass = Class.forName("com.dalrario.kwik.tag.music.TagMusicActivity");
        Class tagActClass = Class.forName("com.dalrario.kwik.tag.hash.HashTagActivity");
        Class detailActivity = Class.forName("com.dalrario.kwik.detail.PhotoDetailActivity");
        Class settingClass = Class.forName("com.dalrario.kwik.settings.SettingActivity");
        Class searchClass = Class.forName("com.dalrario.kwik.search.SearchActivity");
        Class mvPreviewClass = Class.forName("com.dalrario.kwik.mvpreview.MVPreviewActivity");
        Class officialClass = Class.forName("com.dalrario.kwik.profile.notice.official.OfficialActivity");
        Class posterClass = Class.forName("com.dalrario.kwik.poster.PosterActivity");
        Class messagelistClass = Class.forName("com.dalrario.kwik.profile.NoticeActivity");
        Class userProfileClass = Class.forName("com.dalrario.kwik.profile.guest.GuestProfileActivity");
        list.add(new UriRouter.RouteEntry(formatUri("%s://home"), homeActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://home/following"), homeActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://home/hot"), homeActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://home/status"), homeActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://myprofile"), homeActClass));

        list.add(new UriRouter.RouteEntry(formatUri("%s://post"), recordActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://camera"), recordActClass));

        // After formatting, the authority is tag and the path is the regex /ugc(/.*)*, which
        // matches /ugc and /ugc/123 but not /ugcx; the music and topic rows follow the same shape.
        list.add(new UriRouter.RouteEntry(formatUri("%s://tag/ugc(/.*)*"), musicActClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://tag/music(/.*)*"), tagMusicClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://tag/topic(/.*)*"), tagActClass));

        list.add(new UriRouter.RouteEntry(formatUri("%s://work"), detailActivity));
        list.add(new UriRouter.RouteEntry(formatUri("%s://settings"), settingClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://search"), searchClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://mv"), mvPreviewClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://official"), officialClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://poster"), posterClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://messagelist"), messagelistClass));
        list.add(new UriRouter.RouteEntry(formatUri("%s://profile"), userProfileClass));

        // These rows are checked only after every fixed-scheme route above, and each pairing of
        // arguments shown is sent to the same profile activity; the photo rows below repeat the
        // pattern for the detail activity.
        list.add(new UriRouter.RouteEntry(UriPatterns.build("user/.*", 5), userProfileClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("user/.*", 5, true), userProfileClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("user/.*", 3), userProfileClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("user/.*", 3, true), userProfileClass));
        Class workDetailClass = Class.forName("com.dalrario.kwik.detail.PhotoDetailActivity");
        list.add(new UriRouter.RouteEntry(UriPatterns.build("photo/.*/.*", 5), workDetailClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("photo/.*/.*", 5, true), workDetailClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("photo/.*/.*", 3), workDetailClass));
        list.add(new UriRouter.RouteEntry(UriPatterns.build("photo/.*/.*", 3, true), workDetailClass));
        return list;
    }
}
