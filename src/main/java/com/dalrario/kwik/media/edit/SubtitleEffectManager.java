/*
 * Keeps the ids of subtitle effects held by one filter so they can be suspended or restored as a
 * group. It also reports the width of the bound editor's project. addEffect records each new id
 * the filter returns, and setFilterEnabled walks that list when the state flips. bindOwner
 * registers this object as a player listener.
 */
package com.dalrario.kwik.media.edit;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.kwai.video.clipkit.SubTitleEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.util.ArrayList;
import java.util.List;

public class SubtitleEffectManager extends MediaEditor.PlayerListener {

    /**
     * Ids in the order they were added; addEffect prevents duplicates.
     */
    private final List<Integer> filterIds = new ArrayList<>();
    private boolean enabled = true;
    private MediaEditor owner;
    private final SubTitleEffectFilter filter;
    private int defaultWidth;
    private VideoClipResult clipResult;

    public SubtitleEffectManager(int width) {
        defaultWidth = width;
        filter = new SubTitleEffectFilter(AppContext.get());
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value don't walk the list
     * again.
     */
    public void setFilterEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                restoreEffects();
            } else {
                suspendEffects();
            }
        }
    }

    public SubTitleEffectFilter getFilter() {
        return filter;
    }

    /**
     * Falls back to the constructor width until an editor is bound.
     */
    public int getWidth() {
        return owner != null ? EditorSdk2Utils.getComputedWidth(owner.getProject()) : defaultWidth;
    }

    /**
     * A new id is replaced by the one the filter returns, chosen by filter.b when enabled and
     * filter.a when not. A known id updates that effect in place.
     */
    public int addEffect(int id, SubTitleEffectFilter.SubTitleParams effect) {
        if (!filterIds.contains(id)) {
            id = enabled ? filter.b(effect) : filter.a(effect);
            filterIds.add(id);
        } else {
            filter.a(effect, id);
        }
        return id;
    }

    public void removeEffect(int id) {
        filter.c(id);
        // The Integer cast makes List.remove remove by value, not by index.
        filterIds.remove((Integer) id);
    }

    public void showEffect(int id) {
        filter.a(true, id);
    }

    public void hideEffect(int id) {
        filter.a(false, id);
    }

    void bindOwner(MediaEditor editor) {
        this.owner = editor;
        editor.addPlayerListener(this);
    }

    public VideoClipResult getClipResult() {
        return clipResult;
    }

    public void setClipResult(VideoClipResult clipResult) {
        this.clipResult = clipResult;
    }

    /**
     * Only unregisters the listener; owner stays set, so getWidth keeps using that editor's
     * project.
     */
    void detachFrom(MediaEditor editor) {
        editor.removePlayerListener(this);
    }

    private void restoreEffects() {
        for (int id : filterIds) {
            filter.a(id);
        }
    }

    private void suspendEffects() {
        for (int id : filterIds) {
            filter.b(id);
        }
    }

}
