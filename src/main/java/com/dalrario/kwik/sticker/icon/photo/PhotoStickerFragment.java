package com.dalrario.kwik.sticker.icon.photo;

import android.database.Cursor;
import android.provider.MediaStore;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.sticker.icon.list.StickerListFragment;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerList;
import com.dalrario.networking.page.PageList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/** The Photo tab: the device's pictures, newest first; one put on goes on as it is. */
public class PhotoStickerFragment extends StickerListFragment {
  @Override
  protected PageList<?, StickerInfo> createPageList() {
    return new BasePageList<StickerList, StickerInfo>() {
      @Override
      protected Observable<StickerList> createRequest() {
        return Observable.fromCallable(PhotoStickerFragment::queryPhotos)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  static StickerList queryPhotos() {
    List<StickerInfo> photos = new ArrayList<>();
    try (Cursor cursor = AppContext.get().getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
        MediaStore.Images.Media.DATE_ADDED + " DESC")) {
      while (cursor != null && cursor.moveToNext()) {
        StickerInfo info = new StickerInfo();
        info.stickerId = cursor.getString(0);
        info.imageUrl = cursor.getString(1);
        photos.add(info);
      }
    }
    StickerList list = new StickerList();
    list.items = photos;
    return list;
  }
}
