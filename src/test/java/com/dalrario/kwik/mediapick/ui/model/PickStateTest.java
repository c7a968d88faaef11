package com.dalrario.kwik.mediapick.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a pick follows, from what the caller asked for. */
@RunWith(RobolectricTestRunner.class)
public class PickStateTest {
  private static PickState state(int mode, int maxCount, String... tabs) {
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = mode;
    params.maxCount = maxCount;
    params.tabs = tabs.length == 0 ? null : tabs;
    return new PickState(params);
  }

  @Test
  public void eachModeHasItsTabsUnlessTheCallerNamesThem() {
    assertEquals(Arrays.asList(PickState.VIDEO, PickState.PHOTO, PickState.GALLERY), state(0, 0).tabs);
    assertEquals(Arrays.asList(PickState.PHOTO, PickState.VIDEO), state(6, 0).tabs);
    assertEquals(Arrays.asList(PickState.PHOTO, PickState.GALLERY), state(7, 0).tabs);
    assertEquals(Arrays.asList(PickState.GALLERY), state(0, 0, PickState.GALLERY).tabs);
  }

  @Test
  public void picksStopAtTheRequiredCountButAnyNumberGoWithoutOne() {
    PickState two = state(7, 2);
    two.selectedMedia.add(new PickedMedia("/a.jpg", false, 0, 0));
    assertTrue(two.canPickMore());
    two.selectedMedia.add(new PickedMedia("/b.jpg", false, 0, 0));
    assertFalse(two.canPickMore());

    PickState any = state(7, 0);
    for (int i = 0; i < 20; i++) {
      any.selectedMedia.add(new PickedMedia("/" + i + ".jpg", false, 0, 0));
    }
    assertTrue(any.canPickMore());
  }
}
