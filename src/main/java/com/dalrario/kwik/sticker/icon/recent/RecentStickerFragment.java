package com.dalrario.kwik.sticker.icon.recent;

import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.sticker.icon.list.StickerListFragment;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerList;
import com.dalrario.networking.page.PageList;

import io.reactivex.Observable;

/** The Recent tab: the stickers last put on videos, newest first, in one page. */
public class RecentStickerFragment extends StickerListFragment {
  @Override
  protected PageList<?, StickerInfo> createPageList() {
    return new BasePageList<StickerList, StickerInfo>() {
      @Override
      protected Observable<StickerList> createRequest() {
        StickerList list = new StickerList();
        list.items = RecentStickerStore.getStickers();
        return Observable.just(list);
      }
    };
  }
}
