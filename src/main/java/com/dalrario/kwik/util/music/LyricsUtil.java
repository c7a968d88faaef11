/*
 * Prepares lyric lines for display: sliceLyrics keeps only the lines relevant to a recorded span,
 * and wrapLyrics splits lines wider than a pixel width. sliceLyrics works on a copy made with the
 * Lyrics copy constructor and looks up each line's neighbour in the original list. wrapLyrics
 * edits the given list and its lines in place.
 */
package com.dalrario.kwik.util.music;

import android.graphics.Paint;
import android.text.TextUtils;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LyricsUtil {
    public static Lyrics sliceLyrics(Lyrics lyrics, long shootOffset, long shootDuration) {
        if (lyrics == null || lyrics.lines.isEmpty()) {
            return lyrics;
        }
        Lyrics result = new Lyrics(lyrics);
        Iterator<LyricsLine> iterator = result.lines.iterator();
        while (iterator.hasNext()) {
            LyricsLine line = iterator.next();
            // A line is kept if it starts no later than offset plus duration and the next original
            // line starts after the offset. For example, with lines at 0, 5000 and 9000, offset
            // 6000 and duration 2000 (end 8000): 0 is dropped because the next line starts at
            // 5000, which is not after 6000; 5000 is kept as the line still showing at 6000; 9000
            // is dropped because it starts after 8000.
            if (line.start > shootOffset + shootDuration) {
                iterator.remove();
            } else {
                // indexOf searches the original list, so the copy must hold the same or equal
                // LyricsLine objects for the neighbour lookup to work.
                int i = lyrics.lines.indexOf(line);
                if (i < lyrics.lines.size() - 1 && lyrics.lines.get(i + 1).start <= shootOffset) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    public static void wrapLyrics(List<LyricsLine> items, Paint paint, int width) {
        for (int i = 0; i < items.size(); i++) {
            LyricsLine item = items.get(i);
            int index;
            // index shrinks from the full length until the measured prefix fits the width. If it
            // reaches 0, not even one character fits, and the line is left as it is.
            for (index = item.text.length(); index > 0 && (int) paint.measureText(item.text, 0, index) > width; index--);
            if (index > 0 && index != item.text.length()) {
                String newLine = item.text.substring(index, item.text.length()).trim();
                if (!TextUtils.isEmpty(newLine)) {
                    LyricsLine newLyricsLine = new LyricsLine();
                    newLyricsLine.start = item.start;
                    newLyricsLine.text = newLine;
                    newLyricsLine.meta = new ArrayList<>();

                    // meta is indexed per character: entries from index onward move, in order, to
                    // the new line, and positions past the end of meta are skipped.
                    for (int metaIndex = item.text.length() - 1; metaIndex >= index; metaIndex--) {
                        if (item.meta.size() > metaIndex) {
                            newLyricsLine.meta.add(0, item.meta.remove(metaIndex));
                        }
                    }
                    item.text = item.text.substring(0, index);
                    // Inserting at i + 1 makes the next loop pass measure the new line, so a very
                    // long line is split again until every piece fits.
                    items.add(i + 1, newLyricsLine);
                }
            }
        }
    }
}
