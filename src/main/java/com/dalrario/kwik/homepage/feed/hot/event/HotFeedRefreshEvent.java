/*
 * Empty EventBus marker that both hot feed fragments post when hidden after more than three
 * seconds.
 */
package com.dalrario.kwik.homepage.feed.hot.event;

public class HotFeedRefreshEvent {
}
