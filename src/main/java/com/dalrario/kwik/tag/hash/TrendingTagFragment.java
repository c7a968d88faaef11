/*
 * The hot tab of a hashtag. It pages through a HotTagRequest built from the tag id and name, and
 * logs tag_trending each time it is shown. HashTagAdapter's holders check for this class to log
 * tab value 1 and to show the creator badge.
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.tag.hash.request.HotTagRequest;
import com.dalrario.networking.page.PageList;

public class TrendingTagFragment extends HashTagBaseFragment {
    @Override
    protected PageList<?, Feed> createPageList() {
        return new HotTagRequest(getTagInfo().tagId, getTagInfo().tag);
    }

    @Override
    public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
        super.onPageShown(isRecoverTriggered, isPrimary);
        TagLogger.logTrendingShow(getTagInfo().tagId, getTagInfo().tag);
    }
}
