/*
 * Holds one row-level error record for a checked file: job ids, row number, file type, the
 * collected error data, a message code and text, and audit fields. It is a serializable bean of
 * getter and setter pairs with no logic.
 */
package com.syvaza.fileControl.model;

import java.io.Serializable;
import java.sql.Date;

public class ErrorMessageHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int processJobId = 0;
	protected int reportJobId = 0;
	protected int line = 0;
	protected String fileType = "";
	/**
	 * This field is a mutable buffer, not a String. getDATA_ERROR returns this same instance, so
	 * any text a caller appends shows up in this header. setDATA_ERROR replaces it with a
	 * different buffer.
	 */
	protected StringBuffer DATA_ERROR = new StringBuffer();
	protected String msgCode = "";
	protected String msgError = "";
	protected String createBy = "";
	/**
	 * The audit dates use java.sql.Date, which keeps only the calendar day, unlike the Timestamp
	 * fields of ErrorMessageDetail. Both stay null until they are set.
	 */
	protected Date createDate = null;
	protected String updateBy = "";
	protected Date updateDate = null;

	public int getProcessJobId() {
		return processJobId;
	}
	public void setProcessJobId(int processJobId) {
		this.processJobId = processJobId;
	}
	public int getReportJobId() {
		return reportJobId;
	}
	public void setReportJobId(int reportJobId) {
		this.reportJobId = reportJobId;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public StringBuffer getDATA_ERROR() {
		return DATA_ERROR;
	}
	public void setDATA_ERROR(StringBuffer DATA_ERROR) {
		this.DATA_ERROR = DATA_ERROR;
	}
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	public String getMsgError() {
		return msgError;
	}
	public void setMsgError(String msgError) {
		this.msgError = msgError;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
