/*
 * Turns stored mention markup of the form A[^id^<name>] into display text where each tag reads
 * "@name", together with a list of MentionSpan ranges, and then into a styled, clickable
 * SpannableStringBuilder. parseAtUserText does all the rewriting. buildAtUserSpannable and
 * stripAtUserTags both start from its result: the first turns each range into spans, the second
 * keeps only the text. A hashtag that comes after the last mention is moved to the front of the
 * text and becomes a type 1 range. Clicks reach the caller's listeners through the two private
 * dispatch methods.
 */
package com.dalrario.kwik.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.listener.HashTagClickListener;
import com.dalrario.kwik.listener.AtUserClickListener;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.MentionSpan;
import com.dalrario.kwik.model.RichText;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.widget.ClickSpan;
import com.dalrario.widget.IconSpan;

import java.util.ArrayList;
import java.util.List;

public final class AtUserTextUtils {
    /**
     * Computed once when the class loads and used as both the width and the height of the topic
     * icon's bounds.
     */
    private static final int iconSizePx = DimenUtils.dpToPx(16.0F);

    /**
     * Writes the tag that parseAtUserText reads back: the id sits between "A[^" and "^<", and the
     * name sits between "^<" and ">]". For example, ("7", "Ann") gives "A[^7^<Ann>]".
     */
    public static String formatAtUserTag(String userId, String userName) {
        return String.format("A[^%1$s^<%2$s>]", userId, userName);
    }

    public static RichText parseAtUserText(String originText) {
        RichText richText = new RichText();
        // Null or empty input comes back as the text itself, and attrs is not set here.
        if (TextUtils.isEmpty(originText)) {
            richText.text = originText;
            return richText;
        } else {
            List<MentionSpan> attrs = new ArrayList();
            StringBuilder builder = new StringBuilder(originText);
            int startIndex = 0;
            int topicIndex = originText.lastIndexOf('#');
            // A topic is only taken when the last '#' comes after the last ">]", and with no
            // mention at all any '#' qualifies. Example: "hi A[^7^<Ann>] #fun" has '#' at 15 and
            // ">]" at 12, so "#fun" is cut off and the text becomes "#fun hi A[^7^<Ann>] ", with a
            // topic range of 0..4 and scanning resumed at 5.
            if (topicIndex != -1 && topicIndex > originText.lastIndexOf(">]")) {
                String topic = builder.substring(topicIndex);
                builder.delete(topicIndex, builder.length());
                builder.insert(0, topic);
                builder.insert(topic.length(), " ");
                MentionSpan topicSpan = new MentionSpan(1);
                topicSpan.startIndex = 0;
                topicSpan.endIndex = topic.length();
                attrs.add(topicSpan);
                startIndex = topicSpan.endIndex + 1;
            }

            while (startIndex < builder.length()) {
                int atStartTagIndex = builder.indexOf("A[^", startIndex);
                // Each marker is searched for only after the one before it, which keeps the order
                // "A[^", then "^<", then ">]". The max() calls keep a -1 from pulling a search
                // back before startIndex.
                int searchFrom = Math.max(atStartTagIndex, startIndex);
                int atStartEndTagIndex = builder.indexOf("^<", searchFrom);
                int atEndStartTagIndex = builder.indexOf(">]", Math.max(atStartEndTagIndex, searchFrom));
                // The loop stops at the first incomplete tag, and everything from there on stays
                // in the text unchanged.
                if (atStartTagIndex == -1 || atStartEndTagIndex == -1 || atEndStartTagIndex == -1) {
                    break;
                }

                String userId = builder.substring(atStartTagIndex + 3, atStartEndTagIndex);
                String userName = builder.substring(atStartEndTagIndex + 2, atEndStartTagIndex);
                AtUserInfo userInfo = new AtUserInfo();
                userInfo.user = new User();
                userInfo.user.id = userId;
                userInfo.user.name = userName;
                // The whole tag shrinks to "@name", so ranges already in the list keep valid
                // indices and later text shifts left. Continuing the example: replace(8, 19,
                // "@Ann") gives "#fun hi @Ann ", and this range is 8..12.
                builder.replace(atStartTagIndex, atEndStartTagIndex + 2, "@" + userName);
                int endIndex = atStartTagIndex + 1 + userName.length();
                MentionSpan span = new MentionSpan(0);
                span.startIndex = atStartTagIndex;
                span.endIndex = endIndex;
                span.userInfo = userInfo;
                attrs.add(span);
                // Scanning resumes right after the inserted name, so that name is never searched
                // again.
                startIndex = endIndex;
            }

            richText.text = builder.toString();
            richText.attrs = attrs;
            return richText;
        }
    }

    public static String stripAtUserTags(String originText) {
        RichText richText = parseAtUserText(originText);
        return richText == null ? null : richText.text;
    }

    public static SpannableStringBuilder buildAtUserSpannable(String originText, HashTagClickListener tagClickListener,
                                                              AtUserClickListener userClickListener) {
        RichText richText = parseAtUserText(originText);
        if (richText == null) {
            return null;
        } else {
            SpannableStringBuilder editText = new SpannableStringBuilder(richText.text);
            if (CollectionUtils.isEmpty(richText.attrs)) {
                return editText;
            } else {
                // This is a color resource id, not a color value: ResourceUtils.getColor resolves
                // it for the text spans, and the id itself is handed to the drawable tinting.
                int labelColor = R.color.color_ff6000;
                for (MentionSpan span : richText.attrs) {
                    // Type 0 marks a mention. The whole "@name", including the '@', is clickable
                    // and colored.
                    if (span.type == 0) {
                        editText.setSpan(new ClickSpan(v -> dispatchUserClick(userClickListener, span, v)),
                                span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(labelColor)),
                                span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // For a topic range, the leading '#' is drawn as a tinted icon with empty
                        // text, the rest is bold and colored, and the click covers the whole
                        // range. For "#fun" at 0..4, the icon covers 0..1 and the style covers
                        // 1..4.
                        Drawable icon = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_tag, labelColor);
                        // A Drawable with no bounds would draw at zero size inside the span.
                        icon.setBounds(0, 0, iconSizePx, iconSizePx);
                        editText.setSpan(new IconSpan(icon, ""), span.startIndex, span.startIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        editText.setSpan(new StyleSpan(Typeface.BOLD), span.startIndex + 1, span.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        editText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(labelColor)), span.startIndex + 1,
                                span.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        editText.setSpan(new ClickSpan(v -> dispatchTagClick(tagClickListener, richText, span, v)),
                                span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                return editText;
            }
        }
    }

    private static void dispatchUserClick(AtUserClickListener userClickListener, MentionSpan span, View v) {
        if (userClickListener != null) {
            userClickListener.onClick(span.userInfo);
        }

    }

    private static void dispatchTagClick(HashTagClickListener tagClickListener, RichText richText, MentionSpan span, View v) {
        if (tagClickListener != null) {
            // Passes the topic without its leading character; for the range 0..4 over "#fun hi
            // @Ann " this is "fun".
            tagClickListener.onClick(richText.text.substring(span.startIndex + 1, span.endIndex));
        }

    }
}
