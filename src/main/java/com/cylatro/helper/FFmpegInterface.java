/*
 * Walks numbered recording segments by index, comparing each file's real duration with the length
 * its slot in currentDurations allows, and writes the files to join into a list under auxDir.
 * mixAudio and mixVideo set the shared duration list and start at index 0 in syncFile.
 * continueStep sends a video segment that is too short to blackScreen, or records that it needs no
 * filler and moves on to the next index, with the last index ending in finishConcat. The step
 * methods share state through the public fields, so a mix call must set currentDurations before
 * any of them runs.
 */
package com.cylatro.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.cylatro.presentation.listeners.IMixPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FFmpegInterface{
    public Context context;
    public String audioPath;
    public IMixPlayer player;
    public File auxDir;
    public File recording;
    /**
     * Cumulative end times in milliseconds, one per segment; a segment's own length is its entry
     * minus the previous one, e.g. [4000, 9500] gives 4000 and 5500 ms.
     */
    public List<Long> currentDurations;
    /**
     * Set by syncFile to how far the last checked segment overran its slot, as HH:MM:SS.mmm.
     */
    public String tracksLengthDifferenceString;
    public boolean canceled = false;
    /**
     * Shortfall in ms of the first aux segment, stored by blackScreen at index 0; negative when
     * that file is longer than its slot.
     */
    public long initialDelay = 0;
    /**
     * Per index, the path of a black-screen filler to place before that segment, or an empty
     * string for none; finishConcat treats a missing key like an empty string.
     */
    public HashMap<Integer, String> indexToBlackScreen = new HashMap<>();

    public FFmpegInterface(Context context, String audioPath, File auxDir, IMixPlayer player){
        this.context = context;
        this.audioPath = audioPath;
        this.auxDir = auxDir;
        this.player = player;
    }

    //sync
    private void syncFile(String path, String extension, int index){
        long expectedDuration = currentDurations.get(index);
        // Segment files are path + extension at index 0 and path + index + extension after that,
        // e.g. rec.m4a, rec1.m4a, rec2.m4a.
        if(index != 0){
            path = path + index + extension;
            expectedDuration = expectedDuration - currentDurations.get(index-1);
        }else{
            path = path + extension;
        }
        long start = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            // A missing duration makes parseLong throw NumberFormatException, which is an
            // IllegalArgumentException, so it is caught too and start stays 0.
            start = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }finally {
            try { retriever.release(); } catch (IOException ignored) { }
        }
        // how much longer the track is than its expected segment, never negative
        long startIntervalMillisLong = start - expectedDuration;
        if(startIntervalMillisLong < 0) startIntervalMillisLong = 0;
        // Example: with [4000, 9500] at index 1 the slot is 5500 ms; a 6730 ms file leaves 1230
        // ms, i.e. 1 s and 230 ms, giving 00:00:01.230.
        final long startInterval = startIntervalMillisLong / 1000L;
        long hours = startInterval / 3600L;
        long mins  = (startInterval - hours * 3600) / 60L;
        long secs  = startInterval - hours * 3600 - mins*60;
        long msecs = startIntervalMillisLong - 1000L * startInterval;
        tracksLengthDifferenceString =  String.format("%02d",hours) + ":" +
                String.format("%02d",mins) + ":" +
                String.format("%02d",secs) + "." +
                String.format("%03d",msecs);
        String aux = extension.equals(".mp4") ? ".aac" : ".m4a";
    }

    public void mixAudio(String path, List<Long> durations){
        currentDurations = durations;
        String extension = ".m4a";
        syncFile(path, extension,0);
    }

    public void mixVideo(String path, List<Long> durations){
        currentDurations = durations;
        String extension = ".mp4";
        syncFile(path, extension,0);
    }

    private void blackScreen(String path, final String extension, final int index){
        // Works out the shortfall of a segment's aux file against its slot; aux files are path +
        // "aux" + extension, with the index inserted before the extension after index 0.
        long durationLong = currentDurations.get(index);
        String pathOutput = path + "aux";
        String finalOutput = pathOutput + "black";
        String auxPath;
        final String to;
        if(index != 0) {
            auxPath = path + "aux" + index + extension;
            to = finalOutput + index;
            durationLong = durationLong - currentDurations.get(index-1);
        }else{
            auxPath = path + "aux" + extension;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.fromFile(new File(auxPath)));
        // Nothing is caught here, so an unreadable file or one without duration metadata throws
        // out of the walk.
        long auxDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try { retriever.release(); } catch (IOException ignored) { }
        durationLong = durationLong - auxDuration;
        // Index 0 only records its shortfall as initialDelay and never gets filler, then goes on
        // to the next index or, if it is the only one, to finishConcat; later shortfalls of 50 ms
        // or less are skipped the same way.
        if(index == 0){
            initialDelay = durationLong;
            int nextInt = index + 1;
            if(nextInt != currentDurations.size()){
                syncFile(path, extension,index+1);
            }else{
                finishConcat(pathOutput, extension);
            }
        }else{
            if(durationLong <= 50){
                int nextInt = index + 1;
                if(nextInt != currentDurations.size()){
                    syncFile(path, extension,index+1);
                }else{
                    finishConcat(pathOutput, extension);
                }
            }else {
                // Formats the shortfall as MM:SS.mmm without hours, e.g. 2300 ms gives 00:02.300.
                long durationMillis = durationLong;
                long secs = durationMillis / 1000L;
                long mins = secs / 60L;
                secs = secs - mins*60L;
                long msecs = durationMillis - mins*60*1000L - 1000L * secs;
                final String time =  String.format("%02d",mins) + ":" +
                        String.format("%02d",secs) + "." +
                        String.format("%03d",msecs);
            }
        }
    }

    private void createSilenceFile(){
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String path = auxDir + "/silence.m4a";
    }

    private void addSilenceToFile(File file1, File file2){
        // Writes a two-line list, file1 then file2, to input.txt in auxDir, replacing any earlier
        // list; write errors are only printed.
        String path = auxDir + "/finalRecording.m4a";
        File list = new File(auxDir, "input.txt");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(list);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write("file " + file1.getAbsolutePath() + "\n");
            outputStreamWriter.write("file " + file2.getAbsolutePath() + "\n");
            outputStreamWriter.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String inputPath = list.getAbsolutePath();
    }

    //concat
    private void finishConcat(String path, final String extension){
        String outputPath;
        final File list = new File(auxDir, "lists.txt");
        // recording is set before the list is written, so it points at recording + extension even
        // when writing fails.
        this.recording = new File(auxDir, "recording" + extension);
        outputPath = recording.getAbsolutePath();
        String inputPath = list.getAbsolutePath();
        ArrayList<String> paths = new ArrayList<>();
        try (FileOutputStream out = new FileOutputStream(list);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out)) {
            String inputReplace;
            // For each index, a non-empty black-screen filler goes before its segment and any file
            // with duration 0 is left out; e.g. with filler only at index 1 the list reads segment
            // 0, filler 1, segment 1.
            for(int i = 0; i < currentDurations.size(); i++){
                inputReplace = (i == 0) ? path + extension : path + i + extension;
                String blackScreen = indexToBlackScreen.get(i);
                if(blackScreen != null && !blackScreen.equals("")){
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(context, Uri.fromFile(new File(blackScreen)));
                    if(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) != 0) {
                        outputStreamWriter.write("file " + blackScreen + "\n");
                        paths.add(blackScreen);
                    }
                    try { retriever.release(); } catch (IOException ignored) { }
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, Uri.fromFile(new File(inputReplace)));
                if(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) != 0) {
                    outputStreamWriter.write("file " + inputReplace + "\n");
                    paths.add(inputReplace);
                }
                try { retriever.release(); } catch (IOException ignored) { }
            }
            outputStreamWriter.close();
            out.flush();
            out.close();
        }catch (IOException e){
            e.printStackTrace();
            return;
        }
        if(extension.equals(".m4a")) {
            String aacPath = list.getAbsolutePath();
            String audioPath = recording.getAbsolutePath();
        } else {
            String videoPath = list.getAbsolutePath();
            outputPath = recording.getAbsolutePath();
        }
    }

    private void continueStep(String path, final int index, final String extension, final String fromPath){
        // True for the last segment, where the walk ends in finishConcat instead of checking
        // another segment.
        final boolean lastLoop = index + 1 == currentDurations.size();
        final int newIndex = index + 1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
        } catch (RuntimeException ex) {
            try (FileInputStream inputStream = new FileInputStream(new File(path))) {
                retriever.setDataSource(inputStream.getFD());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                ex.printStackTrace();
            }
        }
        String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Missing metadata counts as 0 ms, which for video is shorter than any positive slot and
        // so leads to blackScreen.
        long duration = Long.parseLong(durationString == null ? "0" : durationString);
        long previousDurationLong = currentDurations.get(index);
        long previousDuration = index != 0 ? previousDurationLong - currentDurations.get(index - 1) : previousDurationLong;
        try { retriever.release(); } catch (IOException ignored) { }

        // Only video segments shorter than their slot get filler; .m4a audio always takes the else
        // branch and records an empty entry.
        if (duration < previousDuration && !extension.equals(".m4a")) {
            blackScreen(fromPath,extension,index);
        } else {
            indexToBlackScreen.put(index, "");
            if (!lastLoop){
                syncFile(fromPath,extension,newIndex);
            } else {
                finishConcat(fromPath + "aux", extension);
            }
        }
    }

    public void cleanFiles(String[] filesToBeKept){
        // auxDir must exist as a directory, because listFiles returns null otherwise and the loop
        // would throw NullPointerException.
        File[] files = auxDir.listFiles();
        for(File file : files){
            String path = file.getAbsolutePath();

            boolean shouldDelete = true;
            for(String filePath : filesToBeKept){
                // Paths are compared as exact absolute strings, so filesToBeKept must hold
                // absolute paths; every other file in auxDir is deleted, and failed deletions are
                // ignored.
                if(path.equals(filePath)){
                    shouldDelete = false;
                    break;
                }
            }
            if(shouldDelete){
                file.delete();
            }
        }
    }

    public static void killRunning(){
    }
}
