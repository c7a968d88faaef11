/*
 * Static helpers that classify stickers by drawable type, copy them for editing and start or stop
 * animated icon stickers. A sticker counts as animated only when it is an IconSticker whose
 * provider is an InfoIconProvider; that one test drives filterAnimatedStickers, the animation
 * calls and IconSticker's own redraw loop.
 */
package com.dalrario.kwik.sticker.util;

import android.graphics.drawable.Animatable;

import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.provider.InfoIconProvider;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

import java.util.ArrayList;
import java.util.List;

public final class StickerHelper {
    
    public static StickerDrawable createEditor(StickerDrawable s) {
        StickerAction a = s.getAction();
        // Only text and icon actions are handled and any other action type yields null; each
        // result is built from a.copy() instead of the original action object.
        if (a instanceof TextStickerAction) {
            return new TextStickerDrawable((TextStickerAction) a.copy());
        } else if (a instanceof IconStickerAction) {
            return new IconSticker((IconStickerAction) a.copy());
        }
        return null;
    }
    
    public static List<StickerDrawable> filterIconStickers(List<StickerDrawable> fullList) {
        List<StickerDrawable> result = new ArrayList<>();
        // Each filter keeps the input order and returns a new list, leaving fullList unchanged; a
        // null fullList throws.
        for (StickerDrawable s : fullList) {
            if (s instanceof IconSticker) {
                result.add(s);
            }
        }
        
        return result;
    }
    
    public static List<StickerDrawable> filterTextStickers(List<StickerDrawable> fullList) {
        List<StickerDrawable> result = new ArrayList<>();
        for (StickerDrawable s : fullList) {
            if (s instanceof TextStickerDrawable) {
                result.add(s);
            }
        }
        
        return result;
    }
    
    public static List<StickerDrawable> filterAnimatedStickers(List<StickerDrawable> fullList) {
        List<StickerDrawable> result = new ArrayList<>();
        for (StickerDrawable s : fullList) {
            if (isAnimatedSticker(s)) {
                result.add(s);
            }
        }
        
        return result;
    }
    
    public static boolean isAnimatedSticker(StickerDrawable s) {
        // Icon stickers created from a path or a resource id are never animated by this test.
        return (s instanceof IconSticker) && ((IconSticker) s).getProvider() instanceof InfoIconProvider;
    }
    
    public static void startAnimation(StickerDrawable sticker) {
        Animatable a = getAnimatable(sticker);
        if (a != null) {
            a.start();
        }
    }
    
    public static void stopAnimation(StickerDrawable sticker) {
        Animatable a = getAnimatable(sticker);
        if (a != null) {
            a.stop();
        }
    }
    
    private static Animatable getAnimatable(StickerDrawable s) {
        // The cast assumes an InfoIconProvider drawable implements Animatable; other stickers give
        // null, so the start and stop calls do nothing for them.
        return isAnimatedSticker(s) ? (Animatable) ((IconSticker) s).getDrawable() : null;
    }
}
