package com.obvanex.mahua.audio;

import java.util.Comparator;

class SongComparator implements Comparator {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		SongInfo s1 = (SongInfo) obj1;
		SongInfo s2 = (SongInfo) obj2;
		return compareSongs(s1, s2);
	}
	
	
	/**
	 * Same order as SongInfo.compareTo: by sortKey.
	 */
	public int compareSongs(SongInfo song1, SongInfo song2){
		return song1.compareByKey(song2);
	}
}
