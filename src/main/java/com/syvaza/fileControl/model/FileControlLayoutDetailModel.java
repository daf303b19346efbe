package com.syvaza.fileControl.model;

import java.io.Serializable;

public class FileControlLayoutDetailModel implements Serializable {
	int layoutId = 0;	
	String fieldCode = "";
	int seqNo = 0;
	String tableName = "";
	String fieldName = "";
	int fieldLength = 0;
	String isNull = "";
	String patternValidField = "";	//The format of the fields within the box that must be valid
	//ex:	A:A , 1:N , all
	String patternDate = "";	//Date field format	ex: yyyy/mm/dd , yyyymmdd
	String dateType = "";
	String patternAlignType = "";	//The alignment of the field string	ex:L R (Optional)
	String patchFieldString = "";	//padding for field	ex: 1.blank  2.0 L[data length] (Optional)
	int mappingFieldLength = 0;	//the length of mapping field(show internal field length)
	String mappingFieldType = "";	//mapping field type		ex:	In terms of accounting system	D Normal data, C Account number, B Date, O Other 			
	int precision = 0;	//整數位長度
	int scale = 0;	//小數位長度
	String isDecimalPoint = "";	//是否有小數點顯示
	String isComma = "";	//金額是否為千分位顯示
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
	public int getFieldLength() {
		return fieldLength;
	}
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getIsComma() {
		return isComma;
	}
	public void setIsComma(String isComma) {
		this.isComma = isComma;
	}
	public String getIsDecimalPoint() {
		return isDecimalPoint;
	}
	public void setIsDecimalPoint(String isDecimalPoint) {
		this.isDecimalPoint = isDecimalPoint;
	}
	public String getIsNull() {
		return isNull;
	}
	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	public int getMappingFieldLength() {
		return mappingFieldLength;
	}
	public void setMappingFieldLength(int mappingFieldLength) {
		this.mappingFieldLength = mappingFieldLength;
	}
	public String getMappingFieldType() {
		return mappingFieldType;
	}
	public void setMappingFieldType(String mappingFieldType) {
		this.mappingFieldType = mappingFieldType;
	}
	public String getPatchFieldString() {
		return patchFieldString;
	}
	public void setPatchFieldString(String patchFieldString) {
		this.patchFieldString = patchFieldString;
	}
	public String getPatternAlignType() {
		return patternAlignType;
	}
	public void setPatternAlignType(String patternAlignType) {
		this.patternAlignType = patternAlignType;
	}
	public String getPatternDate() {
		return patternDate;
	}
	public void setPatternDate(String patternDate) {
		this.patternDate = patternDate;
	}
	public String getPatternValidField() {
		return patternValidField;
	}
	public void setPatternValidField(String patternValidField) {
		this.patternValidField = patternValidField;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
