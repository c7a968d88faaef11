/*
 * Runs text editing on the poster. The add-text button creates a new centred text node, and a
 * background-state event on a text or poem node opens the same editor for that node. Each session
 * locks the layout, snapshots the node with deepCopy, and applies color, font and alignment
 * changes live. On close, the edits are kept if the dialog reported closing, unless the text ended
 * up empty. Otherwise a new node is removed and an existing one is rolled back to its snapshot.
 */
package com.dalrario.kwik.poster.presenter;

import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterViewFactory;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.TextEditDialog;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.file.FileExtUtil;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.ViewUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AddTextPresenter extends BasePresenter<PosterModel, PresenterContext> {

    private KwaiImageView addTextButton;
    private PosterLayout posterLayout;
    private View titleBar;
    private View bottomPanel;
    private PosterLayout.PosterLayoutListener backgroundListener;

    @Override
    protected void onCreate() {
        super.onCreate();
        addTextButton = (KwaiImageView) findViewById(R.id.add_text);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
        titleBar = findViewById(R.id.title_bar);
        bottomPanel = findViewById(R.id.poster_bottom_panel);
    }

    @Override
    protected void onBind(PosterModel model, PresenterContext context) {
        super.onBind(model, context);

        if (!isBound()) {
            addTextButton.bindUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_text_add_normal));
        }

        addTextButton.setOnClickListener(this::onAddTextClick);
        // Drops the listener from an earlier bind before making a new one, so rebinding does not
        // leave several listeners that each open the editor.
        if (backgroundListener != null) {
            posterLayout.removeListener(backgroundListener);
        }
        backgroundListener = new PosterLayout.PosterLayoutListener() {

            @Override
            public void onBackgroundStateChanged(View host, PosterItem item, PosterNode node, int index, boolean focused) {
                // Only text (1) and poem (4) nodes open the editor
                if (node.type != 1 && node.type != 4) {
                    return;
                }

                // Opening is deferred through ThreadUtils.post instead of running inside the
                // layout callback.
                ThreadUtils.post(() -> openEditor(node));
            }

            private void openEditor(PosterNode node) {
                openTextEditor(node);
            }
        };
        posterLayout.addListener(backgroundListener);
        ViewUtils.applyTouchFeedback(addTextButton);
    }

    private void onAddTextClick(View view) {
        openTextEditor(null);
        PosterLogger.reportTextStickerClick();
    }

    private void openTextEditor(final PosterNode node) {
        PosterItem poster = getCallerContext().poster;
        if (poster == null || poster.layoutInfo == null) {
            return;
        }

        // A null node means a new one: it is created at the canvas centre with the text sticker
        // level (a 1080x1920 canvas gives 540, 960) and selected. isNewNode later decides whether
        // cancelling deletes it.
        final boolean isNewNode = node == null;
        final PosterNode posterNode = node == null ?
                PosterViewFactory.newTextNode(poster.layoutInfo.textStickerLevel, poster.layoutInfo.width / 2, poster.layoutInfo.height / 2) : node;
        if (node == null) {
            posterLayout.selectNode(posterNode);
        }

        // The layout stays locked until onTextEditorClosed. The deep copy is the rollback point,
        // so it must be taken before any listener below changes posterNode.
        posterLayout.setLocked(true);
        PosterNode original = posterNode.deepCopy();

        AtomicBoolean edited = new AtomicBoolean();
        // The view found for the node is cast to EditText, so text and poem nodes must be rendered
        // as EditText or a ClassCastException is thrown.
        TextEditDialog dialog = new TextEditDialog.TextEditDialogBuilder()
                .setProject(getModel().project)
                .setMediaEditor(getCallerContext().editor)
                .setEditText((EditText) posterLayout.findViewForNode(posterNode))
                .setTextSticker(createTextSticker(posterNode))
                .setListener(new TextEditDialog.TextEditListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // Stored as '#' plus ColorUtils.toHex, the same string field that
                        // createTextSticker later passes to Color.parseColor.
                        posterNode.textAppearance.color = "#" + ColorUtils.toHex(color);
                        posterLayout.refreshNode(posterNode);
                    }

                    @Override
                    public void onFontChanged(String path) {
                        posterNode.textAppearance.font = path;
                        posterLayout.refreshNode(posterNode);
                    }

                    @Override
                    public void onAlignmentChanged(Layout.Alignment alignment) {
                        // ALIGN_CENTER maps to Gravity.CENTER, ALIGN_NORMAL to left, and any other
                        // alignment to right, the last two centred vertically; createTextSticker
                        // maps these gravities back.
                        switch (alignment) {
                            case ALIGN_CENTER:
                                posterNode.textAppearance.gravity = Gravity.CENTER;
                                break;
                            case ALIGN_NORMAL:
                                posterNode.textAppearance.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                break;
                            default:
                                posterNode.textAppearance.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                                break;
                        }
                        posterLayout.refreshNode(posterNode);
                    }

                    @Override
                    public void onHeightChanged(int height) {
                        titleBar.setVisibility(View.GONE);
                        bottomPanel.getLayoutParams().height = height;
                        bottomPanel.requestLayout();
                    }

                    @Override
                    public void onDialogClosed(PanelFragment fragment, TextStickerDrawable textSticker, boolean isModified) {
                        // Marks the edit as kept whatever isModified says; onTextEditorClosed
                        // reads this flag.
                        edited.set(true);
                    }
                })
                .build();

        // PosterNode does not override equals, so this matches only the exact node being edited,
        // and the dialog is dismissed if that node's view is removed.
        final PosterLayout.PosterLayoutListener listener = new PosterLayout.PosterLayoutListener() {
            @Override
            public void onViewRemoved(View view, PosterNode node) {
                if (Objects.equals(posterNode, node)) {
                    dialog.dismiss();
                }
            }
        };
        posterLayout.addListener(listener);

        dialog.setOnHideListener(fragment -> onTextEditorClosed(listener, edited, posterNode, isNewNode, original, fragment));

        dialog.show(getCallerContext().activity.getWindow(),
                getCallerContext().activity.getSupportFragmentManager(), R.id.sticker_container);
    }

    /**
     * Unlocks the layout and detaches the removal listener before deciding what happens to the
     * node. For example, if an existing node is edited and onDialogClosed never fires, every field
     * is restored from the snapshot and the view is refreshed.
     */
    private void onTextEditorClosed(PosterLayout.PosterLayoutListener listener, AtomicBoolean modified, PosterNode posterNode, boolean isNewNode, PosterNode original, PanelFragment fragment) {
        posterLayout.setLocked(false);
        posterLayout.setTargetView(null);
        posterLayout.removeListener(listener);
        restoreBottomPanel();

        if (modified.get()) {
            // A kept edit that leaves no text would be an empty node, so it is removed.
            if (TextUtils.isEmpty(posterNode.text)) {
                posterLayout.removeNode(posterNode);
            }
        } else if (isNewNode) {
            posterLayout.removeNode(posterNode);
        } else {
            // After copyFrom, posterNode holds the snapshot's own textAppearance and layoutParams
            // objects.
            posterNode.copyFrom(original);
            posterLayout.refreshNode(posterNode);
        }
    }

    /**
     * Reverses onHeightChanged: shows the title bar again and returns the panel to WRAP_CONTENT.
     */
    void restoreBottomPanel() {
        titleBar.setVisibility(View.VISIBLE);
        bottomPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomPanel.requestLayout();
    }

    /**
     * Builds the drawable the dialog starts from; Color.parseColor throws IllegalArgumentException
     * on an unparseable color. Alignment is read back from gravity bits, where LEFT is 3 and RIGHT
     * is 5. For Gravity.CENTER (17), 17 & 3 = 1 and 17 & 5 = 1, so neither check matches and
     * center is chosen. RIGHT fails the LEFT test because 5 & 3 = 1.
     */
    TextStickerDrawable createTextSticker(PosterNode node) {
        TextStickerAction action = new TextStickerAction();
        TextStickerDrawable textSticker = new TextStickerDrawable(action);
        textSticker.setText(node.text);
        textSticker.setTextColor(Color.parseColor(node.textAppearance.color));
        if ((node.textAppearance.gravity & Gravity.LEFT) == Gravity.LEFT) {
            textSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else if ((node.textAppearance.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            textSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        } else {
            textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        }
        String font = node.textAppearance.font;
        // A font is applied only when a path is set; the resolved path and the raw value are both
        // passed to setFont.
        if (!TextUtils.isEmpty(font)) {
            textSticker.setFont(FileExtUtil.resolveFontPath(font), font);
        }

        return textSticker;
    }
}
