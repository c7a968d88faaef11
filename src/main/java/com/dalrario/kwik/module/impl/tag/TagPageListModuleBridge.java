/*
 * Module bridge contract that supplies PageList instances for a hashtag feed or a music feed, each
 * seeded with an already loaded first page of Feed items.
 */
package com.dalrario.kwik.module.impl.tag;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.dalrario.networking.page.PageList;

import java.util.List;

public interface TagPageListModuleBridge extends ModuleBridge {
    PageList getHashTagPageList(String tag, String showTab, List<Feed> firstPageFeed);

    PageList getMusicPageList(Music music, List<Feed> firstPageFeed);
}
