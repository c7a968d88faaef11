package com.dalrario.kwik.sticker.icon.search;

import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.sticker.icon.api.StickerService;
import com.dalrario.kwik.sticker.icon.list.StickerListFragment;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerList;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/** The stickers found for a keyword (Giphy's), page by page from their offset. */
public class StickerSearchFragment extends StickerListFragment {
  public static StickerSearchFragment newInstance(String keyword) {
    StickerSearchFragment fragment = new StickerSearchFragment();
    fragment.setArguments(createArguments("Search", keyword));
    return fragment;
  }

  @Override
  protected PageList<?, StickerInfo> createPageList() {
    return new BasePageList<StickerList, StickerInfo>() {
      @Override
      protected Observable<StickerList> createRequest() {
        StickerList last = isFirstPage() ? null : getLastResponse();
        int offset = last == null || last.giphy == null || last.giphy.pagination == null ? 0
            : last.giphy.pagination.offset + last.giphy.pagination.count;
        return StickerService.get().searchStickers(getKeyword(), offset)
            .map(new ResponseMapper<>()).map(list -> new StickerList(list.giphy));
      }
    };
  }
}
