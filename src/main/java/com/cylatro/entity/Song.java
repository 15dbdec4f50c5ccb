/*
 * Holds a song's catalogue data and media URLs, built by fromJson from a server JSON object or by
 * fromJsonArray from a JSON array. fromJson requires only id, video and name. Every other key gets
 * a default or null when it is missing or JSON null, and all values go through the full
 * constructor. The getters marked @Override belong to ISendableSong, which Top_Songs also
 * implements, so callers can handle either type through that interface.
 */
package com.cylatro.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Song implements Serializable, ISendableSong{

	public Long id;
	public String video;
	public String name;
	public String artist;
	public Integer initial_second;
	public String video_buffer;
	public Integer like;
	public Date reciente;
	public Integer voice;
	/**
	 * Defaults to true for objects built with the no-argument or id-only constructor; fromJson and
	 * the full constructors overwrite it.
	 */
	public Boolean is_karaoke = true;
	public String mp3;
	public String lrc;

	/**
	 * fromJson fills this from the new_lrc key, not from a key named duet_lrc.
	 */
	public String duet_lrc;

	public Boolean is_vip;
	/**
	 * Holds the tones JSON object serialized to a string, or null when it is absent.
	 */
	public String tones;
	public String videoVoice;
	public String previewAudio;
	public String aac;

	public Song(){

	}

	public Song(Long id){
		this.id = id;
	}

	public Song(Long id, String video, String name, String artist, Integer initial_second, String video_buffer, Integer like, Date reciente, Integer voice, Boolean is_karaoke, String mp3, String lrc, Boolean is_vip, String tones, String videoVoice, String duet_lrc, String previewAudio, String aac){
		this.id = id;
		this.video = video;
		this.name = name;
		this.artist = artist;
		this.initial_second = initial_second;
		this.video_buffer = video_buffer;
		this.like = like;
		this.reciente = reciente;
		this.voice = voice;
		this.is_karaoke = is_karaoke;
		this.mp3 = mp3;
		this.lrc = lrc;
		this.is_vip = is_vip;
		this.tones = tones;
		this.videoVoice = videoVoice;
		this.duet_lrc = duet_lrc;
		this.previewAudio = previewAudio;
		this.aac = aac;
	}

	/**
	 * Same as the full constructor, with previewAudio set to an empty string.
	 */
	public Song(Long id, String video, String name, String artist, Integer initial_second, String video_buffer, Integer like, Date reciente, Integer voice, Boolean is_karaoke, String mp3, String lrc, Boolean is_vip, String tones, String videoVoice, String duet_lrc, String aac){
		this(id, video, name, artist, initial_second, video_buffer, like, reciente, voice, is_karaoke, mp3, lrc, is_vip, tones, videoVoice, duet_lrc, "", aac);
	}

	/**
	 * Throws JSONException when id, video or name is missing or of the wrong type, or when tones
	 * is present but is not an object. Other keys are read only when has is true and isNull is
	 * false, so JSON null falls back the same way as a missing key. The fallbacks are 0 for
	 * numbers, true for is_karaoke and false for is_vip. lrc, new_lrc, mp3 and aac fall back to an
	 * empty string, and video_buffer, tones and video_voice fall back to null.
	 */
	public static Song fromJson(JSONObject jsonObject) throws JSONException {
		int voice = jsonObject.has("voice") && !jsonObject.isNull("voice") ? jsonObject.getInt("voice") : 0;
		boolean isKaraoke = jsonObject.has("is_karaoke") && !jsonObject.isNull("is_karaoke") ? jsonObject.getBoolean("is_karaoke") : true;
		boolean isVip = jsonObject.has("is_vip") && !jsonObject.isNull("is_vip") ? jsonObject.getBoolean("is_vip") : false;
		String lrc = jsonObject.has("lrc") && !jsonObject.isNull("lrc") ? jsonObject.getString("lrc") : "";
		String duet_lrc = jsonObject.has("new_lrc") && !jsonObject.isNull("new_lrc") ? jsonObject.getString("new_lrc") : "";
		String mp3 = jsonObject.has("mp3") && !jsonObject.isNull("mp3") ? jsonObject.getString("mp3") : "";
		int initial_second = jsonObject.has("initial_second") && !jsonObject.isNull("initial_second") ? jsonObject.getInt("initial_second") : 0;
		String video_buffer = jsonObject.has("video_buffer") && !jsonObject.isNull("video_buffer") ? jsonObject.getString("video_buffer") : null;
		int like = jsonObject.has("like") && !jsonObject.isNull("like") ? jsonObject.getInt("like") : 0;
		String tones = jsonObject.has("tones") && !jsonObject.isNull("tones") ? jsonObject.getJSONObject("tones").toString() : null;
		// Example: {artist: A} gives A, {artist: A, artist_name: B} gives B, and an object with
		// neither key gives null.
		String artist = jsonObject.has("artist") && !jsonObject.isNull("artist") ? jsonObject.getString("artist") : null;
		// "artist_name" tiene prioridad sobre "artist"
		String artistName = jsonObject.has("artist_name") && !jsonObject.isNull("artist_name") ? jsonObject.getString("artist_name") : artist;
		String videoVoice = jsonObject.has("video_voice") && !jsonObject.isNull("video_voice") ? jsonObject.getString("video_voice") : null;
		// optString returns an empty string rather than null when pista_mp3 is missing.
		String previewAudio = jsonObject.optString("pista_mp3");
		String aac = jsonObject.has("aac") && !jsonObject.isNull("aac") ? jsonObject.getString("aac") : "";

		// reciente is never set from JSON; it stays null until setReciente is called.
		return new Song(
				jsonObject.getLong("id"),
				jsonObject.getString("video"),
				jsonObject.getString("name"),
				artistName,
				initial_second,
				video_buffer,
				like,
				null, // reciente
				voice,
				isKaraoke,
				mp3,
				lrc,
				isVip,
				tones,
				videoVoice,
				duet_lrc,
				previewAudio,
				aac
		);
	}

	/**
	 * Parses the elements in order into a list presized to the array length. One bad element
	 * throws and no partial list is returned, and an empty array gives an empty list.
	 */
	public static ArrayList<Song> fromJsonArray(JSONArray array) throws JSONException {
		ArrayList<Song> songsArray = new ArrayList<>(array.length());

		for (int index = 0; index < array.length(); index++) {
			JSONObject jsonObject = array.getJSONObject(index);

			songsArray.add(Song.fromJson(jsonObject));
		}

		return songsArray;
	}

	@Override
	public String getAac() {
		return aac;
	}

	public String getArtist() {
		return artist;
	}

	public String getDuet_lrc() {
		return duet_lrc;
	}

	public Long getId() {
		return id;
	}

	public Integer getInitial_second() {
		return initial_second;
	}

	public Boolean getIs_karaoke() {
		return is_karaoke;
	}

	public Boolean getIs_vip() {
		return is_vip;
	}

	public Integer getLike() {
		return like;
	}

	public String getLrc() {
		return lrc;
	}

	public String getMp3() {
		return mp3;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPreviewAudio() {
		return previewAudio;
	}

	public Date getReciente() {
		return reciente;
	}

	public String getTones() {
		return tones;
	}

	public String getVideo() {
		return video;
	}

	@Override
	public String getVideoVoice() {
		return videoVoice;
	}

	@Override
	public String getVideo_buffer() {
		return video_buffer;
	}

	public Integer getVoice() {
		return voice;
	}

	public void setAac(String aac) {
		this.aac = aac;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setDuet_lrc(String duet_lrc) {
		this.duet_lrc = duet_lrc;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInitial_second(Integer initial_second) {
		this.initial_second = initial_second;
	}

	public void setIs_karaoke(Boolean is_karaoke) {
		this.is_karaoke = is_karaoke;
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

	public void setReciente(Date reciente) {
		this.reciente = reciente;
	}

	public void setTones(String tones) {
		this.tones = tones;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideoVoice(String videoVoice) {
		this.videoVoice = videoVoice;
	}

	public void setVideo_buffer(String video_buffer) {
		this.video_buffer = video_buffer;
	}

	public void setVoice(Integer voice) {
		this.voice = voice;
	}
}
