package com.dalrario.kwik.edit.video.project2;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.edit.video.project.EditProject;

import org.junit.Test;

/** How long a photo of a photo movie may show: 1 to 4 s with several photos, 10 to 17 s with one. */
public class PhotoDurationRuleTest {
  private static float clamp(int photos, float seconds) {
    EditProject project = new EditProject();
    project.imagePaths = new String[photos];
    project.frameDuration = seconds;
    VideoEditProjectUtils.clampImageDuration(project);
    return project.frameDuration;
  }

  @Test
  public void severalPhotosKeepOneToFourSeconds() {
    assertEquals(3.0f, clamp(3, 3.0f), 0f);
    assertEquals(2.0f, clamp(3, 5.0f), 0f);
    assertEquals(2.0f, clamp(3, 0.5f), 0f);
  }

  @Test
  public void onePhotoKeepsTenToSeventeenSeconds() {
    assertEquals(12.0f, clamp(1, 12.0f), 0f);
    assertEquals(10.0f, clamp(1, 3.0f), 0f);
    assertEquals(10.0f, clamp(1, 20.0f), 0f);
  }
}
