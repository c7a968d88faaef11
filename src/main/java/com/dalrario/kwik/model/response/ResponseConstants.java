/*
 * Declares no members, so the class is an empty holder.
 */
package com.dalrario.kwik.model.response;

public class ResponseConstants {
}
