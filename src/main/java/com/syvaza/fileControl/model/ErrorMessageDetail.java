/*
 * Holds one field-level error found in a data row: the process and report job ids, the row and
 * column where it occurred, the bad data, the message, and who created or updated the record and
 * when. It is a serializable bean with one getter and setter per field and no logic, so callers
 * fill it through the setters.
 */
package com.syvaza.fileControl.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class ErrorMessageDetail implements Serializable {

	/**
	 * This is a fixed serialization version, so stored instances can still be read back even when
	 * the version the JVM would compute from the class shape changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int ids and positions default to 0, so a getter cannot show whether a value was never
	 * set or was really 0.
	 */
	protected int processJobId = 0;
	protected int reportJobId = 0;
	protected int line = 0;
	protected int columnId = 0;
	protected String columnName = "";
	protected String dataError = "";
	protected String msgError = "";
	protected String createBy = "";
	/**
	 * The timestamps stay null until they are set, while the String fields start as empty strings.
	 */
	protected Timestamp createDate = null;
	protected String updateBy = "";
	protected Timestamp updateDate = null;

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
	public int getColumnId() {
		return columnId;
	}
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getDataError() {
		return dataError;
	}
	public void setDataError(String dataError) {
		this.dataError = dataError;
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
	public Timestamp getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public Timestamp getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}
}
