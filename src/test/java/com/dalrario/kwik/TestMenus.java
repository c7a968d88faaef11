package com.dalrario.kwik;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The menu of ways to make a work (the product-entrance bridge's) in a test: its items, and a tap on one. */
public final class TestMenus {
  private TestMenus() {
  }

  private static AlertDialog menuOver(FragmentActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment menu =
        (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("product_entrance");
    return (AlertDialog) menu.getDialog();
  }

  /** The titles of the items of the menu shown over the activity. */
  public static List<String> items(FragmentActivity activity) {
    List<String> titles = new ArrayList<>();
    for (CharSequence item : shadowOf(menuOver(activity)).getItems()) {
      titles.add(item.toString());
    }
    return titles;
  }

  /** Taps the item titled by the string resource in the menu over the activity: the intent it starts. */
  public static Intent tap(FragmentActivity activity, int titleRes) {
    AlertDialog menu = menuOver(activity);
    shadowOf(menu).clickOnItem(items(activity).indexOf(activity.getString(titleRes)));
    // Robolectric notes a screen started twice: as started, and as started for a result.
    shadowOf(activity).getNextStartedActivityForResult();
    return shadowOf(activity).getNextStartedActivity();
  }

  /** A new screen with the menu shown over it through the app's bridge. */
  public static BaseActivity showOverNew() {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    ModuleManager.get(ProductEntranceModuleBridge.class)
        .showProductEntranceMenu(activity.getSupportFragmentManager(), new ProductEntranceParams());
    return activity;
  }

  /** The menu shown over a new screen, then tapped as tap() does. */
  public static Intent tapNew(int titleRes) {
    return tap(showOverNew(), titleRes);
  }
}
