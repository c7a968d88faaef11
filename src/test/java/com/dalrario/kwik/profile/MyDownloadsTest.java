package com.dalrario.kwik.profile;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.cache.PhotoDownloadManager;
import com.dalrario.kwik.profile.cache.VideoFileUtils;
import com.dalrario.kwik.profile.download.MyDownLoadActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My downloads: videos saved through PhotoDownloadManager (from a detail page's download), listed
 * by MyDownLoadActivity, which my profile opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  /** The device's media store, which Robolectric has none of: it holds nothing. */
  public static class MediaStore extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return null;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(MediaStore.class, "media");
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
  }

  @After
  public void tearDown() {
    // The manager's lists live as long as the app: the videos of a test leave with it.
    List<Video> all = new ArrayList<>();
    for (List<Video> list : PhotoDownloadManager.getVideoLists()) {
      all.addAll(list);
    }
    PhotoDownloadManager.removeVideos(all);
    Me.getInstance().setServiceToken("").commit();
  }

  private static List<Video> saved() {
    return PhotoDownloadManager.getVideoLists()[1];
  }

  private static RecyclerView openList(Intent intent) throws InterruptedException {
    MyDownLoadActivity activity = Robolectric.buildActivity(MyDownLoadActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
    return list;
  }

  @Test
  public void anImportedVideoIsCopiedAndListedAsSaved() throws Exception {
    File source = File.createTempFile("clip", ".mp4");
    Files.write(source.toPath(), new byte[] {1, 2, 3, 4});
    PhotoDownloadManager.importLocalVideo(source.getPath(), "/thumb.jpg");

    Video video = saved().get(0);
    assertEquals("/thumb.jpg", video.thumbPath);
    assertArrayEquals(new byte[] {1, 2, 3, 4},
        Files.readAllBytes(new File(VideoFileUtils.getFilePath(video)).toPath()));
    RecyclerView list = openList(new ProfileModuleBridgeImpl().buildMyDownLoadIntent());
    assertEquals("Saved", ((TextView) list.getChildAt(0).findViewById(R.id.status_tv)).getText());
  }

  @Test
  public void aVideoDownloadedFromItsDetailIsListedInMyDownloadsFromMyProfileAndRemovedWithItsFile()
      throws Exception {
    DetailPhotoFragment detail = Robolectric.buildActivity(PhotoDetailActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://work/5001"))
            .setClass(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class))
        .setup().get().getDetailFragment();
    waitFor(() -> detail.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
    detail.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.detail_download).performClick();
    waitFor(() -> !saved().isEmpty());
    File file = new File(VideoFileUtils.getFilePath(saved().get(0)));
    assertArrayEquals(backend.server.video("5001"), Files.readAllBytes(file.toPath()));

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://myprofile"))).setup().get();
    home.findViewById(R.id.my_downloads).performClick();
    RecyclerView list = openList(shadowOf(home).getNextStartedActivity());
    assertEquals("Ravi · 5001",
        ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
    assertEquals("Saved", ((TextView) list.getChildAt(0).findViewById(R.id.status_tv)).getText());
    list.getChildAt(0).performLongClick();
    waitFor(() -> list.getAdapter().getItemCount() == 0);
    assertFalse(file.exists());
  }
}
