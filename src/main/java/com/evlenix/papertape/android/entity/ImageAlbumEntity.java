/*
 * Describes one local photo folder for an album picker: its name, how many images it holds, a
 * cover image path and whether it is currently selected. The class holds data only; the selected
 * flag is client-side state that the server never supplies.
 */
package com.evlenix.papertape.android.entity;

/**
 * 本地相册中的一个目录
 */
public class ImageAlbumEntity extends BaseEntity {

	private String folderName;

	/**
	 * Number of images in the folder, filled in by whoever scans the device storage.
	 */
	private int imageCounts;

	/**
	 * 首张图片的路径
	 */
	private String topImagePath;

	private boolean selected;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
