/*
 * Keeps the platform's length cap on text input and also shows a toast naming the limit when an
 * edit is rejected entirely.
 */
package com.dalrario.kwik.util.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.dalrario.kwik.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

public class LengthLimitFilter extends InputFilter.LengthFilter {
    private int maxLength;

    public LengthLimitFilter(int max) {
        super(max);
        maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns an empty string when no room is left, null to accept the input
        // unchanged, or a shortened piece. Only the first case shows the toast, so a truncated
        // paste shows none.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if ("".equals(result)) {
            ToastUtil.normal(ResourceUtils.getString(R.string.char_length_limit, Integer.valueOf(maxLength)));
        }
        return result;
    }
}
