package com.dalrario.kwik.sticker.icon.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.download.DownloadManager;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.api.StickerService;
import com.dalrario.kwik.sticker.icon.cache.IconStickerCache;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerList;
import com.dalrario.kwik.sticker.icon.tab.StickerTabFragment;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * A tab of the icon sticker panel: the stickers of its keyword, four a row. A tap on one puts it on
 * the picture once its image is in the sticker cache (a local picture goes on as it is).
 */
public class StickerListFragment extends RecyclerFragment<StickerInfo> {
  protected static final String KEY_TAB_NAME = "tab_name";
  protected static final String KEY_KEYWORD = "keyword";

  public static Bundle createArguments(String tabName, String keyword) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_TAB_NAME, tabName);
    bundle.putString(KEY_KEYWORD, keyword);
    return bundle;
  }

  protected String getKeyword() {
    return getArguments() == null ? "" : getArguments().getString(KEY_KEYWORD, "");
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), 4);
  }

  @Override
  protected RecyclerAdapter<StickerInfo> createAdapter() {
    return new RecyclerAdapter<StickerInfo>() {
      @Override
      protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.icon_sticker_item);
      }

      @Override
      protected RecyclerPresenter<StickerInfo> createPresenter(int viewType) {
        return new ItemPresenter();
      }
    };
  }

  @Override
  protected PageList<?, StickerInfo> createPageList() {
    return new BasePageList<StickerList, StickerInfo>() {
      @Override
      protected Observable<StickerList> createRequest() {
        String cursor = isFirstPage() || getLastResponse() == null ? null : getLastResponse().pcursor;
        return StickerService.get().getStickers(getKeyword(), cursor).map(new ResponseMapper<>());
      }
    };
  }

  /** The bus of the sticker panel this list is a tab of (a search list sits beside the tabs). */
  private EventBus getEventBus() {
    for (Fragment f = getParentFragment(); f != null; f = f.getParentFragment()) {
      if (f instanceof StickerTabFragment) {
        return ((StickerTabFragment) f).getEventBus();
      }
    }
    return null;
  }

  void select(StickerInfo info) {
    if (info.loading) {
      return;
    }
    File local = info.imageUrl == null ? null : new File(info.imageUrl);
    if (local != null && local.isFile()) {
      post(new IconSticker(info.imageUrl, 0, 0));
      return;
    }
    File file = IconStickerCache.getInstance().getCacheFile(info.stickerId, "gif");
    if (file.exists()) {
      post(new IconSticker(info, 0, 0));
      return;
    }
    info.loading = true;
    DownloadManager.download(info.imageUrl, file).subscribe(task -> {
      info.loading = false;
      IconStickerCache.getInstance().reload();
      post(new IconSticker(info, 0, 0));
    }, e -> {
      info.loading = false;
      ErrorHandler.handle(e);
    });
  }

  private void post(IconSticker sticker) {
    EventBus bus = getEventBus();
    if (bus != null && isAdded()) {
      bus.post(new StickerSelectEvent(sticker));
    }
  }

  /** One sticker: its image; a tap picks it. */
  static final class ItemPresenter extends RecyclerPresenter<StickerInfo> {
    @Override
    protected void onBind(StickerInfo info, com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost host) {
      super.onBind(info, host);
      KwaiImageView image = (KwaiImageView) getView();
      File local = info.imageUrl == null ? null : new File(info.imageUrl);
      if (local != null && local.isFile()) {
        image.bindFile(local, 0, 0);
      } else {
        image.bindUrl(info.imageUrl);
      }
      image.setOnClickListener(v -> ((StickerListFragment) getFragment()).select(info));
    }
  }
}
