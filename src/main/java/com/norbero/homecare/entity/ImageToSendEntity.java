/*
 * Read-only holder describing one image to upload: file name, full and small file paths, file type
 * and upload code, each as a string.
 */
package com.norbero.homecare.entity;

/**
 * Image upload descriptor.
 */
public class ImageToSendEntity {
	private String fileName;
	private String filePath;
	private String filePathSmall;
	private String fileType;
	private String uploadCode;

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFilePathSmall() {
		return filePathSmall;
	}

	public String getFileType() {
		return fileType;
	}

	public String getUploadCode() {
		return uploadCode;
	}
}
