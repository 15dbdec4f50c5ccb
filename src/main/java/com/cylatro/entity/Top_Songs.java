/*
 * Holds a song entry from a top-songs list, built from JSON by fromJson or fromJsonArray, and
 * offers the same ISendableSong view as Song. Unlike Song, it stores no karaoke flag, voice, video
 * voice or video buffer, so those getters return fixed values. It also adds a sing_song value read
 * from JSON.
 */
package com.cylatro.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")

public class Top_Songs implements Serializable, ISendableSong{

	public Long id;
	public String video;
	public String name;
	public String artist_name;
	public Integer sing_song;
	public Integer like;
	public String lrc;

	public String duet_lrc;
	public String mp3;
	public Boolean is_vip;
	public String tones;
	public String previewAudio;
	public String aac;

	public Top_Songs(){

	}

	public Top_Songs(Long id){
		this.id = id;
	}

	/**
	 * Throws JSONException when id, video, name, artist, like or tones is missing or of the wrong
	 * type; tones must be an object and is stored in its string form. Other keys fall back when
	 * missing or JSON null: false for is_vip, 0 for sing_song, and an empty string for lrc,
	 * new_lrc, mp3 and aac. pista_mp3 is read with optString.
	 */
	public static Top_Songs fromJson(JSONObject jsonObject) throws JSONException {
		boolean isVip = jsonObject.has("is_vip") && !jsonObject.isNull("is_vip") ? jsonObject.getBoolean("is_vip") : false;
		String lrc = jsonObject.has("lrc") && !jsonObject.isNull("lrc") ? jsonObject.getString("lrc") : "";
		String duetLrc = jsonObject.has("new_lrc") && !jsonObject.isNull("new_lrc") ? jsonObject.getString("new_lrc") : "";
		String mp3 = jsonObject.has("mp3") && !jsonObject.isNull("mp3") ? jsonObject.getString("mp3") : "";
		int singSong = jsonObject.has("sing_song") && !jsonObject.isNull("sing_song") ? jsonObject.getInt("sing_song") : 0;
		String previewAudio = jsonObject.optString("pista_mp3");
		String aac = jsonObject.has("aac") && !jsonObject.isNull("aac") ? jsonObject.getString("aac") : "";

		// The artist key goes into artist_name, unlike Song.fromJson, which prefers artist_name
		// and falls back to artist.
		return new Top_Songs(
				jsonObject.getLong("id"),
				jsonObject.getString("video"),
				jsonObject.getString("name"),
                jsonObject.getString("artist"),
				singSong,
				jsonObject.getInt("like"),
				lrc,
				duetLrc,
				mp3,
				isVip,
				jsonObject.getJSONObject("tones").toString(),
				previewAudio,
				aac
		);
	}

	/**
	 * Converts each element in order. An empty array gives an empty list, and any bad element
	 * aborts the whole call with JSONException.
	 */
	public static List<Top_Songs> fromJsonArray(JSONArray array) throws JSONException {
		List<Top_Songs> songs = new ArrayList<>(array.length());

		for (int index = 0; index < array.length(); index++) {
			JSONObject jsonObject = array.getJSONObject(index);
			Top_Songs song = fromJson(jsonObject);

			songs.add(song);
		}

		return songs;
	}

	public Top_Songs(Long id, String video, String name, String artist_name, Integer sing_song, Integer like, String lrc, String duet_lrc, String mp3, Boolean is_vip, String tones, String previewAudio, String aac){
		this.id = id;
		this.video = video;
		this.name = name;
		this.artist_name = artist_name;
		this.sing_song = sing_song;
		this.like = like;
		this.lrc = lrc;
		this.duet_lrc = duet_lrc;
		this.mp3 = mp3;
		this.is_vip = is_vip;
		this.tones = tones;
		this.previewAudio = previewAudio;
		this.aac = aac;
	}

	/**
	 * Delegates with previewAudio set to an empty string.
	 */
	public Top_Songs(Long id, String video, String name, String artist_name, Integer sing_song, Integer like, String lrc, String duet_lrc, String mp3, Boolean is_vip, String tones, String aac){
		this(id, video, name, artist_name, sing_song, like, lrc, duet_lrc, mp3, is_vip, tones, "", aac);
	}

	@Override
	public String getAac() {
		return aac;
	}

	/**
	 * getArtist and getArtist_name return the same field, so this type answers to the same artist
	 * getter name as Song.
	 */
	public String getArtist() {
		return artist_name;
	}

	public String getArtist_name() {
		return artist_name;
	}

	public String getDuet_lrc() {
		return duet_lrc;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Fixed values follow for data this type does not store: karaoke is always true, video voice
	 * and video buffer are null, and voice is 0. These match the defaults that Song.fromJson uses
	 * for the same missing keys.
	 */
	public Boolean getIs_karaoke() {
		return true;
	}

	public Boolean getIs_vip() {
		return is_vip;
	}

	public Integer getLike() {
		return like;
	}

	@Override
	public String getLrc() {
		return lrc;
	}

	public String getMp3() {
		return mp3;
	}

	public String getName() {
		return name;
	}

	public String getPreviewAudio() {
		return previewAudio;
	}

	public Integer getSing_song() {
		return sing_song;
	}

	public String getTones() {
		return tones;
	}

	public String getVideo() {
		return video;
	}

	@Override
	public String getVideoVoice() {
		return null;
	}

	@Override
	public String getVideo_buffer() {
		return null;
	}

	@Override
	public Integer getVoice() {
		return 0;
	}

	public void setAac(String aac) {
		this.aac = aac;
	}

	public void setArtist_name(String artist_name) {
		this.artist_name = artist_name;
	}

	public void setDuet_lrc(String duet_lrc) {
		this.duet_lrc = duet_lrc;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIs_vip(Boolean is_vip) {
		this.is_vip = is_vip;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreviewAudio(String previewAudio) {
		this.previewAudio = previewAudio;
	}

	public void setSing_song(Integer sing_song) {
		this.sing_song = sing_song;
	}

	public void setTones(String tones) {
		this.tones = tones;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
