/*
 * Drives video filter selection from two inputs: horizontal swipes on the panel's root view,
 * handled by FilterSwipeController, and a FilterDialog opened by tapping the filter container. The
 * swipe controller reads the current filter and the filter list through FilterProvider and calls
 * back into applyFilter. applyFilter turns the filter's image files into either an enhance filter
 * or a color filter on the model's VideoEditorProject, then asks the media editor to update. The
 * enhance parameter object is captured from the player once it has loaded data. Filters reported
 * by the dialog are collected per index and logged on each RefreshEvent. In re-edit mode the panel
 * is hidden and none of this is wired.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.ArrayMap;
import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.util.EditConstants;
import com.dalrario.kwik.filter.FilterDialog;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.swipe.FilterSwipeController;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.file.PathUtils;
import com.dalrario.widget.SwipeDetectorLayout;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FilterPanel extends BaseEditPresenter {
    View filterContainer;
    FilterSwipeController swipeController;
    /**
     * Set by the player's enhance filter listener and null until that listener fires;
     * showFilterDialog tells the dialog whether it is set.
     */
    private EditorSdk2.EnhanceFilterParam enhanceParam;
    /**
     * Filters reported by the dialog, keyed by index, keeping the first one per index; emptied
     * after each RefreshEvent logs it.
     */
    private final ArrayMap<Integer, Filter> filterByIndex = new ArrayMap<>();

    /**
     * Lets the swipe controller query state at any time: with no bound model it reports no
     * selected filter and an empty list.
     */
    class FilterProvider implements FilterSwipeController.FilterSource {
        @Override
        public Filter getSelectedFilter() {
            return !FilterPanel.this.isBound() ? null : FilterPanel.this.getModel().filter;
        }

        @Override
        public List<Filter> getFilters() {
            return !FilterPanel.this.isBound() ? Collections.emptyList() : FilterManager.getFilters(FilterPanel.this.getModel().enableEnhanceFilter);
        }

        @Override
        public void applyFilter(Filter filter) {
            FilterPanel.this.applyFilter(filter);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.filterContainer = findViewById(R.id.filter_container);
    }

    private void registerPlayerListener() {
        this.mediaEditor.setEnhanceFilterListener((player, param) -> onEnhanceFilterParam(player, param));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the shared FilterManager with this project's filter on every resume, or clears
        // it when nothing is bound.
        FilterManager.getInstance().setCurrentFilter(isBound() ? getModel().filter : null);
    }

    @Override
    protected void onBind(EditProject data, PresenterContext context) {
        super.onBind(data, context);
        if (isReeditMode()) {
            // Returning here skips every listener and the swipe controller below.
            this.filterContainer.setVisibility(View.GONE);
            return;
        }
        // The enhance filter listener is set only once the player has loaded data; this one-shot
        // listener then removes itself, so it runs once.
        this.mediaEditor.addPlayerListener(new MediaEditor.PlayerListener() {
            @Override
            public void onLoadedData(PreviewPlayer player) {
                FilterPanel.this.registerPlayerListener();
                FilterPanel.this.mediaEditor.removePlayerListener(this);
            }
        });
        this.eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public void onEvent(VisibilityEvent event) {
                ViewUtils.fadeTo(FilterPanel.this.filterContainer, event.visible, true);
            }
        });
        this.eventBus.register(new EventListener<RefreshEvent>() {
            @Override
            public void onEvent(RefreshEvent event) {
                EditLogger.logShowFilters(FilterPanel.this.filterByIndex);
                FilterPanel.this.filterByIndex.clear();
            }
        });
        this.filterContainer.setOnClickListener(view -> onFilterClick(view));
        ViewUtils.applyTouchFeedback(this.filterContainer);
        getView().setEnabled(false);
        // The root view doubles as the swipe surface and must be a SwipeDetectorLayout, or this
        // cast throws.
        this.swipeController = new FilterSwipeController((SwipeDetectorLayout) getView(), getView(), new FilterProvider());
        this.swipeController.setSwipeListener(new SwipeDetectorLayout.OnSwipeListener() {
            @Override
            public void onSwipeLeft(int index) {
                if (!!FilterPanel.this.isBound()) {
                    EditLogger.logSelectFilter(FilterPanel.this.getModel().filter, 5, 4, 2);
                }
            }

            @Override
            public void onSwipeRight(int index) {
                if (!!FilterPanel.this.isBound()) {
                    EditLogger.logSelectFilter(FilterPanel.this.getModel().filter, 5, 3, 2);
                }
            }

            @Override
            public void onScroll(float dp_x, int index) {
            }
        });
        // Filter changes reported by the swipe controller are stored straight into the model's
        // filter field.
        this.swipeController.setOnFilterChangedListener(filter -> setSelectedFilter(filter));
        // Starts loading the filter list; results are ignored here and only errors are reported.
        FilterManager.fetchFilters().subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    private void setSelectedFilter(Filter filter) {
        getModel().filter = filter;
    }

    void showFilterDialog() {
        FilterDialog filterDialog = FilterDialog.newInstance(EditConstants.FILTER_SOURCE, getModel().filter, this.enhanceParam != null);
        filterDialog.setOnFilterSelectedListener((FilterDialog.OnFilterSelectedListener) filter -> onFilterSelected(filter));
        filterDialog.setOnFilterIndexListener((index, filter) -> cacheFilter(index, filter));
        filterDialog.setOnShowListener((BaseFragment.OnShowListener) fragment -> onDialogShow(fragment));
        filterDialog.setOnHideListener((BaseFragment.OnHideListener) fragment -> onDialogDismiss(fragment));
        filterDialog.show(this.activity);
        EditLogger.logClickFilter();
    }

    private void onFilterSelected(Filter filter) {
        // The dialog's choice is handed to the swipe controller rather than to applyFilter
        // directly.
        this.swipeController.selectFilter(filter);
        EditLogger.logSelectFilter(filter, 1, 0, 1);
    }

    private void cacheFilter(int index, Filter filter) {
        // Duplicates are ignored, so the first filter reported for an index stays until the next
        // RefreshEvent clears the map.
        if (!this.filterByIndex.containsKey(index)) {
            this.filterByIndex.put(index, filter);
        }
    }

    // Hide the other edit controls while the filter dialog is open.
    private void onDialogShow(BaseFragment fragment) {
        this.eventBus.post(new VisibilityEvent(View.INVISIBLE));
    }

    private void onDialogDismiss(BaseFragment fragment) {
        this.eventBus.post(new VisibilityEvent(View.VISIBLE));
    }

    void applyFilter(Filter filter) {
        // Only entries whose names PathUtils treats as images are used as resource files.
        File[] files = FilterManager.getFilterFile(filter).listFiles((file, name) -> isResourceFile(file, name));
        EditorSdk2.VideoEditorProject project = getModel().videoEditorProject;
        // No image files means no filter: both the enhance and color filters are cleared, and the
        // project is still updated.
        if (CollectionUtils.isEmpty(files)) {
            project.enhanceFilter = null;
            if (project.colorFilter != null) {
                project.colorFilter.clear();
            }
        } else {
            String[] resources = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                resources[i] = files[i].getAbsolutePath();
            }
            // The new paths are compared with the resources of whichever filter is active,
            // checking enhance first; an identical array returns early and skips updateProject.
            // Arrays.equals is order-sensitive, so the same files in another order count as a
            // change.
            if (!Arrays.equals(resources, project.enhanceFilter != null ? project.enhanceFilter.resourceFiles : project.colorFilter != null ? project.colorFilter.resourceFiles : null)) {
                if (FilterManager.isEnhanceFilter(filter)) {
                    // The enhance path reuses the parameter object captured from the player and
                    // fills in only its resource files.
                    this.enhanceParam.resourceFiles = resources;
                    project.enhanceFilter = this.enhanceParam;
                    if (project.colorFilter != null) {
                        project.colorFilter.clear();
                    }
                } else {
                    project.enhanceFilter = null;
                    // Intensity is scaled by 100 for the SDK call; for example, 0.75 is passed as
                    // 75.
                    project.colorFilter = EditorSdk2Utils.createColorFilterParam(filter.filterType, filter.intensity * 100.0f, resources);
                }
            } else {
                return;
            }
        }
        this.mediaEditor.updateProject();
    }

    /**
     * Decides on the name alone; the File argument is not used.
     */
    private static boolean isResourceFile(File file, String name) {
        return PathUtils.isImageFile(name);
    }

    private void onEnhanceFilterParam(PreviewPlayer player, EditorSdk2.EnhanceFilterParam param) {
        this.enhanceParam = param;
    }
}
