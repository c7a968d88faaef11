/*
 * Builds the rows of the official message list. Every row inflates the same official_item layout,
 * whatever its view type. One composite presenter then binds the row's time, card, avatar, text
 * and image.
 */
package com.dalrario.kwik.profile.notice.official;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.profile.notice.official.holder.OfficialAvatarPresenter;
import com.dalrario.kwik.profile.notice.official.holder.OfficialImagePresenter;
import com.dalrario.kwik.profile.notice.official.holder.OfficialLayoutPresenter;
import com.dalrario.kwik.profile.notice.official.holder.OfficialTextPresenter;
import com.dalrario.kwik.profile.notice.official.holder.OfficialTimePresenter;
import com.dalrario.util.ViewUtils;

public class OfficialListAdapter extends RecyclerAdapter<OfficialNotice> {

   @Override
   protected View onCreateItemView(final ViewGroup parent, final int viewType) {
      return ViewUtils.inflate(parent, R.layout.official_item);
   }

   @Override
   protected RecyclerPresenter<OfficialNotice> createPresenter(int viewType) {
      RecyclerPresenter<OfficialNotice> recyclerPresenter = new RecyclerPresenter<>();
      // Each child presenter is bound to one view id inside official_item and receives the same
      // OfficialNotice. Removing an entry leaves that view unbound in every row.
      recyclerPresenter.add(R.id.official_message_time, new OfficialTimePresenter()).add(R.id.official_message_layout, new OfficialLayoutPresenter()).add(R.id.official_message_avatar, new OfficialAvatarPresenter()).add(R.id.official_message_text, new OfficialTextPresenter()).add(R.id.official_message_image, new OfficialImagePresenter());
      return recyclerPresenter;
   }
}
