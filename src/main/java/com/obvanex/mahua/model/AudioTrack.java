/*
 * Describes one audio item and where its files sit, with paths resolved through
 * CacheDirs.getSubDir. getLocalPath builds the mp3 path from baseName, and getHashedFilePath
 * builds an image path from fileName. refreshState compares the file on disk with totalBytes to
 * set downloadedBytes and downloadState, so totalBytes must be set before that call for a download
 * to count as complete. deleteLocalFile uses the same local path.
 */
package com.obvanex.mahua.model;

import android.content.Context;

import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;

import java.io.File;
import java.io.Serializable;

public class AudioTrack implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String fileName;
	private String category;
	private String tag;
	private int type;
	private String baseName;
	private long totalBytes;
	private int downloadState; // 0 - downloaded; 1 - not fully downloaded
	private long downloadedBytes;

	public AudioTrack(String url, String fileName,String baseName, int type,String category) {
		super();
		this.fileName = fileName;
		this.baseName = baseName;
		this.type = type;
		this.category = category;
		this.url = url;
	}

	
	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public int getType() {
	  return type;
  }


	public void setType(int type) {
	  this.type = type;
  }


	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}
	
	/**
	 * Local name is baseName plus ".mp3", so a baseName of "song" gives "song.mp3"; fileName plays
	 * no part here.
	 */
	public String getMp3FileName()
	{
		return this.baseName + ".mp3";
	}

	public void setTag(String tag) {
		this.tag = tag;
	}


	public long getTotalBytes() {
	  return totalBytes;
  }


	public void setTotalBytes(long totalBytes) {
	  this.totalBytes = totalBytes;
  }


	public int getDownloadState() {
	  return downloadState;
  }


	public void setDownloadState(int downloadState) {
	  this.downloadState = downloadState;
  }
	
	/**
	 * Joins the resolved music subdirectory with the mp3 name; deleteLocalFile and refreshState
	 * both work on exactly this path.
	 */
	public String getLocalPath(Context context) {
		return CacheDirs.getSubDir(context,getDownloadDir())+File.separator+getMp3FileName();
	}
	
	public String getDownloadDir(){
		return CacheDirs.downloadDir+File.separator+ CacheDirs.musicDir;
	};
	
	/**
	 * The image path is named by AppConfig.md5Hex of fileName rather than baseName, and it lives
	 * in the images subdirectory, not the music one.
	 */
	public String getHashedFilePath(Context context) {
		return CacheDirs.getSubDir(context,getImagesDir())+File.separator + AppConfig.md5Hex(getFileName());
	}
	
	public String getImagesDir() {
		return CacheDirs.downloadDir+File.separator+ CacheDirs.imagesDir;
	}
	
	public void deleteLocalFile(Context context) {
		String path = getLocalPath(context);
		// This guard only matters if getSubDir can yield null; the boolean from delete is not
		// checked.
		if (path != null) {
			File file = new File(path);
			file.delete();
		}
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}


	/**
	 * State becomes 0 only when the file exists, totalBytes is non-zero and the file length equals
	 * it exactly; e.g. totalBytes 5000 with a 3000-byte file gives downloadedBytes 3000 and state
	 * 1.
	 */
	public void refreshState(Context context) {
		String localFullPath = getLocalPath(context);
		if (localFullPath == null) {
			this.setDownloadedBytes(0);
			this.setTotalBytes(0);
			this.setDownloadState(1);
		} else {
			File downloadedFile = new File(localFullPath);
			if (downloadedFile.exists()) {
				// An existing file with an unknown total resets both counters and gives state 1,
				// since there is nothing to compare its length against.
				if (this.getTotalBytes() == 0) {
					this.setDownloadedBytes(0);
					this.setTotalBytes(0);
					this.setDownloadState(1);
				} else {
					this.setDownloadedBytes(downloadedFile.length());
					if (downloadedFile.length() == this.getTotalBytes()) {
						this.setDownloadState(0);
					} else {
						this.setDownloadState(1);
					}
				}
			} else {
				// A missing file resets both counters, so progress starts again from zero.
				this.setDownloadedBytes(0);
				this.setTotalBytes(0);
				this.setDownloadState(1);
			}
		}
	}


	public long getDownloadedBytes() {
	  return downloadedBytes;
  }


	public void setDownloadedBytes(long downloadedBytes) {
	  this.downloadedBytes = downloadedBytes;
  }
}
