/*
 * Immutable value for one sticker tab: internal name used to pick the fragment, display label, and
 * search keyword.
 */
package com.dalrario.kwik.sticker.icon.tab;

class TabItem {

    final String name;
    final String label;
    final String keyword;

    TabItem(String name, String label, String keyword) {
        this.name = name;
        this.label = label;
        this.keyword = keyword;
    }
}
