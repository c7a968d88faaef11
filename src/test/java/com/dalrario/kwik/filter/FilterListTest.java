package com.dalrario.kwik.filter;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.filter.model.response.FilterResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter list: fetched from the stand-in, the versions the editor can't read left out, kept on disk. */
@RunWith(RobolectricTestRunner.class)
public class FilterListTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @Test
  public void theFetchedListIsKeptOnDisk() throws Exception {
    List<FilterResponse> fetched = new ArrayList<>();
    FilterManager.fetchFilters().subscribe(fetched::add);
    waitFor(() -> !fetched.isEmpty());
    assertEquals(3, fetched.get(0).getItems().size());

    // A new process: nothing in memory, the list read back from the disk cache.
    FilterManager.cachedResponse = null;
    List<FilterResponse> loaded = new ArrayList<>();
    FilterManager.loadFilters().subscribe(loaded::add);
    waitFor(() -> !loaded.isEmpty());
    assertEquals(3, loaded.get(0).getItems().size());
    assertEquals("Cool", loaded.get(0).getItems().get(2).name);
  }
}
