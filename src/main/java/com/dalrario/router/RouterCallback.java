/*
 * Empty callback interface handed to RouterManager and HostSpeedTester.
 */
package com.dalrario.router;

public interface RouterCallback {}
