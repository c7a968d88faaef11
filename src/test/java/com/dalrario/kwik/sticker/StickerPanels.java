package com.dalrario.kwik.sticker;

import static com.dalrario.kwik.TestWaits.waitFor;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.sticker.icon.list.StickerListFragment;
import com.dalrario.kwik.sticker.icon.tab.StickerTabFragment;

/** The icon sticker panel as a test uses it. */
public final class StickerPanels {
  private StickerPanels() {
  }

  /**
   * Taps the sticker at the position of the tab shown first, once its stickers are listed: the
   * first tab of the build's own (Spanish) tabs, after Photo, which lists the stand-in's two
   * "te amo" stickers.
   */
  public static void pick(FragmentActivity activity, int containerId, int position) throws InterruptedException {
    StickerTabFragment tabs = (StickerTabFragment) activity.getSupportFragmentManager()
        .findFragmentById(containerId).getChildFragmentManager()
        .findFragmentById(R.id.icon_sticker_tab_container);
    waitFor(() -> tabs.getCurrentFragment() != null
        && ((StickerListFragment) tabs.getCurrentFragment()).getAdapter().getItemCount() == 2);
    RecyclerView list = ((StickerListFragment) tabs.getCurrentFragment()).getRecyclerView();
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }
}
