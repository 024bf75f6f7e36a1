/*
 * Tracks one downloadable resource and its state on disk. The local file sits in the video
 * subdirectory and is named by tag, while the hashed path uses the images subdirectory keyed by
 * url. refreshState sets downloadedBytes and downloadState by comparing the file length with
 * totalBytes, which must already be non-zero for completion to register.
 */
package com.obvanex.mahua.model;

import android.content.Context;

import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;

import java.io.File;
import java.io.Serializable;

public class ResourceTask implements Serializable {
  private static final long serialVersionUID = 1L;
	private String url;
	private String fileName;
	private String tag;
	private int type;
	private long totalBytes;
	private int downloadState; // 0 - downloaded; 1 - not fully downloaded
	private long downloadedBytes;

	public ResourceTask(String url, String fileName, String tag, int type) {
		super();
		this.url = url;
		this.fileName = fileName;
		this.tag = tag;
		this.type = type;
	}

	
	public int getType() {
	  return type;
  }


	public void setType(int type) {
	  this.type = type;
  }


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public String getTag() {
		return tag;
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
	 * The file name is the tag itself, so two tasks with the same tag resolve to the same file.
	 */
	public String getLocalPath(Context context) {
		return CacheDirs.getSubDir(context,getResourceDir())+File.separator+getTag();
	}
	
	public String getResourceDir() {
		return CacheDirs.downloadDir+File.separator+ CacheDirs.videoDir;
	}
	/**
	 * Keyed on the hash of url, not fileName, and placed with images rather than in the resource
	 * directory.
	 */
	public String getHashedFilePath(Context context) {
		return CacheDirs.getSubDir(context,getCacheDir())+File.separator + AppConfig.md5Hex(getUrl());
	}
	
	public String getCacheDir() {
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


	/**
	 * Follows the same rules as AudioTrack: state 0 only when the file exists and its length
	 * equals a non-zero totalBytes; e.g. totalBytes 0 with an existing file resets both counters
	 * and gives state 1.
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
