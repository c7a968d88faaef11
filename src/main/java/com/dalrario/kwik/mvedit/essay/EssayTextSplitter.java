/*
 * Spreads the source texts over the items in order. A text that fits an item's maxLength fills
 * that item whole, and a longer one is cut with the rest carried into the following items. Items
 * left after the texts run out get an empty string, and a rest still left when the items end is
 * dropped.
 */
package com.dalrario.kwik.mvedit.essay;

import android.text.TextUtils;

import com.dalrario.kwik.mvedit.data.EssayTextSource;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public final class EssayTextSplitter {

    public static void splitEssayTexts(EssayTextSource source, List<MVEssayItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        List<String> saySourceTexts = source.texts;
        int saySourceIndex = 0;
        String rmain = null;
        for (int i = 0; i < items.size(); i++) {
            MVEssayItem item = items.get(i);
            // A new source text is taken only after the previous one, including any carried rest,
            // has been used up.
            if (TextUtils.isEmpty(rmain) &&
                    !CollectionUtils.isEmpty(saySourceTexts) &&
                    saySourceIndex < saySourceTexts.size()) {
                rmain = saySourceTexts.get(saySourceIndex);
            }
            if (!TextUtils.isEmpty(rmain)) {
                if (rmain.length() <= item.maxLength) {
                    item.text = rmain;
                    rmain = null;
                    saySourceIndex++;
                } else {
                    // Example: with rmain "Hello world again" and maxLength 8, the scan back from
                    // index 7 finds the space at index 5. The item gets "Hello " and "world again"
                    // carries on to the next item.
                    int index = findBreakIndex(rmain, item.maxLength);
                    item.text = rmain.substring(0, index);
                    rmain = rmain.substring(index);
                }
            } else {
                item.text = "";
            }
        }
    }

    /**
     * Returns the index just past the last space, comma, period, question mark or exclamation mark
     * within the first maxLength characters. When there is none it returns maxLength, which gives
     * a hard cut.
     */
    private static int findBreakIndex(String text, int maxLength) {
        for (int i = maxLength - 1; i >= 0; --i) {
            if (text.charAt(i) == ' ' || text.charAt(i) == ',' || text.charAt(i) == '.' ||
                    text.charAt(i) == '?' || text.charAt(i) == '!') {
                return i + 1;
            }
        }
        return maxLength;
    }
}
