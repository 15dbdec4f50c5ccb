/*
 * Serializable contract for a song's fields: getters for ids, media paths, lyrics and flags, plus
 * one setter. Implementations can therefore be passed anywhere Java serialization is used.
 */
package com.cylatro.entity;

import java.io.Serializable;

/**
 * A class hold entity interface for Song
 */
public interface ISendableSong extends Serializable {
    Long getId();

    String getAac();

    String getArtist();

    String getDuet_lrc();

    Boolean getIs_karaoke();

    String getLrc();

    String getMp3();

    String getName();

    Integer getLike();

    Integer getVoice();

    String getVideo();

    String getVideoVoice();

    Boolean getIs_vip();

    String getTones();

    String getPreviewAudio();

    /**
     * The only mutator in the contract; every other member is a getter.
     */
    void setLike(Integer val);

    String getVideo_buffer();
}
