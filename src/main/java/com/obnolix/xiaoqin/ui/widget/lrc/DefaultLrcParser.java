/*
 * Singleton LRC parser. It splits the text into lines and peels the leading time tags off each
 * line one after another. It emits one LrcRow per tag, holding the remaining trimmed text, and
 * then sorts all rows by time.
 */
package com.obnolix.xiaoqin.ui.widget.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认歌词解析：一行可有多个 [mm:ss.xx] 时间标签；[ti:..] 等信息标签、无时间的行和空行跳过；按时间排序
 */
public class DefaultLrcParser implements ILrcParser {

    /**
     * Anchored at the start. Minutes are any number of digits, seconds one or two digits, and an
     * optional fraction follows "." or ":". Tags such as [ti:..] fail the digit requirement.
     */
    private static final Pattern TIME_TAG = Pattern.compile("^\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private static final DefaultLrcParser sInstance = new DefaultLrcParser();

    private DefaultLrcParser() {
    }

    public static DefaultLrcParser getIstance() {
        return sInstance;
    }

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (rawLrc == null) {
            return rows;
        }
        // Splits on \r\n, \n or a lone \r.
        for (String line : rawLrc.split("\\r?\\n|\\r")) {
            String rest = line.trim();
            List<Long> times = new ArrayList<>();
            Matcher m = TIME_TAG.matcher(rest);
            while (m.find()) {
                String fraction = m.group(3);
                long ms = 0;
                if (fraction != null) {
                    // .x 为十分之一秒，.xx 为百分之一秒，.xxx 为毫秒
                    ms = Long.parseLong(fraction);
                    for (int i = fraction.length(); i < 3; i++) {
                        ms *= 10;
                    }
                }
                // For example, "[01:02.5]" gives fraction 5, scaled to 500, then (1*60+2)*1000+500
                // = 62500 ms. A minute field too long for a long throws NumberFormatException out
                // of getLrcRows.
                times.add((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000 + ms);
                rest = rest.substring(m.end());
                // A fresh matcher on the remainder lets the ^ anchor match the next tag, as in
                // "[00:01.00][00:05.00]text".
                m = TIME_TAG.matcher(rest);
            }
            String content = rest.trim();
            // A line without any tag leaves times empty and adds no rows.
            for (int i = 0; i < times.size(); i++) {
                rows.add(new LrcRow(times.get(i), content));
            }
        }
        // Collections.sort is stable, so rows with equal times keep their order from the text.
        Collections.sort(rows);
        return rows;
    }
}
