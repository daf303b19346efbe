/*
 * Extends the shared error-header model with a file-log job id, an int that stays zero until its
 * setter runs.
 */
package com.syvaza.fileControl.model.ios;

import com.syvaza.fileControl.model.ErrorMessageHeader;

public class IOSErrorMessageHeader  extends ErrorMessageHeader{

    private static final long			serialVersionUID						= 1L;
    
    protected int 						fileLogJobId 							= 0;

	public int getFileLogJobId() {
		return fileLogJobId;
	}

	public void setFileLogJobId(int fileLogJobId) {
		this.fileLogJobId = fileLogJobId;
	}

}
