/*
 * Extends the shared error-detail model with a file-log job id, an int that stays zero until its
 * setter runs.
 */
package com.syvaza.fileControl.model.ios;

import com.syvaza.fileControl.model.ErrorMessageDetail;

public class IOSErrorMessageDetail extends ErrorMessageDetail{

    private static final long			serialVersionUID						= 1L;
    
    protected int 						fileLogJobId 							= 0;

	public int getFileLogJobId() {
		return fileLogJobId;
	}

	public void setFileLogJobId(int fileLogJobId) {
		this.fileLogJobId = fileLogJobId;
	}
}
