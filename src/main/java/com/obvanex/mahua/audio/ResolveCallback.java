/*
 * Stores the URL from UrlResolveTask on the player and prepares it; a null or empty result still
 * reaches prepareSource, which then only calls prepareAsync.
 */
package com.obvanex.mahua.audio;

class ResolveCallback implements UrlResolveTask.UrlResolveListener {
	
	final AudioPlayer player;

	ResolveCallback(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onUrlResolved(String resolvedUrl) {
		player.url = resolvedUrl;
		if (player.url == null || player.url.length() == 0) {
			player.url = resolvedUrl;
		}
		player.prepareSource();
	}

}
