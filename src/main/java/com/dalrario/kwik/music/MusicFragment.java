package com.dalrario.kwik.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.music.adapter.MusicListFragment;
import com.dalrario.kwik.music.api.MusicApi;
import com.dalrario.kwik.music.holder.MusicGridAdapter;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.kwik.util.music.LyricsUtil;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The music page of the picker: a search, the channels and the tabs of favourite and device music.
 * Arguments: "scene" (the lists' category, 0) and "clip_args", the picker's intent extras: "scene"
 * (0 record, 1 edit), "duration" (ms) and "repeat_if_not_enough".
 *
 * <p>The picker's result, as its callers read it: RESULT_OK with "music_info", a MusicInfo of the
 * music, its file (musicPath), its lyrics and the clip of it to use (clipInfo, ms). For recording
 * the clip is the first "duration" ms of the music; a shorter music is clipped whole, or, with
 * repeat_if_not_enough, to the whole duration, which it repeats to fill. For editing the clip is
 * the whole music. The lyrics are those of the clip.
 */
public class MusicFragment extends TabHostFragment {
  private MusicGridAdapter channelAdapter;
  private MusicSearchFragment searchFragment;

  /** The music page of the activity's picker, or null. */
  public static MusicFragment from(Activity activity) {
    for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof MusicFragment) {
        return (MusicFragment) fragment;
      }
    }
    return null;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.music_fragment;
  }

  @Override
  protected List<TabItem> createTabs() {
    List<TabItem> tabs = new ArrayList<>();
    tabs.add(new TabItem<>(new PagerSlidingTabStrip.Tab("favorite", getString(R.string.music_favorites)),
        MusicListFragment.class, getArguments()));
    tabs.add(new TabItem<>(new PagerSlidingTabStrip.Tab("local", getString(R.string.music_local)),
        LocalMusicFragment.class, null));
    return tabs;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView channels = view.findViewById(R.id.channel_grid);
    channels.setLayoutManager(new GridLayoutManager(getContext(), 4));
    channelAdapter = new MusicGridAdapter(getArguments().getInt("scene"));
    channels.setAdapter(channelAdapter);
    MusicApi.getInstance().fetchChannels().map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(response -> {
          channelAdapter.setItems(response.channels);
          channelAdapter.notifyDataSetChanged();
        }, new ErrorConsumer());
    TextView searchText = view.findViewById(R.id.search_edit);
    view.findViewById(R.id.search_btn).setOnClickListener(
        button -> search(searchText.getText().toString().trim()));
  }

  private void search(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    MusicReporter.reportSearch(keyword, false);
    getView().findViewById(R.id.search_container).setVisibility(View.VISIBLE);
    if (searchFragment == null) {
      searchFragment = new MusicSearchFragment();
      Bundle args = new Bundle(getArguments());
      args.putString("keyword", keyword);
      searchFragment.setArguments(args);
      getChildFragmentManager().beginTransaction().add(R.id.search_container, searchFragment).commit();
    } else {
      searchFragment.search(keyword);
    }
  }

  /** Closes the search results when they are shown; false when there are none to close. */
  public boolean handleBackPressed() {
    View results = getView() == null ? null : getView().findViewById(R.id.search_container);
    if (results == null || results.getVisibility() != View.VISIBLE) {
      return false;
    }
    MusicPlayerManager.getInstance().stop(searchFragment.getAdapter().getPlayingMusic());
    results.setVisibility(View.GONE);
    return true;
  }

  public String getUrl() {
    return getClipArgs().getInt("scene") == 1 ? "ks://online_music/edit" : "ks://online_music/record";
  }

  @Override
  public void onDestroy() {
    MusicPlayerManager.getInstance().stop();
    super.onDestroy();
  }

  private Bundle getClipArgs() {
    Bundle clipArgs = getArguments().getBundle("clip_args");
    return clipArgs == null ? new Bundle() : clipArgs;
  }

  /** Returns the music to the picker's caller once its file and lyrics are here. */
  public void selectMusic(Music music, int position) {
    MusicPlayerManager.getInstance().stop();
    Bundle clipArgs = getClipArgs();
    long length = music.duration * 1000;
    long clip = clipArgs.getInt("scene") == 1 ? length
        : clipArgs.getBoolean("repeat_if_not_enough") ? clipArgs.getInt("duration")
        : Math.min(length, clipArgs.getInt("duration"));
    Observable.zip(musicFile(music), Observable.fromCallable(() -> {
      Lyrics lyrics = LyricsLoader.getInstance().getLyrics(music);
      return lyrics == null ? new Lyrics() : LyricsUtil.sliceLyrics(lyrics, 0, clip);
    }).subscribeOn(RxSchedulers.ioScheduler), (file, lyrics) -> {
      MusicInfo info = new MusicInfo();
      info.music = music;
      info.musicPath = file.getAbsolutePath();
      info.lyrics = lyrics;
      info.musicMeta = LocalMusicUtil.toJson(music).toString();
      info.clipInfo = new ClipInfo();
      info.clipInfo.duration = (int) clip;
      return info;
    }).observeOn(RxSchedulers.MAIN).subscribe(info -> {
      MusicReporter.reportSelectMusic(clip < length, music, position);
      Activity activity = getActivity();
      if (activity != null) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("music_info", info));
        activity.finish();
      }
    }, new ErrorConsumer());
  }

  /** The music's file: a device music's own, else its download, made once. */
  private static Observable<File> musicFile(Music music) {
    if (music.type == 6) {
      return Observable.just(new File(music.url));
    }
    File file = LocalMusicUtil.getMusicFile(music);
    if (file.length() > 0) {
      return Observable.just(file);
    }
    return Observable.create(emitter -> DownloadManager.getInstance().start(
        new DownloadTask.Builder(music.url).setDirectory(file.getParent()).setFileName(file.getName()),
        new AbstractDownloadListener() {
          @Override
          public void onCompleted(DownloadTask task) {
            emitter.onNext(file);
            emitter.onComplete();
          }

          @Override
          public void onError(DownloadTask task, Throwable e) {
            emitter.onError(e);
          }
        }));
  }
}
