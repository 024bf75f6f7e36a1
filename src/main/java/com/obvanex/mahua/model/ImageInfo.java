/*
 * Holds one image's metadata and raw bytes in public fields, with helpers to turn a Bitmap into
 * JPEG bytes and bytes back into a Bitmap. The helpers neither read nor write imageData
 * themselves; callers pass arrays in and store results.
 */
package com.obvanex.mahua.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageInfo {
	public int index;
	public String title;
	public String subtitle;
	public int width;
	public int height;
	
	public long size;
	public byte[] imageData;
	
	public String url;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public ImageInfo() {}
	public ImageInfo(int index, String title, String subtitle, int width, int height, long size, byte[] imageData, String url) {
		super();
		this.index = index;
		this.title = title;
		this.subtitle = subtitle;
		this.width = width;
		this.height = height;
		this.size = size;
		this.imageData = imageData;
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public byte[] getImageData() {
		return imageData;
	}
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
	

	public int getIndex() {
	  return index;
  }
	public void setIndex(int index) {
	  this.index = index;
  }
	/**
	 * Encodes at quality 100, the highest JPEG setting; closing a ByteArrayOutputStream has no
	 * effect, so toByteArray after close still returns the written bytes.
	 */
	public byte[] toJpegBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	/**
	 * Returns null when the bytes cannot be decoded, since decodeByteArray yields null then; a
	 * null array throws on data.length, which the empty catch absorbs, so null comes back in that
	 * case too.
	 */
	public Bitmap decodeBitmap(byte[] data) {
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			
		}
		return bmp;
	}
}
