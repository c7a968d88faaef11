package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Action;

import java.util.List;

/**
 * dialog is null when the key is absent, and each button config may be null too.
 */
public class DialogConfigResponse {
    @SerializedName("dialog")
    public DialogConfig dialog;

    public static class DialogConfig {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        /**
         * The JSON key really is "mImageUrl", unlike the other plain keys. Renaming it breaks
         * parsing.
         */
        @SerializedName("mImageUrl")
        public String imageUrl;

        @SerializedName("positiveButton")
        public ButtonConfig positiveButton;

        @SerializedName("negativeButton")
        public ButtonConfig negativeButton;

        @SerializedName("withCloseButton")
        public boolean withCloseButton;
    }

    public static class ButtonConfig {
        @SerializedName("text")
        public String text;

        @SerializedName("actions")
        public List<Action> actions;
    }
}
