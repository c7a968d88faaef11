package com.dalrario.kwik.profile.download;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.cache.PhotoDownloadManager;
import com.dalrario.kwik.profile.cache.VideoFileUtils;
import com.dalrario.kwik.profile.cache.listener.VideoCacheListener;
import com.dalrario.kwik.profile.cache.listener.VideoCacheNotifier;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * The videos the user saves (PhotoDownloadManager): the running and waiting ones first, then the
 * saved ones. A tap pauses a running or waiting video and resumes a paused or failed one; a long
 * press removes the video and its file.
 */
public class MyDownLoadActivity extends SingleFragmentActivity {
  @Override
  protected Fragment createFragment() {
    return new DownloadListFragment();
  }

  @Override
  public String getPageName() {
    return "MY_DOWNLOAD";
  }

  /** The list; it is read again whenever a video changes. */
  public static class DownloadListFragment extends RecyclerFragment<Video>
      implements VideoCacheListener {
    @Override
    protected PageList<?, Video> createPageList() {
      return new PageLoader<List[], Video>() {
        @Override
        @SuppressWarnings("unchecked")
        protected Observable<List[]> createRequest() {
          return Observable.fromCallable(PhotoDownloadManager::getVideoLists)
              .subscribeOn(RxSchedulers.ioScheduler);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onItemsLoaded(List[] lists, List<Video> items) {
          items.addAll(lists[0]);
          items.addAll(lists[1]);
        }
      };
    }

    @Override
    protected RecyclerAdapter<Video> createAdapter() {
      return new RecyclerAdapter<Video>() {
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
          return ViewUtils.inflate(parent, R.layout.list_item_download);
        }

        @Override
        protected RecyclerPresenter<Video> createPresenter(int viewType) {
          return new VideoPresenter();
        }
      };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      VideoCacheNotifier.addListener(this);
    }

    @Override
    public void onDestroyView() {
      VideoCacheNotifier.removeListener(this);
      super.onDestroyView();
    }

    @Override
    public void onVideoChanged(Video video) {
      refresh();
    }

    @Override
    public void onVideosChanged(List<Video> videos) {
      refresh();
    }
  }

  /** One video: its name and state. */
  static class VideoPresenter extends RecyclerPresenter<Video> {
    private static final int[] STATES = {0, R.string.download_waiting, R.string.download_paused,
        R.string.download_running, R.string.download_saved, R.string.download_failed};

    @Override
    protected void onBind(Video video, RecyclerFragmentHost host) {
      ((TextView) findViewById(R.id.title_tv)).setText(video.author.name == null
          ? video.id : video.author.name + " · " + video.id);
      ((TextView) findViewById(R.id.status_tv)).setText(STATES[video.status]);
      getView().setOnClickListener(v -> {
        if (video.status == 1 || video.status == 3) {
          PhotoDownloadManager.pauseVideo(video);
        } else if (video.status == 2 || video.status == 5) {
          PhotoDownloadManager.obtainVideo(video.id, video.author, video.bitRate.quality,
              video.thumbPath, VideoFileUtils.getCacheUrls(video), video.hasWatermark).subscribe();
        }
      });
      getView().setOnLongClickListener(v -> {
        PhotoDownloadManager.removeVideo(video);
        return true;
      });
    }
  }
}
