/*
 * Builds the intent that opens PhotoDetailActivity. The argument holder is stored in
 * DetailArgHolder, and only the returned integer key travels in the extra, where the activity
 * reads it back.
 */
package com.dalrario.kwik.detail;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;

public class DetailModuleBridgeImpl implements DetailModuleBridge {

    /**
     * Package-private so that PhotoDetailActivity uses the same name for the intent extra and for
     * its saved-state comparison.
     */
    static final String KEY_HOLDER_KEY = "key_arg_holder";

    @Override
    public Intent buildDetailIntent(DetailArgHolder holder) {
        Intent intent = new Intent(AppContext.get(), PhotoDetailActivity.class);
        intent.putExtra(KEY_HOLDER_KEY, DetailArgHolder.store(holder));
        return intent;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
