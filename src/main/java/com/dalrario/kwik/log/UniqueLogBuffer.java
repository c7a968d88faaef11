package com.dalrario.kwik.log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Deduplicating buffer that checks new items against both the inherited buffer and every item
 * already handed on. Each list passed to addItems(List) is kept and forwarded to an optional
 * reporter. clear resets both stores.
 */
public final class UniqueLogBuffer<T> extends DedupBuffer<T> {

    private List<T> items = new ArrayList<>();
    private Consumer<List<T>> reporter;

    public interface UniqueLogFactory<T> {
        UniqueLogBuffer<T> create();
    }

    @Override
    public void clear() {
        super.clear();
        this.items.clear();
    }

    @Override
    protected boolean isUnique(T item) {
        // A linear search over both lists, relying on equals of T.
        return items.indexOf(item) == -1 && buffer.indexOf(item) == -1;
    }

    /** The items each flush hands on go to the reporter too. */
    public void addItems(Consumer<List<T>> reporter) {
        this.reporter = reporter;
    }

    @Override
    protected void addItems(List<T> items) {
        // Items are kept even when no reporter is set, so later duplicates are still rejected.
        this.items.addAll(items);
        if (reporter != null) {
            reporter.accept(items);
        }
    }
}
