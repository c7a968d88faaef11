/*
 * Shows the picked media in a horizontal RecyclerView that can be reordered by dragging, with a
 * title built from the required and selected counts. It listens to the host for state, pick and
 * media-click events. It shows or hides the panel when an album is chosen or the selection is
 * cleared. On each activity resume it removes selected media whose files no longer exist.
 * Reordering goes through controller.moveSelected, so the host keeps the order and the adapter
 * reads from the host.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.adapter.SelectedMediaAdapter;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.listener.MediaClickListener;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.listener.PickStateListener;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedPanelPresenter extends BasePresenter<PickState, PickHost> implements PickListener, MediaClickListener, PickStateListener {
    PickHost controller;
    /**
     * Only left and right drags are allowed, swipe flags are zero and long-press drag is off, so a
     * drag begins only when something calls the helper's startDrag.
     */
    private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // With a selection lock, a move is accepted only when the target lies inside the
            // current selection, e.g. with 3 selected, target position 3 is refused; without a
            // lock every move is passed to the host.
            if (SelectedPanelPresenter.this.controller.state.selectionLock == null || toPosition < SelectedPanelPresenter.this.controller.state.selectedMedia.size()) {
                SelectedPanelPresenter.this.controller.moveSelected(fromPosition, toPosition);
                return true;
            }
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    };
    private RecyclerView selectedList;
    private View selectedPanel;
    private TextView titleView;

    @Override
    public void onCreate() {
        super.onCreate();
        this.selectedPanel = findViewById(R.id.selected_panel);
        this.selectedPanel.setVisibility(View.GONE);
        this.titleView = (TextView) findViewById(R.id.title);
        this.selectedList = (RecyclerView) findViewById(R.id.selected_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.selectedList.setLayoutManager(new LinearLayoutManager(getView().getContext(), 0, false));
        new ItemTouchHelper(this.dragCallback).attachToRecyclerView(this.selectedList);
    }

    @Override
    public void bind(PickState state, PickHost controller) {
        PickHost pickHost = controller;
        PickState pickState = state;
        super.bind(pickState, pickHost);
        pickHost.addStateListener(this);
        pickHost.addPickListener(this);
        pickHost.addMediaClickListener(this);
        // Drops selected media whose files were deleted while the page was in the background
        pickHost.activity.addLifecycleListener(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                int i = 0;
                // Missing files are gathered first and removed afterwards, so removeMedia never
                // runs while the loop is still walking pickState.selectedMedia.
                List<PickedMedia> deleteList = new ArrayList<>();
                for (PickedMedia it : pickState.selectedMedia) {
                    if (!new File(it.path).exists()) {
                        deleteList.add(it);
                    }
                }
                while (i < deleteList.size()) {
                    pickHost.removeMedia(deleteList.get(i));
                    i++;
                }
            }
        });
        this.controller = pickHost;
        this.selectedList.setAdapter(new SelectedMediaAdapter(pickHost));
        ((SimpleItemAnimator) this.selectedList.getItemAnimator()).setSupportsChangeAnimations(false);
        updateTitle();
    }

    @Override
    public void onAlbumSelected(Album album) {
        // An empty album shows the panel only in modes 1 and 6; a non-empty album hides it in
        // modes 2, 3, 4 and 8 and shows it in every other mode.
        if (album.isEmpty()) {
            if (getModel().mode == 1 || getModel().mode == 6) {
                this.selectedPanel.setVisibility(View.VISIBLE);
                return;
            } else {
                this.selectedPanel.setVisibility(View.GONE);
                return;
            }
        }
        switch (getModel().mode) {
            case 2:
            case 3:
            case 4:
            case 8:
                this.selectedPanel.setVisibility(View.GONE);
                return;
            default:
                this.selectedPanel.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onSelectionCleared() {
        this.selectedPanel.setVisibility(View.GONE);
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        updateTitle();
    }

    private void updateTitle() {
        PickState state = getModel();
        // requiredCount picks the plural or singular string, and both forms get requiredCount and
        // the selected count, e.g. required 3 with 1 selected uses the count form with 3 and 1.
        int count = state.requiredCount;
        switch (state.mode) {
            case 1:
            case 6:
                if (count > 1) {
                    this.titleView.setText(ResourceUtils.getString(R.string.mv_need_photo_count, Integer.valueOf(count), Integer.valueOf(state.selectedCount())));
                    return;
                } else {
                    this.titleView.setText(ResourceUtils.getString(R.string.mv_need_single_photo, Integer.valueOf(count), Integer.valueOf(state.selectedCount())));
                    return;
                }
            case 7:
                if (count > 1) {
                    this.titleView.setText(ResourceUtils.getString(R.string.h5_need_photo_count, Integer.valueOf(count), Integer.valueOf(state.selectedCount())));
                    return;
                } else {
                    this.titleView.setText(ResourceUtils.getString(R.string.h5_need_single_photo, Integer.valueOf(count), Integer.valueOf(state.selectedCount())));
                    return;
                }
            default:
                // Modes other than 1, 6 and 7 get a fixed title that ignores the counts.
                this.titleView.setText(R.string.select_photos);
                return;
        }
    }
}
