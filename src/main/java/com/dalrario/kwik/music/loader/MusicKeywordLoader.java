/*
 * Pages through music search results for a keyword and a music type by calling ApiClient's
 * searchMusic service. createRequest reads the current keyword on every call, so setKeyword takes
 * effect from the next request onward. After each page, the response's ussid is stored and the
 * keyword and items are reported.
 */
package com.dalrario.kwik.music.loader;

import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicListWithIdsResponse;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

public class MusicKeywordLoader extends BasePageList<MusicListWithIdsResponse, Music> {
    private String keyword;

    private String nextCursor;

    private final int type;

    public MusicKeywordLoader(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onItemsLoaded(MusicListWithIdsResponse response, List<Music> items) {
        super.onItemsLoaded(response, items);
        // Stored only after the base class has handled the page, so it always holds the ussid of
        // the latest loaded response.
        this.nextCursor = response.ussid;
        MusicReporter.reportMusicList(this.keyword, items);
    }

    @Override
    protected Observable<MusicListWithIdsResponse> createRequest() {
        String pcursor = null;
        // A refresh or a load with no last response starts with a null cursor; any other load
        // reads pcursor from the last response.
        if (!isRefreshing() && getLastResponse() != null)
            pcursor = getLastResponse().getPcursor();
        return ApiClient.getService()
                .searchMusic(this.keyword, null, this.type, pcursor)
                .map(new ResponseMapper<>());
    }
}
