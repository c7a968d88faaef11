/*
 * Lets the user pick which rate of a feed to download and records the choice. The options come
 * from the feed's multiple-rate data: a GIF entry for long videos that have one, then whatever
 * OperatorFactory builds for the feed. A chosen option is reported to the stats reporter, stored
 * in OperatorStore and followed by a refresh of the download operators. The optional callback then
 * runs.
 */
package com.dalrario.kwik.detail.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.log.DetailStatReporter;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.feedoperator.download.OperatorFactory;
import com.dalrario.kwik.feedoperator.download.OperatorItem;
import com.dalrario.kwik.feedoperator.download.OperatorRefresher;
import com.dalrario.kwik.feedoperator.download.OperatorStore;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;
import com.dalrario.util.KeyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DownloadHelper {
   /**
    * A video with a single rate downloads it straight away, with no dialog. Other feeds, and long
    * videos that also offer a GIF, get a dialog listing every rate.
    */
   public static void showDownloadChoice(BaseActivity activity, DetailFeed detailFeed, Runnable runnable) {
      // Empty when the feed has no multiple-rate data; the dialog branch then opens with no items.
      List<OperatorItem> rates = buildRates(detailFeed);
      if (FeedHelper.isVideo(detailFeed.getFeed()) && rates.size() == 1) {
         download(activity, rates.get(0), detailFeed, runnable);
      } else {
         ChoiceDialog.Builder builder = new ChoiceDialog.Builder();

         for(int i = 0; i < rates.size(); ++i) {
            OperatorItem operatorItem = rates.get(i);
            // Each item's id is its index in rates, and the click handler uses that index to fetch
            // the chosen OperatorItem.
            ChoiceDialog.Item dialogItem = new ChoiceDialog.Item(i, rateLabel(operatorItem));
            // The subtitle shows the rate's data URL.
            dialogItem.setSubtitle(operatorItem.data.url);
            builder.addItem(dialogItem);
         }

         builder.setOnItemClick((i) -> {
            downloadChosen(activity, rates, detailFeed, runnable, i);
         }).setTitle(R.string.phone_detail_download_choose).setOnKeyListener((dialog, keyCode, event) -> {
            return onDialogKey(activity, dialog, keyCode, event);
         });
         DialogUtil.show(activity, builder.build());
      }

   }

   private static void downloadChosen(BaseActivity activity, List rates, DetailFeed detailFeed, Runnable runnable, int position) {
      download(activity, (OperatorItem)rates.get(position), detailFeed, runnable);
   }

   private static boolean onDialogKey(BaseActivity activity, DialogInterface dialog, int keyCode, KeyEvent event) {
      // Forwards a supported key to the activity and reports it consumed only when the activity
      // handles it; other keys fall through to the dialog.
      return KeyUtils.isSupportedKey(keyCode) && activity.dispatchKeyEvent(event);
   }

   private static List<OperatorItem> buildRates(DetailFeed detailFeed) {
      MultipleRate rate = detailFeed.getMultipleRate();
      if (rate == null) {
         return Collections.emptyList();
      } else {
         List<OperatorItem> rates = new ArrayList();
         Feed feed = detailFeed.getFeed();
         // Type 2 marks the GIF entry, which is listed before the default item. For a long video
         // with a GIF and a factory item, rates holds two entries and the dialog is shown.
         if (detailFeed.isLongVideo() && rate.gif != null) {
            rates.add(new OperatorItem(2, feed.user, rate.gif, FeedHelper.getPhotoId(feed), FeedHelper.getPhotoUrl(feed)));
         }

         OperatorItem item = OperatorFactory.create(feed);
         // OperatorFactory may return null, in which case only the GIF entry, if any, remains.
         if (item != null) {
            rates.add(item);
         }

         return rates;
      }
   }

   private static String rateLabel(OperatorItem operatorItem) {
      // Types 3 to 5 all read as video; an unknown type gets an empty label.
      switch(operatorItem.type) {
      case 1:
         return ResourceUtils.getString(R.string.image);
      case 2:
         return ResourceUtils.getString(R.string.gif);
      case 3:
      case 4:
      case 5:
         return ResourceUtils.getString(R.string.video);
      default:
         return "";
      }
   }

   static void download(BaseActivity activity, OperatorItem rate, DetailFeed detailFeed, Runnable dismiss) {
      // The report is sent first, then the choice is recorded and the operators are refreshed.
      reportDownload(rate, detailFeed);
      OperatorStore.getInstance().record(detailFeed.getFeed(), rate);
      OperatorRefresher.refresh(activity);
      // The callback is optional and runs last, after recording.
      if (dismiss != null) {
         dismiss.run();
      }

   }

   private static void reportDownload(OperatorItem operatorItem, DetailFeed detailFeed) {
      // Only type 2 counts as a GIF download; every other type is reported as a video download.
      if (operatorItem.type == 2) {
         DetailStatReporter.reportGifDownload(detailFeed);
      } else {
         DetailStatReporter.reportVideoDownload(detailFeed);
      }

   }
}
