/*
 * Helpers that apply the same step to the first two pages of a guest profile ViewPager. Each looks
 * up pages at positions 0 and 1 through getPageFragment, which returns null when the pager has no
 * adapter or has too few pages, so missing pages are skipped. The adapter must be a
 * TabFragmentAdapter whose fragments are RecyclerFragments. applyEditable also expects the page
 * list at position 0 to be a GuestVipTab and the one at position 1 to be a GuestEditTab.
 */
package com.dalrario.kwik.profile.guest.util;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabFragmentAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.profile.guest.GuestTabPage;
import com.dalrario.kwik.profile.guest.tab.GuestEditTab;
import com.dalrario.kwik.profile.guest.tab.GuestVipTab;

public final class GuestTabUtil {
  /**
   * Returns 1 or 0, not a boolean. Example: ownerCountB 0, ownerCountD 3 and two pages give 1.
   * This check reads the adapter directly, so the pager must already have one.
   */
  public static int shouldShowTip(QUser user, ViewPager pager) {
    return user != null && user.getOwnerCountB() < 1 && user.getOwnerCountD() > 0
        && pager.getAdapter().getCount() > 1 ?
        1 : 0;
  }

  public static void resetPages(ViewPager pager) {
    RecyclerFragment firstFragment = getPageFragment(pager, 0);
    if (firstFragment != null) {
      resetFragment(firstFragment);
    }

    RecyclerFragment secondFragment = getPageFragment(pager, 1);
    if (secondFragment != null) {
      resetFragment(secondFragment);
    }
  }

  /**
   * Each page is cleared before its list loads, so old rows and tips are not shown while the new
   * data arrives.
   */
  public static void startPages(ViewPager pager) {

    RecyclerFragment firstFragment = getPageFragment(pager, 0);
    if (firstFragment != null) {
      resetFragment(firstFragment);
      firstFragment.getPageList().load();
    }

    RecyclerFragment secondFragment = getPageFragment(pager, 1);
    if (secondFragment != null) {
      resetFragment(secondFragment);
      secondFragment.getPageList().load();
    }
  }

  /**
   * Hides tips, empties the adapter and notifies it so the list redraws empty right away.
   */
  private static void resetFragment(RecyclerFragment fragment) {
    fragment.getTipsHelper().hideTips();
    fragment.getAdapter().clear();
    fragment.getAdapter().notifyDataSetChanged();
  }

  /**
   * Unlike startPages, pages are refreshed without being cleared first.
   */
  public static void resumePages(ViewPager pager) {
    RecyclerFragment firstFragment = getPageFragment(pager, 0);
    if (firstFragment != null) {
      firstFragment.refresh();
    }

    RecyclerFragment secondFragment = getPageFragment(pager, 1);
    if (secondFragment != null) {
      secondFragment.refresh();
    }
  }

  /**
   * Pages that don't implement GuestTabPage are skipped instead of cast.
   */
  public static void bindUser(QUser user, ViewPager pager) {
    RecyclerFragment firstFragment = getPageFragment(pager, 0);
    if (firstFragment != null && firstFragment instanceof GuestTabPage) {
      ((GuestTabPage) firstFragment).setUser(user);
    }

    RecyclerFragment secondFragment = getPageFragment(pager, 1);
    if (secondFragment != null && secondFragment instanceof GuestTabPage) {
      ((GuestTabPage) secondFragment).setUser(user);
    }
  }

  /**
   * Both tabs are locked when the profile is private and followStatus is not 0. Private with
   * followStatus 0 leaves them unlocked. user must not be null.
   */
  public static void applyEditable(QUser user, ViewPager pager) {
    RecyclerFragment firstFragment = getPageFragment(pager, 0);
    if (firstFragment != null) {
      GuestVipTab vipTab = (GuestVipTab) firstFragment.getPageList();
      vipTab.setLocked(user.getPrivacy() && user.getFollowStatus() != 0);
      vipTab.notifyChanged();
    }

    RecyclerFragment secondFragment = getPageFragment(pager, 1);
    if (secondFragment != null) {
      GuestEditTab editTab = (GuestEditTab) secondFragment.getPageList();
      editTab.setLocked(user.getPrivacy() && user.getFollowStatus() != 0);
      editTab.notifyChanged();
    }
  }

  /**
   * Example: with a one-page adapter, position 1 returns null.
   */
  private static RecyclerFragment getPageFragment(ViewPager pager, int position) {
    if (pager.getAdapter() == null) {
      return null;
    }
    if (pager.getAdapter().getCount() > position) {
      return (RecyclerFragment) ((TabFragmentAdapter) pager.getAdapter()).getFragment(position);
    } else {
      return null;
    }
  }
}
