/*
 * Shows the icon sticker editing panel and wires its presenters together.
 * IconStickerFragmentBuilder creates the fragment and gives it a TabPresenter holding the media
 * editor and listener, and a StickerListPresenter holding editor copies of the given stickers plus
 * the clip, project, counter and tab flag. When the view is created, an IconStickerPresenter is
 * bound to it, the TabPresenter receives the activity, this fragment and a new EventBus, and both
 * presenters are handed to it; onDestroyView releases that presenter. A fragment must come from
 * the builder, since onViewCreated, getEventBus and getStickerList read presenters that only build
 * sets.
 */
package com.dalrario.kwik.sticker.icon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.presenter.IconStickerPresenter;
import com.dalrario.kwik.sticker.icon.presenter.tab.TabPresenter;
import com.dalrario.kwik.sticker.icon.presenter.list.StickerListPresenter;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IconStickerFragment extends PanelFragment {
    private IconStickerPresenter presenter;
    private TabPresenter tabPresenter;
    private StickerListPresenter listPresenter;
    
    protected boolean needsTabBarPadding() {
        return false;
    }
    
    @Override
    protected boolean isFullScreen() {
        return false;
    }
    
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.icon_sticker_container_fragment, container, false);
    }
    
    @Override
    protected void onViewCreated(View view) {
        // Keeps the window from being resized or panned when the soft keyboard appears while this
        // panel is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        
        // Setup is skipped while a presenter still exists; after onDestroyView clears it, the new
        // view gets a fresh presenter and the TabPresenter gets a new EventBus, replacing the bus
        // getEventBus returned before.
        if (presenter == null) {
            presenter = new IconStickerPresenter();
            presenter.bind(view);
            tabPresenter.activity = (BaseActivity) getActivity();
            tabPresenter.fragment = this;
            tabPresenter.eventBus = new EventBus();
            presenter.bindPresenters(listPresenter, tabPresenter);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing and nulling lets the next onViewCreated build a presenter for the new view
        // instead of keeping one bound to the destroyed view.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }
    
    protected View getTabContainerView() {
        // Returns null when called before the view exists or after it has been destroyed.
        return getView() != null ? getView().findViewById(R.id.icon_sticker_tab_container) : null;
    }
    
    public EventBus getEventBus() {
        return tabPresenter.eventBus;
    }
    
    public List<StickerDrawable> getStickerList() {
        // Returns the list built by the builder, holding new drawables from
        // StickerHelper.createEditor rather than the objects passed to setStickers.
        return listPresenter.stickers;
    }
    
    public interface Listener {
        void onTabSelected(int tabPosition);
        
        /**
         * Implementers must handle onTabSelected; the other two callbacks default to doing
         * nothing.
         */
        default void onIconStickerSelected(IconSticker sticker) {
        
        }
        
        default void onStickersUpdated(PanelFragment fragment, List<StickerDrawable> stickerList) {
        
        }
    }
    
    public static final class IconStickerFragmentBuilder {
        private boolean showTabs;
        private List<StickerDrawable> stickers;
        private EditorSdk2.VideoEditorProject project;
        private VideoClipResult clipResult;
        private MediaEditor mediaEditor;
        private AtomicInteger counter;
        private Listener listener;
        
        public IconStickerFragmentBuilder setShowTabs(boolean showTabs) {
            this.showTabs = showTabs;
            return this;
        }
        
        public IconStickerFragmentBuilder setStickers(List<StickerDrawable> stickers) {
            this.stickers = stickers;
            return this;
        }
        
        public IconStickerFragmentBuilder setProject(EditorSdk2.VideoEditorProject project) {
            this.project = project;
            return this;
        }
        
        public IconStickerFragmentBuilder setClipResult(VideoClipResult clipResult) {
            this.clipResult = clipResult;
            return this;
        }
        
        public IconStickerFragmentBuilder setMediaEditor(MediaEditor mediaEditor) {
            this.mediaEditor = mediaEditor;
            return this;
        }
        
        public IconStickerFragmentBuilder setCounter(AtomicInteger counter) {
            this.counter = counter;
            return this;
        }
        
        public IconStickerFragmentBuilder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }
        
        public IconStickerFragment build() {
            IconStickerFragment fragment = new IconStickerFragment();
            // Both presenters are attached here, before any view is created, because onViewCreated
            // dereferences them.
            fragment.setCancelable(false);
            fragment.tabPresenter = createTabPresenter();
            fragment.listPresenter = createListPresenter();
            
            return fragment;
        }
        
        private StickerListPresenter createListPresenter() {
            StickerListPresenter presenter = new StickerListPresenter();
            List<StickerDrawable> list = new ArrayList<>();
            // A null sticker list yields an empty list; each given sticker is replaced by a new
            // editor drawable built from a copy of its action, so the caller's drawable objects
            // are not the ones edited here.
            if (stickers != null) {
                for (StickerDrawable sd : stickers) {
                    StickerAction action = sd.getAction();
                    StickerDrawable drawable = StickerHelper.createEditor(sd);
                    // Text stickers are shown but cannot be edited here
                    if (action instanceof TextStickerAction) {
                        drawable.setLocked(true);
                    }
                    list.add(drawable);
                }
            }
            
            presenter.stickers = list;
            presenter.clipResult = this.clipResult;
            presenter.showTabs = this.showTabs;
            presenter.counter = this.counter;
            presenter.project = this.project;
            
            return presenter;
        }
        
        private TabPresenter createTabPresenter() {
            TabPresenter presenter = new TabPresenter();
            
            presenter.mediaEditor = this.mediaEditor;
            presenter.listener = this.listener;
            
            return presenter;
        }
    }
}
