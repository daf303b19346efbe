/*
 * Extends IOSErrorMessageHeader with file-level results: the file name, its import status and its
 * row counts, each held as a plain property.
 */
package com.syvaza.fileControl.model.ios;

public class IOSErrorMessageFile extends IOSErrorMessageHeader {

	private static final long serialVersionUID = 1L;

	protected String fileName = "";
	protected String importStatus = "";
	/**
	 * The three counts are set independently, and nothing here keeps total equal to valid plus
	 * invalid.
	 */
	protected int total = 0;
	protected int valid = 0;
	protected int invalid = 0;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getImportStatus() {
		return importStatus;
	}
	public void setImportStatus(String importStatus) {
		this.importStatus = importStatus;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getValid() {
		return valid;
	}
	public void setValid(int valid) {
		this.valid = valid;
	}
	public int getInvalid() {
		return invalid;
	}
	public void setInvalid(int invalid) {
		this.invalid = invalid;
	}
}
