/*
 * Inserts operation feeds into a feed list at a position set per group, tracks how far each group
 * has advanced, and persists that progress. Responses are held in a memory map per cache key and
 * loaded from DiskCache on first use. shownTags records which group ids were inserted for a key
 * until a replace clears them. Inserting advances selectedIndex and retryCount and then saves.
 * Saving merges stored progress into the new response. Removing a feed steps its group back one.
 */
package com.dalrario.kwik.homepage.feed.helper;

import android.text.TextUtils;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.OperationContent;
import com.dalrario.kwik.model.response.OperationListResponse;
import com.dalrario.util.cache.DiskCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedOperationCache {
  private static ConcurrentHashMap<String, OperationListResponse> operationCache =
      new ConcurrentHashMap<>();

  private static ConcurrentHashMap<String, List<String>> shownTags =
      new ConcurrentHashMap<>();

  /**
   * Clears the same list object and puts it back, so the key stays present with an empty list.
   */
  private static void clearShownTags(String cacheKey) {
    if (shownTags.containsKey(cacheKey)) {
      List<String> showing = shownTags.get(cacheKey);
      if (showing != null) {
        showing.clear();
      }
      shownTags.put(cacheKey, showing);
    }
  }

  /**
   * With replace set, groups shown earlier for this key can be inserted again. Returns without
   * changes when neither memory nor disk holds a response with an operation list.
   */
  public static void insertOperationContent(
      boolean replace, final String cacheKey, final List<Feed> feeds) {
    if (replace) clearShownTags(cacheKey);
    OperationListResponse operationListResponse;
    if (operationCache.get(cacheKey) == null) {
      operationListResponse = DiskCache.get(cacheKey, OperationListResponse.class);
      if (operationListResponse == null || operationListResponse.operationList == null) {
        return;
      }
      operationCache.put(cacheKey, operationListResponse);
    } else {
      operationListResponse = operationCache.get(cacheKey);
    }
    boolean save = false;
    for (OperationContent operationContent : operationListResponse.operationList) {
      List<String> showing = shownTags.get(cacheKey);
      if (showing == null) {
        showing = new ArrayList<>();
      }
      // Each group is inserted at most once until the shown tags are cleared.
      if (showing.contains(operationContent.groupId)) continue;
      // Out-of-range positions are skipped before the group is marked shown. Because feeds grows
      // with each insert, later positions are checked against the grown size.
      if (operationContent.position >= feeds.size() || operationContent.position < 0) continue;
      showing.add(operationContent.groupId);
      shownTags.put(cacheKey, showing);
      // Example with three operations and times 2: retryCount goes 0, 1, 2 and then wraps to 0
      // while selectedIndex becomes 1. After six inserts, selectedIndex equals times and the group
      // stops inserting.
      if (operationContent.selectedIndex < operationContent.times &&
          operationContent.retryCount < operationContent.operations.size()) {
        // Inserting shifts the following feeds right, so a later group's position refers to the
        // list after earlier inserts.
        feeds.add(operationContent.position,
            operationContent.operations.get(operationContent.retryCount));
        operationContent.retryCount++;
        if (operationContent.retryCount == operationContent.operations.size()) {
          operationContent.selectedIndex++;
          operationContent.retryCount = 0;
        }
        save = true;
      }
    }
    if (save) {
      saveOperation(cacheKey, operationListResponse);
    }
  }

  /**
   * Merges progress from the memory copy and then from the disk copy into the new response. It
   * writes the result to disk with expiry -1 and makes it the memory copy. When disk holds
   * nothing, the response is stored as given.
   */
  public static void saveOperation(String cacheKey, OperationListResponse operationListResponse) {
    if (operationListResponse == null || operationListResponse.operationList == null) return;
    if (operationCache.containsKey(cacheKey)) {
      OperationListResponse localOp = operationCache.get(cacheKey);
      if (localOp != null) {
        mergeProgress(cacheKey, localOp, operationListResponse);
        operationCache.put(cacheKey, operationListResponse);
      }
    }
    OperationListResponse localOp = DiskCache.get(cacheKey, OperationListResponse.class);
    if (localOp == null) {
      DiskCache.put(cacheKey, operationListResponse, OperationListResponse.class, -1);
      operationCache.put(cacheKey, operationListResponse);
      return;
    }
    mergeProgress(cacheKey, localOp, operationListResponse);
    operationCache.put(cacheKey, operationListResponse);
  }

  // Carries the progress of groups still present over to the new response and stores it.
  private static void mergeProgress(final String cacheKey, OperationListResponse localOp,
      OperationListResponse operationListResponse) {
    final List<String> groupIds = new ArrayList<>();
    for (final OperationContent content : operationListResponse.operationList) {
      groupIds.add(content.groupId);
    }
    final List<OperationContent> localList = localOp.operationList;
    // Walks backwards so that removing an entry does not skip the one after it.
    for (int i = localList.size() - 1; i > -1; i--) {
      if (!groupIds.contains(localList.get(i).groupId)) {
        localList.remove(i);
      }
    }
    for (final OperationContent content : localList) {
      int index = groupIds.indexOf(content.groupId);
      // indexOf returns the first match, so with duplicate group ids only the first new entry
      // receives the stored progress.
      OperationContent newContent = operationListResponse.operationList.get(index);
      newContent.selectedIndex = content.selectedIndex;
      newContent.retryCount = content.retryCount;
    }
    DiskCache.put(cacheKey, operationListResponse, OperationListResponse.class, -1);
  }

  /**
   * Matches feeds by photo id and undoes one insert step per group. With three operations,
   * selectedIndex 1 and retryCount 0 become selectedIndex 0 and retryCount 2. Does nothing when
   * the key has no response in memory.
   */
  public static void removeFeedFromOperation(String cacheKey, Feed item) {
    OperationListResponse operationListResponse = operationCache.get(cacheKey);
    if (operationListResponse == null) return;
    boolean save = false;
    for (OperationContent localContent : operationListResponse.operationList) {
      for (Feed localContentFeed : localContent.operations) {
        if (TextUtils.equals(localContentFeed.photo.photoId, item.photo.photoId)) {
          if (localContent.retryCount == 0) {
            localContent.selectedIndex--;
            localContent.retryCount = localContent.operations.size() - 1;
          } else {
            localContent.retryCount--;
          }
          save = true;
          // Stops at the first match, so each group steps back at most once per call.
          break;
        }
      }
    }
    if (save) {
      saveOperation(cacheKey, operationListResponse);
    }
  }
}
