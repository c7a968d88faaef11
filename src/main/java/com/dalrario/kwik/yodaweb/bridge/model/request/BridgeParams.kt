/*
 * Common base type for the bridge request models; it holds no fields.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request

open class BridgeParams
