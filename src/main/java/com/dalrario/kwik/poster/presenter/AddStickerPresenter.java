/*
 * Runs the add-sticker button of the poster editor. A click opens an icon sticker picker and
 * places each chosen sticker as a new node at the canvas centre. A listener keeps a GIF node count
 * in step with the layout, and the picker is given that counter. When the picker hides, the title
 * bar and bottom panel are restored and the listener is removed. If the picker reported no sticker
 * update, the nodes it added are taken off again.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterStickerNodes;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AddStickerPresenter extends BasePresenter<PosterModel, PresenterContext> {

    private KwaiImageView addStickerButton;
    private PosterLayout posterLayout;
    private View titleBar;
    private View bottomPanel;

    @Override
    protected void onCreate() {
        super.onCreate();
        addStickerButton = (KwaiImageView) findViewById(R.id.add_sticker);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
        titleBar = findViewById(R.id.title_bar);
        bottomPanel = findViewById(R.id.poster_bottom_panel);
    }

    @Override
    protected void onBind(PosterModel model, PresenterContext context) {
        super.onBind(model, context);

        // The button image is bound only on the first bind; the click listener and touch feedback
        // are set on every bind.
        if (!isBound()) {
            addStickerButton.bindUri(UriUtil.getUriForResourceId(R.drawable.ic_shoot_sticker_shadow));
        }

        addStickerButton.setOnClickListener(this::onAddStickerClick);
        ViewUtils.applyTouchFeedback(addStickerButton);
    }

    /**
     * The state below lives for one picker session only. The AtomicInteger and list holders let
     * the anonymous listeners and the hide lambda change values captured from this method.
     */
    void onAddStickerClick(View view) {

        PosterItem poster = getCallerContext().poster;
        if (poster == null || poster.layoutInfo == null) {
            return;
        }

        PosterLogger.reportIconStickerClick();

        final List<PosterNode> addedNodes = new ArrayList<>();
        final AtomicInteger stickerCount = new AtomicInteger();
        // Seeded from the layout now and reset on every view add or removal, so the counter handed
        // to the picker through setCounter follows the layout's GIF node count.
        final AtomicInteger gifNodeCount = new AtomicInteger(posterLayout.getGifNodeCount());
        final PosterLayout.PosterLayoutListener listener = new PosterLayout.PosterLayoutListener() {
            @Override
            public void onViewRemoved(View host, PosterNode node) {
                gifNodeCount.set(posterLayout.getGifNodeCount());
            }

            @Override
            public void onViewAdded(View contentView, PosterItem item, PosterNode node, int index) {
                gifNodeCount.set(posterLayout.getGifNodeCount());
            }
        };
        posterLayout.addListener(listener);

        IconStickerFragment fragment = new IconStickerFragment.IconStickerFragmentBuilder()
                .setShowTabs(true)
                .setProject(getModel().project)
                .setMediaEditor(getCallerContext().editor)
                .setCounter(gifNodeCount)
                .setListener(new IconStickerFragment.Listener() {
                    @Override
                    public void onTabSelected(int height) {
                        titleBar.setVisibility(View.GONE);
                        // Hides the title bar and sets the bottom panel to the height the picker
                        // reports for the selected tab.
                        bottomPanel.getLayoutParams().height = height;
                        bottomPanel.requestLayout();
                    }

                    @Override
                    public void onIconStickerSelected(IconSticker iconSticker) {
                        // Uses the poster captured when the click started and reads its layout
                        // info at selection time. The node goes at the canvas centre with the
                        // image sticker level; for example, a 1080x1920 canvas gives (540, 960).
                        PosterLayoutInfo layoutInfo = poster.layoutInfo;
                        PosterNode node = PosterStickerNodes.newStickerNode(iconSticker, layoutInfo.imageStickerLevel,
                                layoutInfo.width / 2, layoutInfo.height / 2);
                        posterLayout.selectNode(node);
                        addedNodes.add(node);
                    }

                    @Override
                    public void onStickersUpdated(PanelFragment fragment, List<StickerDrawable> stickers) {
                        stickerCount.incrementAndGet();
                    }
                }).build();
        fragment.setOnHideListener(f -> onStickerPickerClosed(listener, stickerCount, addedNodes, f));
        fragment.show(getCallerContext().activity.getSupportFragmentManager(), R.id.sticker_container);

        // While the picker is open, the layout has no target view and is in text-only mode;
        // onStickerPickerClosed resets both.
        posterLayout.setTargetView(null);
        posterLayout.setTextOnly(true);
    }

    /**
     * Undoes the session set-up from onAddStickerClick: brings back the title bar and the
     * WRAP_CONTENT panel height, detaches the GIF listener so it stops writing to this session's
     * counter, and clears the layout modes.
     */
    private void onStickerPickerClosed(PosterLayout.PosterLayoutListener listener, AtomicInteger stickerCount, List<PosterNode> addedNodes, PanelFragment f) {
        titleBar.setVisibility(View.VISIBLE);
        bottomPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomPanel.requestLayout();
        posterLayout.removeListener(listener);

        posterLayout.setTargetView(null);
        posterLayout.setTextOnly(false);

        // Nothing was confirmed in the picker, so drop the nodes added meanwhile
        if (stickerCount.get() == 0) {
            for (PosterNode node : addedNodes) {
                posterLayout.removeNode(node);
            }
        }
    }
}
