/*
 * Page source that loads all music found on the device in a single request. LocalMusicUtil's list
 * is wrapped in a LocalMusicResponse, the work is subscribed on the I/O scheduler, and results are
 * delivered on the main thread.
 */
package com.dalrario.kwik.music.loader;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.LocalMusicResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.Observable;

public class LocalMusicLoader extends BasePageList<LocalMusicResponse, Music> {
    @Override
    protected Observable<LocalMusicResponse> createRequest() {
        return LocalMusicUtil.loadAllMusic().map(LocalMusicResponse::new)
                .observeOn(RxSchedulers.MAIN)
                .subscribeOn(RxSchedulers.ioScheduler);
    }
}
