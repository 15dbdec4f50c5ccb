/*
 * Parses LRC lyric text, from a file or a string, into LrcExtendedRow objects sorted by their
 * natural order. Both public overloads wrap their source in a BufferedReader and hand it to the
 * private overload. That overload reads line by line, passes each non-empty line to
 * LrcExtendedRow.createRow, keeps the non-null results, sorts them and closes the reader. Failures
 * come back as null or an empty list, not as exceptions.
 */
package com.cylatro.helper;

import com.cylatro.data.LrcExtendedRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtendedLrcBuilder {
    public static final String TAG = "DefaultLrcBuilder";

    /**
     * Gain extended row list from raw lrc text; returns null if reading fails.
     */
    private List<LrcExtendedRow> getLrcRows(BufferedReader reader, double timePatternFormat) {
        String line;
        List<LrcExtendedRow> rows = new ArrayList<>();
        try {
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    // The third argument is true only until the first row is accepted, so lines
                    // that createRow rejects do not clear it; the cast truncates the time format,
                    // so 1.9 arrives as 1.
                    LrcExtendedRow row = LrcExtendedRow.createRow(line, (long) timePatternFormat, rows.size() == 0);
                    if (row != null) {
                        rows.add(row);
                    }
                }
            }
            if (rows.size() > 0) {
                Collections.sort(rows);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * Gain extended row list from a raw lrc file.
     *
     * @param lrcPath              raw lrc file
     * @see #getLrcRows(String, double)
     */
    public List<LrcExtendedRow> getLrcRows(File lrcPath, double timePatternFormat) {
        // Stays empty if the file cannot be opened, so that case returns an empty list, while a
        // read failure inside the private overload returns null.
        List<LrcExtendedRow> rows = new ArrayList<>();
        try {
            InputStream in = new FileInputStream(lrcPath);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(inputStreamReader);
            rows = getLrcRows(br, timePatternFormat);
            // The private overload has already closed the BufferedReader, which closes the reader
            // and stream beneath it.
            in.close();
            inputStreamReader.close();
        }  catch (IOException e){
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Gain extended row list from raw lrc text.
     *
     * @param rawLrc               raw lrc file content
     */
    public List<LrcExtendedRow> getLrcRows(String rawLrc, double timePatternFormat) {
        if (rawLrc == null || rawLrc.length() == 0) {
            return null;
        }
        StringReader reader = new StringReader(rawLrc);
        BufferedReader br = new BufferedReader(reader);
        List<LrcExtendedRow> rows = getLrcRows(br, timePatternFormat);
        reader.close();
        return rows;
    }
}
