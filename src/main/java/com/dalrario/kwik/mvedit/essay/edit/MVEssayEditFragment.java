/*
 * Hosts the essay editing list with a title bar that has back and confirm buttons. onCreate reads
 * the template and both item lists, and these must be set before the adapter and page list are
 * created from them. The page list emits the current essay items once as a single page, with
 * load-more turned off, while the adapter receives the default items for hints. Confirm returns
 * the edited rows as the activity result and finishes. Back finishes without setting a result.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.edit.model.EssayListModel;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DimenUtils;
import com.dalrario.widget.decoration.SpacingItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MVEssayEditFragment extends RecyclerFragment<MVEssayItem> {
  private static final int SPACING = DimenUtils.dpToPx(8);

  private MVTemplate template;
  private List<MVEssayItem> essayItems;
  private List<MVEssayItem> defaultItems;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keys match those written by MVEssayEditActivity.createIntent.
    template = getArguments().getParcelable("template");
    essayItems = getArguments().getParcelableArrayList("essay_items");
    defaultItems = getArguments().getParcelableArrayList("default_essay_items");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.mv_essay_edit_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ImageView backButton = view.findViewById(R.id.left_btn);
    backButton.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_titlebar_back));
    backButton.setOnClickListener(this::onBackClicked);

    ImageView confirmButton = view.findViewById(R.id.right_btn);
    confirmButton.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_titlebar_confirm));
    confirmButton.setOnClickListener(this::onConfirmClicked);

    TextView titleView = view.findViewById(R.id.title_tv);
    titleView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
    titleView.setText(R.string.mv_essay_edit);
    // Adds 8dp spacing between cards.
    getRecyclerView().addItemDecoration(new SpacingItemDecoration(SPACING, SPACING));
  }

  private void onBackClicked(View view) {
    // No result is set here, so the caller receives the activity's default cancelled result.
    getActivity().onBackPressed();
  }

  private void onConfirmClicked(View view) {
    MVEssayAdapter adapter = (MVEssayAdapter) getAdapter();
    // Copied into an ArrayList because the intent extra needs a serializable list type. The items
    // already hold the typed text, since EditBinder writes into each model as the user types.
    ArrayList<MVEssayItem> newEssayItems = new ArrayList<>(adapter.getItems());
    Intent intent = new Intent();
    intent.putExtra(Intent.EXTRA_RETURN_RESULT, newEssayItems);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @Override
  protected RecyclerAdapter<MVEssayItem> createAdapter() {
    // Defaults go to the adapter for hints and fallback text, while the models bound to rows come
    // from the page list below.
    return new MVEssayAdapter(template, defaultItems);
  }

  @Override
  protected boolean isLoadMoreEnabled() {
    return false;
  }

  @Override
  protected PageList<EssayListModel, MVEssayItem> createPageList() {
    return new BasePageList<EssayListModel, MVEssayItem>() {
      @Override
      protected Observable<EssayListModel> createRequest() {
        // Emits synchronously, once, wrapping the items passed in by the caller; no network
        // request is made.
        return Observable.just(new EssayListModel(essayItems));
      }
    };
  }
}
