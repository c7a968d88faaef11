package com.dalrario.kwik.music;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads lyrics in the lrc format: "[mm:ss.xx]text" lines (a line may carry several times), and
 * the tags ti (title), ar (artist), by (producer), offset (ms) and length (mm:ss, the duration).
 * Lines come out ordered by their start (ms); other lines are skipped.
 */
public class LyricsParser {
  private static final Pattern TAG = Pattern.compile("^\\[([^\\]]*)\\]");
  private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?");

  public Lyrics parse(String text) {
    Lyrics lyrics = new Lyrics();
    for (String raw : text.split("\\r?\\n")) {
      String line = raw.trim();
      List<Integer> starts = new ArrayList<>();
      Matcher tag;
      while ((tag = TAG.matcher(line)).find()) {
        String content = tag.group(1);
        line = line.substring(tag.end());
        Matcher time = TIME.matcher(content);
        if (time.matches()) {
          starts.add(toMillis(time));
        } else {
          readTag(lyrics, content);
        }
      }
      for (int start : starts) {
        LyricsLine lyricsLine = new LyricsLine();
        lyricsLine.start = start;
        lyricsLine.text = line.trim();
        lyrics.lines.add(lyricsLine);
      }
    }
    Collections.sort(lyrics.lines, (a, b) -> Integer.compare(a.start, b.start));
    return lyrics;
  }

  private static int toMillis(Matcher time) {
    String fraction = time.group(3) == null ? "0" : time.group(3);
    // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms.
    int millis = Integer.parseInt(fraction) * (int) Math.pow(10, 3 - fraction.length());
    return (Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2))) * 1000 + millis;
  }

  private static void readTag(Lyrics lyrics, String content) {
    int colon = content.indexOf(':');
    if (colon < 0) {
      return;
    }
    String key = content.substring(0, colon).trim();
    String value = content.substring(colon + 1).trim();
    try {
      switch (key) {
        case "ti":
          lyrics.title = value;
          break;
        case "ar":
          lyrics.artist = value;
          break;
        case "by":
          lyrics.producer = value;
          break;
        case "offset":
          lyrics.offset = Integer.parseInt(value);
          break;
        case "length":
          Matcher time = TIME.matcher(value);
          if (time.matches()) {
            lyrics.duration = toMillis(time);
          }
          break;
        default:
          break;
      }
    } catch (NumberFormatException e) {
      // A tag that can't be read is skipped.
    }
  }
}
