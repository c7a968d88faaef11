/*
 * Pairs an integer amount with an enabled flag; the one-argument constructor leaves enabled false.
 */
package com.dalrario.kwik.moveeffect.presenter.value;

public class Adjustment {
    public int amount;
    public boolean enabled;

    public Adjustment(int amount) {
        this.amount = amount;
    }

    public Adjustment(int amount, boolean enabled) {
        this.amount = amount;
        this.enabled = enabled;
    }
}
