/*
 * Carries one refresh flag; HashTagBaseFragment posts it with false.
 */
package com.dalrario.kwik.tag.event;

public class TagRefreshEvent {
    public boolean refresh;

    public TagRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
