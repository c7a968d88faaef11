/*
 * Builds and shows the main text of a regular notice row in a ReadMoreTextView.
 * buildCommentSpannable produces the text from the notice index, and onBind caches it on the item
 * through setDescription, so later binds of the same item skip the build. Each bind also sets the
 * ellipsis and collapse spans and stores the text as a view tag.
 */
package com.dalrario.kwik.profile.notice.item;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.profile.span.BadgeSpan;
import com.dalrario.kwik.profile.span.TextBadgeSpan;
import com.dalrario.kwik.util.DateUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class NoticeCommentPresenter extends RecyclerPresenter<FeedComment> {
    /**
     * Reassigned from the row's comment_tv at every bind.
     */
    ReadMoreTextView commentTextView;

    @Override
    protected void onBind(FeedComment item, RecyclerFragmentHost host) {
        super.onBind(item, host);

        commentTextView = (ReadMoreTextView) findViewById(R.id.comment_tv);
        commentTextView.getTextPaint().setFakeBoldText(true);

        // A non-null description is shown as it is. Null means the text has not been built for
        // this item yet.
        CharSequence comment = item.getDescription();
        if (comment == null) {
            comment = buildCommentSpannable(item, commentTextView);
            item.setDescription(comment);
        }

        // Index 2 gets a plain "..." ellipsis and no collapse span. Others get arrow badges for
        // expand and collapse. These are set at every bind, so a recycled view does not keep them.
        if (item.getIndex() == 2) {
            commentTextView.setCustomEllipsisSpan(new ReadMoreTextView.a_2("..."));
            commentTextView.setCustomCollapseSpan(null);
        } else {
            commentTextView.setCustomEllipsisSpan(new TextBadgeSpan("...", R.drawable.universal_ic_arrow_down_normal));
            commentTextView.setCustomCollapseSpan(new BadgeSpan(R.drawable.universal_ic_arrow_up_normal));
        }

        // The shown text is also kept as the view's tag under R.id.content, for code that holds
        // the view.
        commentTextView.setTag(R.id.content, comment);
        commentTextView.setText(comment);
    }

    /**
     * Picks a string resource by index, then appends two spaces and the formatted timestamp in the
     * Theme_DurationText appearance. For example, index 2 yields the like_your_photo string, two
     * spaces, then the time.
     */
    private CharSequence buildCommentSpannable(final FeedComment item, ReadMoreTextView commentTextView) {
        // The attached comment's content fills the comment, reply, liked-comment and deleted
        // strings. It is null when there is no comment.
        String commentContent = (item.getComment() != null) ? item.getComment().content : null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The user name is used only by case 6, but getUser is read for every index.
        String name = item.getUser().getName();
        switch (item.getIndex()) {
            case 1:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.comment_your_photo, commentContent));
                break;
            case 2:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.like_your_photo));
                break;
            case 3:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.message_got));
                break;
            case 4:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.follower_got));
                break;
            case 5:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.reply_got, commentContent));
                break;
            case 6:
                // Case 6 uses the item's extra text as a template, and the first "{name}" marks
                // where the styled name goes. For example, with extra "Hi {name}!" and name "Ann",
                // nameStart is 3 and end is 6, giving "Hi Ann!" with spans on "Ann". Every
                // placeholder is replaced, but only the first gets spans.
                if (item.getExtra().contains("{name}")) {
                    spannableStringBuilder.clear();
                    int nameStart = item.getExtra().indexOf("{name}");
                    int end = name.length() + nameStart;
                    String tmp = item.getExtra();
                    if (nameStart >= 0) {
                        spannableStringBuilder.append(tmp.replace("{name}", name));
                        // The name range gets a color, bold and a 16dp size. INCLUSIVE_EXCLUSIVE
                        // extends the spans to text inserted at their start, not at their end.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_000000_alpha_87)), nameStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nameStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DimenUtils.dpToPx(16.0F)), nameStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.append(tmp);
                    }
                } else {
                    spannableStringBuilder.append(item.getExtra());
                }
                break;
            case 8:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.require_follow));
                break;
            case 9:
            // Indexes 9 and 11 share the at-notice string, filled with the feed owner's name.
            case 11:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.re_edit_at_notice, FeedHelper.getUserName(item.getFeed())));
                break;
            case 12:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.re_edit_notice, FeedHelper.getUserName(item.getFeed())));
                break;
            case 13:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.who_like_your_comment, commentContent));
                break;
            case 14:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.hot_comment_notice_to_photo_author));
                break;
            case 15:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.hot_comment_notice_to_author));
                break;
            case 16:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.notice_comment_delete, commentContent));
                break;
            // An index with no case shows the unknown string.
            default:
                spannableStringBuilder.append(ResourceUtils.getString(R.string.unknown));
                break;
        }
        spannableStringBuilder.append("  ");
        String timeText = DateUtil.formatTime(item.getTimestamp());
        SpannableString ssb = new SpannableString(timeText);
        // The appearance span covers the whole time text and nothing before it.
        ssb.setSpan(new TextAppearanceSpan(AppContext.get(), R.style.Theme_DurationText), 0, ssb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ssb);
        return spannableStringBuilder;
    }
}
