/*
 * Holds one recording as a mutable value object that fromJson builds from a server JSON object.
 * fromJson reads the nested song object and the optional profile, profile_duet and repost objects,
 * fills in defaults for optional keys, and passes everything to the full constructor. When a
 * Repost is attached, the getters and setters for description, like flag, like count and privacy
 * go to that Repost instead of this object's own fields. The Original variants always use this
 * object's fields. updateLike and updateOriginalLike keep a like flag and its count in step, and
 * getPreviewVideoUrl chooses which video URL to play as a preview.
 */
package com.cylatro.entity;

import com.cylatro.helper.SingModeEnum;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Recording implements Serializable{
	
	public static enum Visibility {
		PUBLIC, PRIVATE, ALL
	}
	
	public Long id;
	public String title;
	public String artist;
	public String shareUrl;
	public String videoUrl;
	public String audioUrl;
	public String previewImg;
	public String ownerId;
	public Double duration;
	public Integer effectType;
	public String description;
	/**
	 * Null unless this recording is a repost; isRepost tests exactly this, and a non-null value
	 * redirects description, likes, like flag and privacy reads and writes to the Repost.
	 */
	public Repost repost;
	public Boolean isProcessing;
	public String created;
	public Boolean isLike;
	/**
	 * This object's own privacy flag; isPrivate() returns the repost's flag instead when a repost
	 * is attached, while isOriginalPrivate() always reads this field.
	 */
	public Boolean is_private;
	public Integer views;
	public Integer songId;
	public Integer likes;
	public Double initPreview;
	public Integer partSong;
	/**
	 * Compared with the value of SingModeEnum.DUET in isDuetRecording; fromJson sets it to 1 when
	 * type_record is missing or JSON null.
	 */
	public Integer typeRecord;
	public Double timeBegin;
	public String duetProfileID;
	public String previewPhoto;
	public String previewVideo;
	/**
	 * Primitive, so it is 0 unless set by the full constructor, setShares or addShare.
	 */
	public long shares;
	
	/**
	 * Parses one recording. It throws JSONException when song, or any key read with a get method,
	 * is missing or of the wrong type: id, record_video, record_audio, preview_img, duration,
	 * created, views, likes, is_like, init_preview, description, and the song's name, artist_name
	 * and id. Keys read behind has/isNull checks or with opt methods fall back to defaults
	 * instead; for example, no part_song gives 0 and no type_record gives 1.
	 */
	public static Recording fromJson(JSONObject jsonObject) throws JSONException {
		JSONObject song = jsonObject.getJSONObject("song");
        JSONObject profile = jsonObject.optJSONObject("profile");
        JSONObject profile2 = jsonObject.optJSONObject("profile_duet");
        // The owner and duet partner ids become an empty string when their profile object is
        // absent or is not an object.
        String ownerId = profile != null ? profile.optString("id", "") : "";
        String preview = jsonObject.optString("preview_photo");
        
        preview = preview != null ? preview : "";
        
        // Each check needs both has and isNull, because a key present with JSON null would make
        // getInt or getBoolean throw; with both checks such a key gets the default too.
        int partSong = jsonObject.has("part_song") && !jsonObject.isNull("part_song") ? jsonObject.getInt("part_song") : 0;
        double timeBegin = jsonObject.has("time_begin") && !jsonObject.isNull("time_begin") ? jsonObject.getDouble("time_begin") : 0.0;
        boolean isPrivate = jsonObject.has("is_private") && !jsonObject.isNull("is_private") ? jsonObject.getBoolean("is_private") : false;
        int typeRecord = jsonObject.has("type_record") && !jsonObject.isNull("type_record") ? jsonObject.getInt("type_record") : 1;
        boolean isProcessing = jsonObject.has("is_processing") && !jsonObject.isNull("is_processing") ? jsonObject.getBoolean("is_processing") : false;
        String duetProfileID = profile2 != null ? profile2.optString("id", "") : "";
        // Only the key's presence is checked here, not whether its value is JSON null.
        String shareUrl = jsonObject.has("share_url") ? jsonObject.getString("share_url") : "";

        // A repost key that is missing, null or not an object leaves repost null, so the recording
        // is then treated as not being a repost.
        Repost repost = jsonObject.has("repost") ? jsonObject.optJSONObject("repost") != null ? Repost.fromJson(jsonObject.optJSONObject("repost")) : null : null;

        String previewVideo = jsonObject.optString("preview_video", "");
        long shares = jsonObject.optLong("shares", 0);

        // effectType is always 0 when built from JSON, and title and artist come from the nested
        // song object, not from the top level.
        return new Recording(
                jsonObject.getLong("id"),
                song.getString("name"),
                song.getString("artist_name"),
                shareUrl,
                jsonObject.getString("record_video"),
                jsonObject.getString("record_audio"),
                jsonObject.getString("preview_img"),
                jsonObject.getDouble("duration"),
                0, // valor por defecto para effectType
                isProcessing,
                jsonObject.getString("created"),
                isPrivate,
                jsonObject.getInt("views"),
                song.getInt("id"), // songId
                jsonObject.getInt("likes"),
                jsonObject.getBoolean("is_like"),
                jsonObject.getDouble("init_preview"),
                jsonObject.getString("description"),
                partSong,
                typeRecord,
                timeBegin,
                duetProfileID,
                preview,
                repost, // repost
                previewVideo,
                ownerId,
                shares
        );
    }

    public Recording() {
    }
    
    /**
     * Leaves repost, previewVideo and ownerId null and shares at 0; fromJson uses the longer
     * overload below to set those as well.
     */
    public Recording(Long id, String title, String artist, String shareUrl, String videoUrl,
                      String audioUrl, String previewImg, Double duration, Integer effectType,
                      Boolean isProcessing, String created, Boolean is_private, Integer views,
                      Integer songId, Integer likes, Boolean isLike, Double initPreview,
                      String description, Integer partSong, Integer typeRecord,
                      Double timeBegin, String duetProfileID, String previewPhoto) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.shareUrl = shareUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.previewImg = previewImg;
        this.duration = duration;
        this.effectType = effectType;
        this.isProcessing = isProcessing;
        this.created = created;
        this.is_private = is_private;
        this.views = views;
        this.songId = songId;
        this.likes = likes;
        this.isLike = isLike;
        this.initPreview = initPreview;
        this.description = description;
        this.partSong = partSong;
        this.typeRecord = typeRecord;
        this.timeBegin = timeBegin;
        this.duetProfileID = duetProfileID;
        this.previewPhoto = previewPhoto;
    }


    /**
     * Sets the shared fields through the shorter constructor first, then sets repost,
     * previewVideo, ownerId and shares.
     */
    public Recording(Long id, String title, String artist, String shareUrl, String videoUrl, String audioUrl, String previewImg, Double duration, Integer effectType, Boolean isProcessing,
                     String created, Boolean isPrivate, Integer views, Integer songId, Integer likes, Boolean isLike, Double initPreview, String description, Integer partSong,
                     Integer typeRecord,
                     Double timeBegin,
                     String duetProfileID,
                     String previewPhoto,
                     Repost repost,
                     String previewVideo,
                     String ownerId, long shares) {
        this(id, title, artist, shareUrl, videoUrl, audioUrl, previewImg, duration, effectType, isProcessing, created, isPrivate, views, songId, likes, isLike, initPreview, description, partSong, typeRecord, timeBegin, duetProfileID, previewPhoto);
        this.repost = repost;
        this.previewVideo = previewVideo;
        this.ownerId = ownerId;
        this.shares = shares;
    }

    /**
     * Este método agrega una unidad.
     * */
    public void addShare() {
        shares++;
    }

	public String getArtist() {
		return artist;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getCreated() {
		return created;
	}

	public String getDescription() {
		// Reads through to the repost when one is attached; getOriginalDescription always returns
		// this object's own text.
		return isRepost() ? repost.getDescription() : description;
	}

	public String getDuetProfileID() {return duetProfileID;}

	public Double getDuration() {
		return duration;
	}

	public Integer getEffectType() {
		return effectType;
	}

	public Long getId() {
		return id;
	}

	public Double getInitPreview() {
		return initPreview;
	}

	public Boolean getLike() {
		// getLike, getLikes and isPrivate follow the same rule as getDescription: the repost's
		// value if one is attached, otherwise this object's own field.
		return isRepost() ? repost.isLiked() : isLike;
	}

	public Integer getLikes() {
		return isRepost() ? repost.getLikes() : likes;
	}

    public String getOriginalDescription() {
        return description;
    }

    public Boolean getOriginalLiked() {
        return isLike;
    }

    public Integer getOriginalLikes() {
        return likes;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public Integer getPartSong() {
		return partSong;
	}

	public String getPreviewImg() {
		return previewImg;
	}

	public String getPreviewPhoto() {
		return previewPhoto;
	}

	public String getPreviewVideo() {
		return previewVideo;
	}

	public String getPreviewVideoUrl() {
		// Falls back to videoUrl when previewVideo is null, empty or the literal text null. For
		// example, previewVideo "null" returns videoUrl, and previewVideo "p.mp4" returns "p.mp4".
		return previewVideo == null || previewVideo.isEmpty() || previewVideo.equals("null") ? videoUrl : previewVideo;
	}

	public Boolean getProcessing() {
		return isProcessing;
	}

	public Repost getRepost() {
		return repost;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getShares() {
		return shares;
	}

	public Integer getSongId() {
		return songId;
	}

	public Double getTimeBegin() {
		return timeBegin;
	}

	public String getTitle() {
		return title;
	}

	public Integer getTypeRecord() {
		return typeRecord;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public Integer getViews() {
		return views;
	}

	public boolean isDuetRecording() {
		// True when typeRecord equals the value of SingModeEnum.DUET.
		return this.typeRecord == SingModeEnum.DUET.getValue();
	}

	public Boolean isOriginalPrivate() {
		return is_private;
	}

	public Boolean isPrivate() {
		return isRepost() ? repost.isPrivate() : is_private;
	}

	public boolean isRepost() {
		return repost != null;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDescription(String description) {
		// The setters for description, like flag, likes and privacy write to the repost when one
		// is attached, mirroring the getters, so a read after a write sees the new value; the
		// Original setters bypass the repost.
		if (this.isRepost()) {
			this.repost.setDescription(description);
		} else {
			this.description = description;
		}
	}

	public void setDuetProfileID(String duetProfileID) {
		this.duetProfileID = duetProfileID;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public void setEffectType(Integer effectType) {
		this.effectType = effectType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInitPreview(Double initPreview) {
		this.initPreview = initPreview;
	}

	public void setLike(Boolean liked) {
		if (this.isRepost()) {
			this.repost.setLiked(liked);
		} else {
			setOriginalLiked(liked);
		}
	}

	public void setLikes(Integer likes) {
		if (this.isRepost()) {
			this.repost.setLikes(likes);
		} else {
			setOriginalLikes(likes);
		}
	}

    public void setOriginalDescription(String description) {
        this.description = description;
    }

    public void setOriginalLiked(boolean liked) {
        this.isLike = liked;
    }

    public void setOriginalLikes(Integer likes) {
        this.likes = likes;
	}

	public void setPartSong(Integer partSong) {
		this.partSong = partSong;
	}

	public void setPreviewImg(String previewImg) {
		this.previewImg = previewImg;
	}

	public void setPreviewPhoto(String previewPhoto) {
		this.previewPhoto = previewPhoto;
	}

	public void setPreviewVideo(String previewVideo) {
		this.previewVideo = previewVideo;
	}

	public void setProcessing(Boolean isProcessing) {
		this.isProcessing = isProcessing;
	}

	public void setRepost(Repost repost) {
		this.repost = repost;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShares(long shares) {
		this.shares = shares;
	}

	public void setSongId(Integer songId) {
		this.songId = songId;
	}

	public void setTimeBegin(Double timeBegin) {
		this.timeBegin = timeBegin;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeRecord(Integer typeRecord) {
		this.typeRecord = typeRecord;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setViews(Integer views) {
		this.views = views;
	}

    /**
     * Despite the is prefix this is a setter; it always writes this object's own privacy flag and
     * ignores any repost.
     */
    public void isOriginalPrivate(Boolean is_private) {
        this.is_private = is_private;
    }

    /**
     * Setter overload of isPrivate(): writes to the repost when one is attached, otherwise to
     * is_private.
     */
    public void isPrivate(Boolean is_private) {
        if (this.isRepost()) {
            this.repost.setPrivate(is_private);
        } else {
            this.is_private = is_private;
        }
    }

    /**
     * Sets the effective like flag and moves the effective count by one in the same direction,
     * with both going to the repost when one is attached. Calling it with the current state
     * changes nothing, so repeated calls cannot count twice. Example: with likes 10 and not liked,
     * updateLike(true) gives 11 and liked, and a second updateLike(true) leaves 11. The current
     * flag and count are unboxed, so both must be non-null.
     */
    public void updateLike(boolean isLiked) {
		if (isLiked == getLike()) {
			return;
		}

		if (isLiked) {
			setLikes(getLikes() + 1);
		} else {
			setLikes(getLikes() - 1);
		}

		setLike(isLiked);
	}

    /**
     * Does the same on this object's own isLike and likes, even when a repost is attached.
     * Example: with likes 3 and liked, updateOriginalLike(false) gives 2 and not liked.
     */
    public void updateOriginalLike(boolean isLiked) {
        if (isLiked == isLike) {
            return;
        }

        if (isLiked) {
            likes = likes + 1;
        } else {
            likes = likes - 1;
        }

        isLike = isLiked;
    }
}
