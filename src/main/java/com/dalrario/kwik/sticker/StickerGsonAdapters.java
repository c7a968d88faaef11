/*
 * Gson support for saving stickers as their action data. The action factory writes and reads a
 * "type" field naming the subclass, "icon" or "text". The sticker factory serializes any
 * StickerDrawable as its action alone and, on reading, deserializes a StickerAction and wraps it
 * in the matching drawable class. Both factories must be registered on the same Gson for a sticker
 * to come back as the right subclass.
 */
package com.dalrario.kwik.sticker;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

import java.lang.reflect.Type;

public final class StickerGsonAdapters {

    public static TypeAdapterFactory createActionTypeFactory() {
        return RuntimeTypeAdapterFactory.of(StickerAction.class, "type")
                .registerSubtype(IconStickerAction.class, "icon")
                .registerSubtype(TextStickerAction.class, "text");
    }

    public static TypeAdapterFactory createStickerTypeFactory() {
        return new TypeAdapterFactory() {

            private final JsonSerializer serializer = new StickerGsonAdapters.StickerSerializer();

            private final JsonDeserializer deserializer = new StickerGsonAdapters.StickerDeserializer();

            // Returning null lets Gson try its other factories; passing this factory as the
            // skip-past factory keeps Gson from handing the type back to it when a delegate is
            // looked up.
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // 如果不是Sticker的子类型, 这里就不处理了
                if (!StickerDrawable.class.isAssignableFrom(type.getRawType())) {
                    return null;
                }
                //noinspection unchecked
                return (TypeAdapter<T>) new TreeTypeAdapter<T>(serializer, deserializer, gson, type, this);
            }
        };
    }

    private static final class StickerSerializer implements JsonSerializer<StickerDrawable> {

        @Override
        public JsonElement serialize(StickerDrawable src, Type typeOfSrc, JsonSerializationContext context) {
            // Only the action is written, so paint, matrix, selection and lock state are not
            // saved.
            return context.serialize(src.getAction());
        }
    }

    private static final class StickerDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeAction(json, typeOfT, context);
        }

        /**
         * Asking for StickerAction lets the "type" field choose the subclass; an action of any
         * other subclass gives null rather than an error.
         */
        public StickerDrawable deserializeAction(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            StickerAction action = context.deserialize(json, StickerAction.class);
            if (action instanceof TextStickerAction) {
                return new TextStickerDrawable((TextStickerAction)action);
            } else if (action instanceof IconStickerAction) {
                return new IconSticker((IconStickerAction)action);
            }
            return null;
        }
    }
}
