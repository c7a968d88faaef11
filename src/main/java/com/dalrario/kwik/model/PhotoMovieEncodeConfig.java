package com.dalrario.kwik.model;

/**
 * Encoder settings for photo movies (a video made from still photos), sent by the server in
 * EncodeConfigBundle.photoMovieEncodeConfig. Same fields and defaults as EncodeConfig.
 */
public class PhotoMovieEncodeConfig extends EncodeConfig {
}
