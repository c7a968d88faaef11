package com.dalrario.kwik.mvlibrary;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvlibrary.api.MVApiProvider;
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

/**
 * The MV library: the pinned templates (go/config/pinTemplate) under their title, then the other
 * templates (go/config/moreTemplate) page by page, in two columns.
 */
public class MVLibraryFragment extends RecyclerFragment<MVLibraryItem> {

  /** What the MVs made from here hand on to publishing. */
  public PassThroughParams getPassThroughParams() {
    MVLibraryIntentParams params = getActivity().getIntent().getParcelableExtra(MVLibraryActivity.KEY_PARAMS);
    return params == null || params.passThroughParams == null ? new PassThroughParams() : params.passThroughParams;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
  }

  @Override
  protected RecyclerAdapter<MVLibraryItem> createAdapter() {
    return new MVLibraryAdapter();
  }

  @Override
  protected PageList<?, MVLibraryItem> createPageList() {
    return new TemplatePageList();
  }

  /** The pinned templates first; then the others by their cursor, until it says no more. */
  private static final class TemplatePageList extends PageLoader<MVTemplateResponse, MVLibraryItem> {
    private boolean pinned;

    @Override
    protected Observable<MVTemplateResponse> createRequest() {
      if (isFirstPage()) {
        return MVApiProvider.INSTANCE.getApi().fetchPinTemplates().map(new ResponseMapper<>())
            .doOnNext(page -> pinned = true);
      }
      String cursor = pinned ? null : getLastResponse().getPcursor();
      return MVApiProvider.INSTANCE.getApi().fetchMoreTemplates(cursor).map(new ResponseMapper<>())
          .doOnNext(page -> pinned = false);
    }

    @Override
    protected boolean hasMoreFromResponse(MVTemplateResponse page) {
      return pinned || page.hasMore();
    }

    /** A page's title (each list has one on its first page) goes before its templates. */
    @Override
    protected void onItemsLoaded(MVTemplateResponse page, List<MVLibraryItem> items) {
      if (!TextUtils.isEmpty(page.title)) {
        items.add(new MVLibraryItem(MVLibraryAdapter.TYPE_TEXT, page.title));
      }
      if (page.templates != null) {
        for (MVTemplate template : page.templates) {
          items.add(new MVLibraryItem(MVLibraryAdapter.TYPE_TEMPLATE, template));
        }
      }
    }
  }
}
