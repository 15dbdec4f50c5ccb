/*
 * Mutable holder for the settings of one recording, shared through a lazily created static
 * instance. Every instance field is public and also has a getter and setter, so either route
 * changes the same shared object. clearData swaps in a fresh instance, and the next getInstance
 * call returns it with all fields at their defaults: 0, 0.0, false or null.
 */
package com.cylatro.helper;

import com.cylatro.entity.Effect;

public class RecordingData {

    public int songId;
    public String songName;
    public String video;
    public String track;
    public boolean reverseVideo;
    public String voice;
    public int recordingType;
    public Effect recordingEffect;
    public double totalDuration;
    public double cutTime;
    public double initCutSeconds;
    public double endCutSeconds;
    public int duetRecordingID;
    public int baseSync;
    public int delay;
    public int recordId;
    public double recordingTime;

    /**
     * Public and static, so it can be assigned from anywhere; getInstance creates a new object
     * only when this is null.
     */
    public static RecordingData INSTANCE;

    public static RecordingData getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new RecordingData();
        }

        return INSTANCE;
    }

    /**
     * Replaces the static instance rather than resetting this object's fields. A reference
     * obtained before the call still sees the old values, while getInstance returns the new, empty
     * one.
     */
    public void clearData() {
        INSTANCE = new RecordingData();
    }

    public double getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(double recordingTime) {
        this.recordingTime = recordingTime;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getBaseSync() {
        return baseSync;
    }

    public void setBaseSync(int baseSync) {
        this.baseSync = baseSync;
    }

    public int getDuetRecordingID() {
        return duetRecordingID;
    }

    public void setDuetRecordingID(int duetRecordingID) {
        this.duetRecordingID = duetRecordingID;
    }

    public double getCutTime() {
        return cutTime;
    }

    public void setCutTime(double cutTime) {
        this.cutTime = cutTime;
    }

    public double getInitCutSeconds() {
        return initCutSeconds;
    }

    public void setInitCutSeconds(double initCutSeconds) {
        this.initCutSeconds = initCutSeconds;
    }

    public double getEndCutSeconds() {
        return endCutSeconds;
    }

    public void setEndCutSeconds(double endCutSeconds) {
        this.endCutSeconds = endCutSeconds;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(double totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getRecordingType() {
        return recordingType;
    }

    public void setRecordingType(int recordingType) {
        this.recordingType = recordingType;
    }

    public Effect getRecordingEffect() {
        return recordingEffect;
    }

    public void setRecordingEffect(Effect recordingEffect) {
        this.recordingEffect = recordingEffect;
    }

    public boolean isReverseVideo() {
        return reverseVideo;
    }

    public void setReverseVideo(boolean reverseVideo) {
        this.reverseVideo = reverseVideo;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    /**
     * True only when video is non-null and has at least one character. null and "" both give
     * false, while " " gives true.
     */
    public boolean isVideo() {
        return (video != null && !video.isEmpty());
    }
}
