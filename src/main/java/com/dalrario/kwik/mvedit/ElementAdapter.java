package com.dalrario.kwik.mvedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.mvedit.model.TemplateElement;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The elements of an MV template, each with the media shown in it; tapping one picks another
 * photo or video in the gallery to put in its place (whole, until cropped).
 */
public class ElementAdapter extends RecyclerAdapter<TemplateElement> {
    static final int REQUEST_REPLACE = 902;

    /** Hears an element's media replaced. */
    public interface OnElementChangedListener {
        void onElementChanged();
    }

    private final EditState state;
    private OnElementChangedListener listener;

    public ElementAdapter(EditState state) {
        this.state = state;
    }

    public void setOnElementChangedListener(OnElementChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.mv_element_item);
    }

    @Override
    protected RecyclerPresenter<TemplateElement> createPresenter(int viewType) {
        return new ElementPresenter();
    }

    /** Puts the picked media in the element's place: the media the element takes by its index. */
    void replace(int position, PickedMedia picked) {
        if (picked.cropInfo == null) {
            picked.cropInfo = new RectF(0, 0, 1, 1);
        }
        state.pickedMedias.set(position % state.pickedMedias.size(), picked);
        getItem(position).replacement = picked.path;
        notifyItemChanged(position);
        if (listener != null) {
            listener.onElementChanged();
        }
    }

    private final class ElementPresenter extends RecyclerPresenter<TemplateElement> {
        @Override
        protected void onBind(TemplateElement element, RecyclerFragmentHost host) {
            ((TextView) findViewById(R.id.element_index)).setText(String.valueOf(getPosition() + 1));
            KwaiImageView cover = findViewById(R.id.element_cover);
            String path = TextUtils.isEmpty(element.replacement) ? element.mediaPath : element.replacement;
            if (!TextUtils.isEmpty(path)) {
                cover.bindFile(new File(path), 0, 0);
            }
            getView().setOnClickListener(v -> pickReplacement(getPosition()));
        }

        private void pickReplacement(int position) {
            BaseActivity activity = (BaseActivity) getActivity();
            MediaPickIntentParams params = new MediaPickIntentParams();
            params.maxCount = 1;
            Intent intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(params);
            activity.startActivityForCallback(intent, REQUEST_REPLACE, (code, resultCode, data) -> {
                ArrayList<PickedMedia> picked = resultCode != Activity.RESULT_OK || data == null ? null
                        : data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                if (picked != null && !picked.isEmpty()) {
                    replace(position, picked.get(0));
                }
            });
        }
    }
}
