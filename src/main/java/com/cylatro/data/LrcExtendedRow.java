package com.cylatro.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One timed line of the lyrics: "[mm:ss.xx]text". A duet line names its part after the time,
 * "[mm:ss.xx][1]text" or "[2]", and "[0]" for both singers; a line without one belongs to both.
 * Tags without a time ([ti:..], [ar:..]) and untimed text give no row.
 */
public class LrcExtendedRow implements Comparable<LrcExtendedRow> {

    private static final Pattern LINE = Pattern.compile("^\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\](?:\\[([012])\\])?(.*)$");

    /** Both singers sing the line. */
    public static final int PART_BOTH = 0;

    private final long startTime;
    private final String content;
    private final int part;

    public LrcExtendedRow(long startTime, String content, int part) {
        this.startTime = startTime;
        this.content = content;
        this.part = part;
    }

    /**
     * @param offset added to the line's time, in milliseconds
     * @param first  true while no row has been made: the line may still start with the file's BOM
     */
    public static LrcExtendedRow createRow(String line, long offset, boolean first) {
        if (line == null) return null;
        if (first && line.startsWith("\uFEFF")) line = line.substring(1);
        Matcher m = LINE.matcher(line.trim());
        if (!m.matches()) return null;
        long millis = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
        String fraction = m.group(3);
        if (fraction != null) {
            millis += Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
        }
        int part = m.group(4) == null ? PART_BOTH : Integer.parseInt(m.group(4));
        return new LrcExtendedRow(millis + offset, m.group(5).trim(), part);
    }

    public long getStartTime() {
        return startTime;
    }

    public String getContent() {
        return content;
    }

    public int getPart() {
        return part;
    }

    @Override
    public int compareTo(LrcExtendedRow other) {
        return Long.compare(startTime, other.startTime);
    }
}
