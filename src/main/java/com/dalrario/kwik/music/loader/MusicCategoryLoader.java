/*
 * Pages through the server's music list for one category, 20 items per request. A refresh, or a
 * load with no last response, sends a null cursor. Later loads pass the pcursor of the last
 * response, and each response is mapped through ResponseMapper.
 */
package com.dalrario.kwik.music.loader;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicListResponse;
import com.dalrario.kwik.music.api.MusicApi;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public class MusicCategoryLoader extends BasePageList<MusicListResponse, Music> {
    /**
     * MusicListFragment passes its scene argument in as this id.
     */
    private int categoryId;

    public MusicCategoryLoader(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected Observable<MusicListResponse> createRequest() {
        String pcursor = null;
        if (!isRefreshing() && getLastResponse() != null)
            pcursor = getLastResponse().getPcursor();
        return MusicApi.getInstance()
                .fetchCategoryMusics(this.categoryId, pcursor, 20)
                .map(new ResponseMapper<>());
    }
}
