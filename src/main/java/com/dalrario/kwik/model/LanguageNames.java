/*
 * Holds one string per language, each filled by Gson from the two-letter code in its annotation,
 * such as hi for hindi; a code missing from the JSON leaves its field null.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class LanguageNames {
    @SerializedName("bn")
    public String bengali;
    @SerializedName("en")
    public String english;
    @SerializedName("gu")
    public String gujarati;
    @SerializedName("hi")
    public String hindi;
    @SerializedName("kn")
    public String kannada;
    @SerializedName("mr")
    public String marathi;
    @SerializedName("pt")
    public String portuguese;
    @SerializedName("pa")
    public String punjabi;
    @SerializedName("ta")
    public String tamil;
    @SerializedName("te")
    public String telugu;
}
