/*
 * Static helpers for kwik-scheme deep links. Some read an Intent's data URI: they pick the home
 * tab from the last path segment, test for the myprofile host or pull the url query parameter. Two
 * others format id-based links.
 */
package com.dalrario.kwik.homepage.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class HomeDeepLinks {
    public static final Uri HOT_URI = Uri.parse( "kwik://home/hot" );
    public static final Uri FOLLOWING_URI = Uri.parse( "kwik://home/following" );

    public static String getTabFromIntent( Intent intent ) {
        if ( intent != null && intent.getData() != null ) {
            final String lastPathSegment = intent.getData().getLastPathSegment();
            if ( !TextUtils.isEmpty( lastPathSegment ) ) {
                return lastPathSegment;
            }
        }
        return "hot";
    }

    public static boolean isMyProfileIntent( Intent intent) {
        return intent !=null && intent.getData() !=null && TextUtils.equals(intent.getData().getScheme(), "kwik")
                && TextUtils.equals("myprofile", intent.getData().getHost());
    }

    /**
     * Returns an empty string, never null, when there is no data or when the url parameter is
     * absent or empty.
     */
    public static String getUrlParam( Intent intent ) {
        if ( intent != null && intent.getData() != null ) {
            Uri data = intent.getData();
            if ( null == data ) {
                return "";
            }
            String url = data.getQueryParameter( "url" );
            if ( !TextUtils.isEmpty( url ) ) {
                return url;
            }
        }
        return "";
    }

    public static String buildMvUri(String id) {
        return String.format("%s://mv?id=%s", "kwik", id);
    }

    public static String buildPosterUri(String id) {
        return String.format("%s://poster?id=%s", "kwik", id);
    }
}
