/*
 * Holds one track's metadata in public fields with matching accessors. The constructor turns a
 * null title, artist or sortKey into an empty string, because equals and compareByKey call methods
 * on them; it stores the other fields as passed. Equality ignores case on artist, sortKey and
 * title, while ordering compares sortKey with case.
 */
package com.obvanex.mahua.audio;

import java.io.File;
import java.util.Comparator;

public class SongInfo implements Comparable{
	private static final long serialVersionUID = 1L;
	public String title;
	public String sortKey;
	public String artist;
	public String album;
	public String url;
	
	public String cover;
	public String lyrics;
	public int index;
	
	private String extension = ".mp3";
	public long playedTime;
	public long addedTime;
	
	public String type;
	public String resourceId;
	public String category;
	
	public String extra;
	public String extra2;
	public String file;
	
	public SongInfo(String title, String artist, String album, String sortKey, String url, String cover, String lyrics, String file, String category, String resourceId, String type, String extra, String extra2) {
		super();
		this.title = title != null ? title : "";
		this.artist = artist != null ? artist : "";
		this.album = album;
		this.sortKey = sortKey != null ? sortKey : "";
		this.url = url;
		this.cover = cover;
		this.index = 0;
		this.lyrics = lyrics;
		this.file = file;
		this.category = category;
		this.resourceId = resourceId;
		this.type = type;
		this.extra = extra;
		this.extra2 = extra2;
		this.addedTime = 0;
		this.playedTime = 0;
		this.extension = ".mp3";
	}
	

	/**
	 * Returns null unless category, type and resourceId are all non-empty; category music, type
	 * song and resourceId 42 give music/song?42.
	 */
	public String getStreamPath(){
		if(category != null && category.length() > 0 && type != null && type.length() > 0 && resourceId != null && resourceId.length() > 0){
			return category+"/"+type+"?"+resourceId;
		}else{
			return null;
		}
	}
	
	
	/**
	 * Same format without the checks, so a null field appears as the text null, as in
	 * null/song?42.
	 */
	public String buildPath(){
		return category+"/"+type+"?"+resourceId;
	}

	/**
	 * obj must be a SongInfo, or the cast throws; Song and SONG match when artist and sortKey also
	 * match without regard to case.
	 */
	@Override
	public boolean equals(Object obj) {
		SongInfo song = (SongInfo) obj;
		return artist.equalsIgnoreCase(song.artist) && sortKey.equalsIgnoreCase(song.sortKey) && title.equalsIgnoreCase(song.getTitle());
	}
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Shared comparator that orders by sortKey, like compareTo.
	 */
	public static Comparator<SongInfo> COMPARATOR = new SongComparator();
	
	
	@Override
	public int compareTo(Object obj) {
		return compareByKey((SongInfo) obj);
	}
	
	
    /**
     * Case-sensitive String comparison, so sortKey B sorts before a because uppercase letters have
     * lower char values.
     */
    public int compareByKey(SongInfo another) {
    	return sortKey.compareTo(another.sortKey);
    }

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
	
	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}
	
	public File getLocalFile() {
		return null;
	}

	public void setLocalFile(File file) {
	}
}
