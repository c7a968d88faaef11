/*
 * Holds one publish job: an id, name and PublishInfo fixed at construction, a creation time in
 * wall-clock milliseconds, and mutable cover, upload, error, progress and retry state. Equality
 * and hash use only the id, so two tasks with the same id match in sets and maps whatever their
 * state.
 */
package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.task.CoverState;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.util.HashBuilder;

public final class PublishTask {
    public final long id;
    public final String name;
    public final PublishInfo params;
    public long createdAt;
    public CoverState coverState;
    public UploadTask uploadState;
    public Throwable error;
    public float progress;
    public int retryCount;

    public PublishTask(PublishInfo params) {
        this.createdAt = System.currentTimeMillis();
        this.id = params.id;
        this.name = params.name;
        this.params = params;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PublishTask)) {
            return false;
        }
        PublishTask that = (PublishTask) object;
        return that.id == id;
    }

    @Override
    public int hashCode() {
        return HashBuilder.create().append(id).build();
    }
}
