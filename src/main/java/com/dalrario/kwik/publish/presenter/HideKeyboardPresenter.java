/*
 * Hides the soft keyboard when the user touches the publish layout anywhere outside the title
 * view.
 */
package com.dalrario.kwik.publish.presenter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.util.KeyboardUtils;

public final class HideKeyboardPresenter extends BasePublishPresenter {
    View titleView;
    View hideKeyboardLayout;
    /**
     * Reused on every touch, so no objects are allocated per event.
     */
    final Rect visibleRect = new Rect();
    final int[] layoutLocation = new int[2];

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.title_view);
        hideKeyboardLayout = findViewById(R.id.hook_hide_keyboard_layout);
    }

    @Override
    protected void onBind(PublishParams params, PublishState args) {
        super.onBind(params, args);
        // A touch outside the title view hides the keyboard.
        hideKeyboardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    titleView.getGlobalVisibleRect(visibleRect);
                    v.getLocationInWindow(layoutLocation);
                    // Event coordinates are relative to v; adding v's window location brings them
                    // into the same space as the title view's global visible rect.
                    if (!visibleRect.contains((int) event.getX() + layoutLocation[0],
                            (int) event.getY() + layoutLocation[1])) {
                        KeyboardUtils.hideSoftInput(activity);
                    }
                }
                // The touch is never consumed, so views inside the layout still receive it.
                return false;
            }
        });
    }
}
