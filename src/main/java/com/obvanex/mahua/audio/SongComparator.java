/*
 * Orders songs by sortKey through compareByKey; a non-SongInfo argument throws ClassCastException.
 */
package com.obvanex.mahua.audio;

import java.util.Comparator;

class SongComparator implements Comparator {
	
	@Override
	public int compare(Object first, Object second) {
		return compareSongs((SongInfo) first, (SongInfo) second);
	}
	
	
	public int compareSongs(SongInfo song1, SongInfo song2){
		return song1.compareByKey(song2);
	}
}
