/*
 * Shows a strip of project frames in a RecyclerView, one image per fixed time slice whose size and
 * length subclasses define. Each bound view gets an image controller paired with a
 * ThumbnailFetcher. The fetcher asks a shared, lazily created ThumbnailGenerator for the frame at
 * position times the item duration. Generator creation, frame reads and release all lock the
 * adapter, so detaching waits for a read in progress and the next read builds a fresh generator.
 */
package com.dalrario.kwik.media.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.p;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.image.BitmapProvider;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.file.FileExtUtil;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final EditorSdk2.VideoEditorProject project;
    /**
     * Computed once in the constructor, so later edits to the project don't change the item count.
     */
    protected double totalDuration;
    private ThumbnailGenerator thumbnailGenerator;

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        ThumbnailViewHolder(View v) {
            super(v);
            imageView = (SimpleDraweeView) v;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbnailHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createThumbnailHolder, so the cast holds.
        bindThumbnail((ThumbnailViewHolder) holder, position);
    }

    public ThumbnailAdapter(Context context, EditorSdk2.VideoEditorProject project) {
        this.context = context;
        this.project = project;
        totalDuration = EditorSdk2Utils.getComputedDuration(this.project);
    }

    public ThumbnailViewHolder createThumbnailHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
        view.getHierarchy().a(p.b_2.g_3);
        int width = getItemWidth();
        int height = getItemHeight();
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new ThumbnailViewHolder(view);
    }

    /**
     * Pairs a request for the path from buildThumbnailPath with a ThumbnailFetcher for the same
     * position, and passes the view's current controller to the builder.
     */
    public void bindThumbnail(ThumbnailViewHolder holder, int position) {
        String thumbnailPath = buildThumbnailPath(position);
        ImageRequest request = ImageRequest.fromFile(new File(thumbnailPath));
        com.facebook.drawee.controller.a_2 controller = ((com.facebook.drawee.backends.pipeline.e) com.facebook.drawee.backends.pipeline.c.a()
                .b(holder.imageView.getController()).a(new ThumbnailFetcher(position, this))).b(request).i();
        holder.imageView.setController(controller);
    }

    /**
     * Holds the adapter weakly so a pending fetch doesn't keep it alive; once the adapter is
     * collected, a 1x1 bitmap is returned.
     */
    private static class ThumbnailFetcher implements BitmapProvider {
        private final int position;
        private final WeakReference<ThumbnailAdapter> adapterRef;

        ThumbnailFetcher(int position, ThumbnailAdapter adapter) {
            this.position = position;
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public Bitmap getBitmap() {
            ThumbnailAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            // Example: position 4 with 2.5 s items asks for the frame at 10 s.
            double start = position * adapter.getItemDuration();
            Bitmap thumbnail;
            // Locking the adapter stops onDetachedFromRecyclerView from releasing the generator
            // during this read.
            synchronized (adapter) {
                thumbnail = adapter.getThumbnailGenerator().getThumbnailAtPts(start, adapter.getThumbnailWidth(), adapter.getThumbnailHeight());
            }
            // A null frame is replaced by an empty bitmap of thumbnail size.
            if (thumbnail == null) {
                thumbnail = BitmapUtils.createEmptyBitmap(adapter.getThumbnailWidth(), adapter.getThumbnailHeight());
            }
            return thumbnail;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Released under the same lock as reads, and the field is cleared so the next fetch
        // creates a new generator.
        synchronized (this) {
            if (thumbnailGenerator != null) {
                thumbnailGenerator.release();
                thumbnailGenerator = null;
            }
        }
    }

    public abstract int getItemWidth();

    public abstract int getItemHeight();

    public abstract int getThumbnailWidth();

    public abstract int getThumbnailHeight();

    /**
     * Photo movies use the adapter's hashCode; other projects use the first track's file name
     * without extension, e.g. clip_3.mp4 for /x/clip.mov at position 3. Non-photo projects
     * therefore need at least one track.
     */
    private String buildThumbnailPath(int position) {
        if (project.isKwaiPhotoMovie) {
            return (hashCode() + "_" + position) + ".mp4";
        }

        return FileExtUtil.getNameWithoutExtension(project.trackAssets[0].assetPath) + "_" + position + ".mp4";
    }

    public abstract double getItemDuration();

    /**
     * Rounds up so a partial last slice still gets an item: 12.5 s at 2 s per item gives 7.
     */
    @Override
    public int getItemCount() {
        return (int) Math.ceil(totalDuration / getItemDuration());
    }

    /**
     * Created on first use and bound to this adapter's project.
     */
    private synchronized ThumbnailGenerator getThumbnailGenerator() {
        if (thumbnailGenerator == null) {
            thumbnailGenerator = new ThumbnailGenerator(AppContext.get());
            thumbnailGenerator.setProject(project);
        }
        return thumbnailGenerator;
    }
}
