/*
 * Lets Gson read and write the MoveEditStep base type as a JSON string that wraps the step's own
 * JSON. newFactory hands out the adapter only for that exact type. write encodes a step with a
 * default Gson and stores the result as a string value. read parses that string back and chooses
 * the step class from its "moveEditType" field.
 */
package com.dalrario.kwik.moveeffect.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoveEditStepAdapters {
    public static TypeAdapterFactory newFactory() {
        return new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

                @SuppressWarnings("unchecked")
                TypeAdapter<T> adapter = type.getRawType() != MoveEditStep.class ? null : (TypeAdapter<T>) new MoveEditStepAdapter();
                return adapter;
            }
        };
    }

    private static final class MoveEditStepAdapter extends TypeAdapter<MoveEditStep> {
        @Override
        public void write(JsonWriter out, MoveEditStep value) throws IOException {
            // A fresh Gson without this factory writes the step's fields, so the call does not
            // come back into this adapter.
            Gson gson = new Gson();
            out.value(gson.toJson(value));
        }

        @Override
        public MoveEditStep read(JsonReader in) throws IOException {
            //noinspection ConstantConditions
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                // nextString expects a string token, which is what write produces.
                JSONObject jsonObject = new JSONObject(in.nextString());
                String moveEditType = jsonObject.getString("moveEditType");
                switch (moveEditType) {
                    // Motion and mask steps come back as new default instances; only a speed step
                    // is read with its fields.
                    case "motion":
                        return new MotionEditStep();
                    case "mask":
                        return new MaskEditStep();
                    case "speed":
                        return JsonHelper.GSON.fromJson(jsonObject.toString(), SpeedEditStep.class);
                }
                // An unknown type yields null here. A missing key also yields null, after the
                // JSONException is reported.
                return null;
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
            return null;
        }
    }
}
