package com.dalrario.kwik.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.entity.QPhoto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo written by QPhotoSerializer is read back the same by QPhotoDeserializer. */
@RunWith(RobolectricTestRunner.class)
public class QPhotoJsonTest {
  private final Gson gson = new GsonBuilder()
      .registerTypeAdapter(QPhoto.class, new QPhotoSerializer())
      .registerTypeAdapter(QPhoto.class, new QPhotoDeserializer()).create();

  private static final String FEED = "{\"photo_id\":\"5001\",\"user_id\":\"1002\",\"user_sex\":\"F\","
      + "\"user_name\":\"Ana\",\"privacy\":true,\"headurl\":\"http://h/a.jpg\",\"headurls\":[{\"url\":\"http://h/a.jpg\"}],"
      + "\"main_mv_urls\":[{\"url\":\" http://v/5001.mp4 \"}],\"cover_urls\":[{\"url\":\"http://c/5001.jpg\"}],"
      + "\"caption\":\"Morning run\",\"timestamp\":1700000000000,\"view_count\":100,\"like_count\":10,"
      + "\"comment_count\":3,\"photo_status\":1,\"liked\":1,\"hated\":1,\"hasUgcSound\":true,"
      + "\"ext_params\":{\"interval\":5,\"color\":\"FF8800\",\"mtype\":2,\"kwaikoin\":7},"
      + "\"override_cover_size\":{\"width\":720,\"height\":1280},\"tags\":[{\"id\":16,\"name\":\"run\"}],"
      + "\"forward_stats_params\":{\"k\":\"v\"},\"hosts\":[\"h1\"],\"ugcSoundPhotoId\":\"77\",\"llsid\":9}";

  @Test
  public void aPhotoWrittenIsReadBackTheSame() {
    QPhoto photo = gson.fromJson(FEED, QPhoto.class);
    JsonObject written = gson.toJsonTree(photo).getAsJsonObject();
    QPhoto read = gson.fromJson(written, QPhoto.class);
    assertEquals(written, gson.toJsonTree(read));

    assertEquals("Ana", read.getUserName());
    assertEquals("http://h/a.jpg", read.getUser().getAvatar());
    assertEquals("Morning run", read.getCaption());
    assertEquals(0xFF8800, read.getColor() & 0xFFFFFF);
    assertEquals(3, read.getCommentCount());
    assertEquals(1280, read.getCoverHeight());
    assertEquals("run", read.getTagItems().get(0).name);
    assertEquals("v", read.getForwardStatsParams().get("k"));
    assertTrue(read.isLiked() && read.isHated() && read.hasUgcSound() && !read.isStatusNormal());
  }
}
