package com.dalrario.kwik.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.util.DimenUtils;

/**
 * Header with a close icon and a push-enable button. Every constructor inflates the same layout.
 */
public class PushGuideView extends FrameLayout {
    public PushGuideView(Context context) {
        super(context);
        initViews(context);
    }

    public PushGuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public PushGuideView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the header views become children of this FrameLayout and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.push_setting_list_header, this, true);
        ImageView imageView = (ImageView) findViewById(R.id.close_btn);
        TextView textView = (TextView) findViewById(R.id.push_open_button);
        ProfileViewStyles.setCloseIcon(imageView, R.drawable.ic_common_close);
        // 4dp is converted to pixels for the rounded background.
        ProfileViewStyles.setTextBackground(textView, R.color.color_177fe2, DimenUtils.dpToPx(4.0f));
    }

    /**
     * The first listener goes to the close icon, the second to the open button. Passing null
     * removes that listener.
     */
    public void setButtonListeners(OnClickListener closeListener, OnClickListener openListener) {
        findViewById(R.id.close_btn).setOnClickListener(closeListener);
        findViewById(R.id.push_open_button).setOnClickListener(openListener);
    }
}
