/*
 * Abstract base for writers of fixed-length file header and footer lines: subclasses build each
 * line in generateHeader and generateFooter from layout details, and claim layouts by overriding
 * isConstanctFileLayout.
 */
package com.syvaza.fileControl.model;

import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 定長檔的檔頭及檔尾 layout
 *
 */
public abstract class ConstanctLayoutFile {
	protected static final transient Logger log = LogManager.getLogger(ConstanctLayoutFile.class);
	protected String layoutCode = "";
	
	/*
	 * 檢查是否為某個檔案的檔案定義表
	 */
	public boolean isConstanctFileLayout(String layoutCode){
		// Returns false for every code until a subclass overrides it.
		return false;
	}
	
	/*
	 * 產生檔頭
	 */
	public abstract String generateHeader(int documentId, String taskTypeCode, 
			String layoutCode, Vector<FileControlLayoutDetailModel> details, String outerReferenceNo) throws Exception;
	
	/*
	 * 產生檔尾
	 */
	public abstract String generateFooter(int fileControlId, String taskTypeCode, 
			String layoutCode, Vector<FileControlLayoutDetailModel> details, String outerReferenceNo) throws Exception;
}
