/*
 * Abstract display item holding a kind, position, weight, title and subtitle, which subclasses
 * render onto a View through bindView.
 */
package com.dalrario.kwik.model;

import android.view.View;

public abstract class ViewItem {
    public int kind;
    public int position;
    public String subtitle;
    public String title;
    public int weight;

    public abstract void bindView(View view);

    /**
     * Sets all five fields, which stay public and can be changed later.
     */
    public ViewItem(int kind, int position, int weight, String title, String subtitle) {
        this.kind = kind;
        this.position = position;
        this.weight = weight;
        this.title = title;
        this.subtitle = subtitle;
    }
}
