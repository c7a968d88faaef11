/*
 * Fans each external-filter callback out to a fixed list of child listeners, visited in list
 * order, so several filters can occupy one listener slot. init calls the base class before the
 * children, and releaseFilter calls it after them. The two frame callbacks run every child first
 * and then return whatever the base class produces for the same request.
 */
package com.dalrario.kwik.mvedit.filter;

import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeFilterListener extends ExternalFilterRequestListenerV2 {
   private final List<ExternalFilterRequestListenerV2> listeners = new ArrayList();

   /**
    * Copies the given list into this object's own list, so later changes to the caller's list do
    * not change the children; passing null throws from addAll.
    */
   public CompositeFilterListener(List<ExternalFilterRequestListenerV2> listeners) {
      this.listeners.clear();
      this.listeners.addAll(listeners);
   }

   @Override
   public void init(ExternalFilterInitParams params) {
      super.init(params);
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ((ExternalFilterRequestListenerV2)iterator.next()).init(params);
      }

   }

   @Override
   public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ((ExternalFilterRequestListenerV2)iterator.next()).filterProcessedFrame(request);
      }

      // Each child's result is discarded; only the base class result goes back to the SDK, so
      // children must act on the request directly.
      return super.filterProcessedFrame(request);
   }

   @Override
   public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ((ExternalFilterRequestListenerV2)iterator.next()).filterOriginalFrame(request);
      }

      return super.filterOriginalFrame(request);
   }

   @Override
   public void releaseFilter(ExternalFilterReleaseParams params) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ((ExternalFilterRequestListenerV2)iterator.next()).releaseFilter(params);
      }

      // Children release before the base class, the reverse of init's order.
      super.releaseFilter(params);
   }
}
