package com.dalrario.kwik.poster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.poster.adapter.PosterCategoryAdapter;
import com.dalrario.kwik.poster.adapter.PosterItemAdapter;
import com.dalrario.kwik.poster.api.PosterApi;
import com.dalrario.kwik.poster.event.PosterCancelEvent;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterPreviewEvent;
import com.dalrario.kwik.poster.event.PosterRefreshEvent;
import com.dalrario.kwik.poster.event.PosterSelectedEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.listener.CategoryListener;
import com.dalrario.kwik.poster.listener.PosterItemListener;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.presenter.AddStickerPresenter;
import com.dalrario.kwik.poster.presenter.AddTextPresenter;
import com.dalrario.kwik.poster.presenter.BackPresenter;
import com.dalrario.kwik.poster.presenter.MusicPresenter;
import com.dalrario.kwik.poster.presenter.PoemPresenter;
import com.dalrario.kwik.poster.presenter.PosterNextPresenter;
import com.dalrario.kwik.poster.presenter.PosterPermissionPresenter;
import com.dalrario.kwik.poster.presenter.PosterPlayerPresenter;
import com.dalrario.kwik.poster.presenter.PosterProgressPresenter;
import com.dalrario.kwik.poster.presenter.PosterSwitchBgPresenter;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.DraftUtils;
import com.dalrario.kwik.poster.render.PosterDownloadManager;
import com.dalrario.kwik.poster.render.PosterIntentParser;
import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The poster editor: the templates by category (go/config/poster/resource), the picked one
 * downloaded (PosterDownloadManager) and laid out for editing in the PosterLayout over its preview,
 * with the poster presenters around it. It opens on the draft of its params, or on the template of
 * the link's id, or on the first template.
 */
public class PosterFragment extends BaseFragment implements CategoryListener, PosterItemListener {
  private static final int REQUEST_PICK_BACKGROUND = 1;
  private final BasePresenter<PosterModel, PresenterContext> presenter = new BasePresenter<>();
  private final PresenterContext context = new PresenterContext();
  private final List<PosterItem> posters = new ArrayList<>();
  private final List<String> categories = new ArrayList<>();
  private PosterModel model;
  private PosterLayout posterLayout;
  private PosterCategoryAdapter categoryAdapter;
  private PosterItemAdapter posterAdapter;
  private Disposable loadDisposable;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.poster_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    PosterIntentParams params = getActivity().getIntent().getParcelableExtra(PosterActivity.KEY_PARAMS);
    if (params == null) {
      params = new PosterIntentParams();
      params.passThroughParams.editSource = "poster";
    }
    model = TextUtils.isEmpty(params.draftId) ? null : DraftUtils.loadDraft(params.draftId);
    if (model == null) {
      model = new PosterModel();
      model.passThroughParams = params.passThroughParams;
    }
    model.draftId = params.draftId;
    if (model.volumeInfo == null) {
      model.volumeInfo = new VolumeInfo();
      model.volumeInfo.musicVolume = 1f;
      model.volumeInfo.voiceVolume = 1f;
    }
    context.activity = (BaseActivity) getActivity();
    context.fragment = this;
    posterLayout = view.findViewById(R.id.poster_layout);

    categoryAdapter = new PosterCategoryAdapter(this);
    RecyclerView categoryList = view.findViewById(R.id.poster_category_list);
    categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    categoryList.setAdapter(categoryAdapter);
    posterAdapter = new PosterItemAdapter(this);
    RecyclerView posterList = view.findViewById(R.id.poster_list);
    posterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    posterList.setAdapter(posterAdapter);

    presenter.add(new BackPresenter())
        .add(new PosterPlayerPresenter())
        .add(new PosterProgressPresenter())
        .add(new PosterPermissionPresenter())
        .add(new PosterSwitchBgPresenter())
        .add(new PoemPresenter())
        .add(new MusicPresenter())
        .add(new PosterNextPresenter())
        .add(new AddTextPresenter())
        .add(new AddStickerPresenter());
    presenter.create(view);
    presenter.bind(model, context);
    EventBus.getDefault().register(this);
    loadPosters();
  }

  private void loadPosters() {
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
    loadDisposable = PosterApi.getService().fetchResources()
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::onPostersLoaded, new ErrorConsumer());
  }

  private void onPostersLoaded(PosterListResponse response) {
    posters.clear();
    if (response.getItems() != null) {
      posters.addAll(response.getItems());
    }
    categories.clear();
    for (PosterItem poster : posters) {
      if (!categories.contains(poster.category)) {
        categories.add(poster.category);
      }
    }
    categoryAdapter.setItems(categories);
    categoryAdapter.notifyDataSetChanged();
    PosterDownloadManager.getInstance().cleanupStale(posters);

    if (context.poster != null && posters.contains(context.poster)) {
      // Fetched again (storage granted): the poster being edited stays.
      showCategory(categories.indexOf(context.poster.category));
      return;
    }
    PosterItem first = model.poster;
    if (first == null) {
      int id = PosterIntentParser.getIdFromActivity(getActivity());
      for (PosterItem poster : posters) {
        if (poster.id == id) {
          first = poster;
        }
      }
    }
    if (first == null && !posters.isEmpty()) {
      first = posters.get(0);
    }
    if (first != null) {
      select(first);
      showCategory(categories.indexOf(first.category));
    }
  }

  /** Lists the templates of the category at the index. */
  private void showCategory(int index) {
    categoryAdapter.setSelectedIndex(index);
    List<PosterItem> shown = new ArrayList<>();
    for (PosterItem poster : posters) {
      if (index >= 0 && Objects.equals(poster.category, categories.get(index))) {
        shown.add(poster);
      }
    }
    posterAdapter.setItems(shown);
    posterAdapter.setSelectedIndex(shown.indexOf(context.poster));
  }

  @Override
  public void onSelected(String category) {
    showCategory(categories.indexOf(category));
  }

  @Override
  public void onSelected(PosterItem poster) {
    select(poster);
  }

  /** The poster becomes the one edited: it is fetched, and laid out once its layout is read. */
  private void select(PosterItem poster) {
    context.poster = poster;
    posterLayout.clearPoster();
    EventBus.getDefault().post(new PosterDeleteEvent(poster));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterShareEvent event) {
    if (Objects.equals(event.poster, context.poster)) {
      posterLayout.setPoster(event.poster);
      posterLayout.setEditable(true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterSelectedEvent event) {
    if (Objects.equals(event.poster, context.poster)) {
      ToastUtil.error(R.string.poster_download_failed);
    }
  }

  /** The poem switch: the poems of the poster's rotating texts move on. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterCancelEvent event) {
    posterLayout.refreshTextNodes();
  }

  /**
   * The background switch: the background image is selected, and a photo picked from the gallery
   * takes its place.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterPreviewEvent event) {
    posterLayout.selectBackgroundNode();
    MediaPickIntentParams pick = new MediaPickIntentParams();
    pick.mode = 4;
    pick.maxCount = 1;
    Intent intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(pick);
    context.activity.startActivityForCallback(intent, REQUEST_PICK_BACKGROUND, (Intent data) -> onBackgroundPicked(data));
  }

  private void onBackgroundPicked(Intent data) {
    List<PickedMedia> picked = data == null ? null
        : data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
    PosterNode background = posterLayout.getBackgroundNode();
    if (picked != null && !picked.isEmpty() && background != null) {
      background.path = Uri.fromFile(new File(picked.get(0).path)).toString();
      posterLayout.refreshNode(background);
    }
  }

  /** Storage was granted: the list is fetched again. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterRefreshEvent event) {
    loadPosters();
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
    presenter.destroy();
    super.onDestroyView();
  }
}
