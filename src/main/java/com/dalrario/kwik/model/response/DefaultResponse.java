/*
 * Adds nothing to FeedListResponse; it only gives that shape another type name.
 */
package com.dalrario.kwik.model.response;

public class DefaultResponse extends FeedListResponse {
}
