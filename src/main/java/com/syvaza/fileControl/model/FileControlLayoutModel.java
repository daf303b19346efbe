/*
 * Holds one file layout definition as a plain serializable bean: identifying codes, format type
 * and delimiter, then three parallel groups of settings numbered 1 to 3, each with flags, HD and
 * FT row types, sum and show fields with their lengths, and SQL strings, plus a separate
 * layoutDetail map. Nothing is computed here; each getter returns exactly what its setter last
 * stored, or the default of an empty string, zero or, for the map, null. Setters can be called in
 * any order and none validates its argument.
 */
package com.syvaza.fileControl.model;

import java.io.Serializable;
import java.util.HashMap;

public class FileControlLayoutModel implements Serializable {
	
	/**
	 * Zero until setLayoutId is called, so an unset id and a stored id of 0 look the same to
	 * callers.
	 */
	int layoutId = 0;
	String documentTypeCode = "";
	/**
	 * Flag stored as a free string; nothing here limits its values or converts it to a boolean, so
	 * callers compare the text themselves.
	 */
	String isActive = "";
	String layoutCode = "";
	String layoutName = "";
	String taskTypeCode = "";
	String formatType = "";	//format type	ex: A:variable  B:prefixed  C:fixed
	/**
	 * Set separately from formatType; nothing here checks that a delimiter is present for any
	 * format type, so the empty default survives unless setDelimiter is called.
	 */
	String delimiter = "";
	
	/**
	 * First of three groups that repeat the same eight string settings for files 1, 2 and 3; the
	 * groups share no state, so a setting added to one has no counterpart in the others until
	 * added by hand with its getter and setter.
	 */
	String hasFile1 = "";
	String isFile1Record = "";
	String file1HDRowType = "";
	String file1HDSumField1 = "";
	String file1HDSumField2 = "";
	String file1FTRowType = "";
	String file1FTSumField1 = "";
	String file1FTSumField2 = "";
	
	/**
	 * Second group, mirroring the file 1 fields one for one.
	 */
	String hasFile2 = "";
	String isFile2Record = "";
	String file2HDRowType = "";
	String file2HDSumField1 = "";
	String file2HDSumField2 = "";
	String file2FTRowType = "";
	String file2FTSumField1 = "";
	String file2FTSumField2 = "";
	
	String hasFile3 = "";
	String isFile3Record = "";
	String file3HDRowType = "";
	String file3HDSumField1 = "";
	String file3HDSumField2 = "";
	String file3FTRowType = "";
	String file3FTSumField1 = "";
	String file3FTSumField2 = "";
	
	/**
	 * Raw HashMap with no declared key or value types and a null default, unlike the empty-string
	 * defaults around it, so callers must check for null before reading it.
	 */
	HashMap layoutDetail = null;
	
	/**
	 * Show fields exist only on the HD side of each file, two per file, each paired with an int
	 * length field below it.
	 */
	String file1HDShowField1 = "";
	/**
	 * Lengths are plain ints defaulting to 0 and are not derived from or checked against the
	 * paired name; a name can be set while its length stays 0.
	 */
	int file1HDShowField1Length = 0;
	String file1HDShowField2 = "";
	int file1HDShowField2Length = 0;
	/**
	 * Sum field lengths sit here, apart from the sum field names declared earlier; the HD and FT
	 * sides of each file have two each, giving twelve lengths across the three files.
	 */
	int file1HDSumField1Length = 0;
	int file1HDSumField2Length = 0;
	int file1FTSumField1Length = 0;
	int file1FTSumField2Length = 0;
	String file2HDShowField1 = "";
	int file2HDShowField1Length = 0;
	String file2HDShowField2 = "";
	int file2HDShowField2Length = 0;
	int file2HDSumField1Length = 0;
	int file2HDSumField2Length = 0;
	int file2FTSumField1Length = 0;
	int file2FTSumField2Length = 0;
	String file3HDShowField1 = "";
	int file3HDShowField1Length = 0;
	String file3HDShowField2 = "";
	int file3HDShowField2Length = 0;
	int file3HDSumField1Length = 0;
	int file3HDSumField2Length = 0;
	int file3FTSumField1Length = 0;
	int file3FTSumField2Length = 0;
	
	/**
	 * SQL text kept verbatim as strings, one HD and one FD statement per file; nothing here parses
	 * or checks it.
	 */
	String file1HDSql = "";
	String file2HDSql = "";
	String file3HDSql = "";
	/**
	 * These three are spelled FD, not FT like the row type and sum fields, so a search for FT does
	 * not find them.
	 */
	String file1FDSql = "";
	String file2FDSql = "";
	String file3FDSql = "";

	/**
	 * Setters assign without validation; passing null replaces the empty-string default, after
	 * which the matching getter returns null.
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	public void setDocumentTypeCode(String documentTypeCode) {
		this.documentTypeCode = documentTypeCode;
	}
	/**
	 * Setters and getters are not grouped by file number; their order in the class has no effect
	 * on behaviour.
	 */
	public void setFile1FTSumField2(String file1FTSumField2) {
		this.file1FTSumField2 = file1FTSumField2;
	}
	public void setFile2FTSumField2(String file2FTSumField2) {
		this.file2FTSumField2 = file2FTSumField2;
	}
	public void setFile3FTSumField2(String file3FTSumField2) {
		this.file3FTSumField2 = file3FTSumField2;
	}
	public void setFile1FTRowType(String file1FTRowType) {
		this.file1FTRowType = file1FTRowType;
	}
	public void setFile1FTSumField1(String file1FTSumField1) {
		this.file1FTSumField1 = file1FTSumField1;
	}
	public void setFile1HDRowType(String file1HDRowType) {
		this.file1HDRowType = file1HDRowType;
	}
	public void setFile1HDSumField1(String file1HDSumField1) {
		this.file1HDSumField1 = file1HDSumField1;
	}
	public void setFile1HDSumField2(String file1HDSumField2) {
		this.file1HDSumField2 = file1HDSumField2;
	}
	public void setFile2FTRowType(String file2FTRowType) {
		this.file2FTRowType = file2FTRowType;
	}
	public void setFile2FTSumField1(String file2FTSumField1) {
		this.file2FTSumField1 = file2FTSumField1;
	}
	public void setFile2HDRowType(String file2HDRowType) {
		this.file2HDRowType = file2HDRowType;
	}
	public void setFile2HDSumField1(String file2HDSumField1) {
		this.file2HDSumField1 = file2HDSumField1;
	}
	public void setFile2HDSumField2(String file2HDSumField2) {
		this.file2HDSumField2 = file2HDSumField2;
	}
	public void setFile3FTRowType(String file3FTRowType) {
		this.file3FTRowType = file3FTRowType;
	}
	public void setFile3FTSumField1(String file3FTSumField1) {
		this.file3FTSumField1 = file3FTSumField1;
	}
	public void setFile3HDRowType(String file3HDRowType) {
		this.file3HDRowType = file3HDRowType;
	}
	public void setFile3HDSumField1(String file3HDSumField1) {
		this.file3HDSumField1 = file3HDSumField1;
	}
	public void setFile3HDSumField2(String file3HDSumField2) {
		this.file3HDSumField2 = file3HDSumField2;
	}
	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}
	public void setHasFile1(String hasFile1) {
		this.hasFile1 = hasFile1;
	}
	public void setHasFile2(String hasFile2) {
		this.hasFile2 = hasFile2;
	}
	public void setHasFile3(String hasFile3) {
		this.hasFile3 = hasFile3;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public void setIsFile1Record(String isFile1Record) {
		this.isFile1Record = isFile1Record;
	}
	public void setIsFile2Record(String isFile2Record) {
		this.isFile2Record = isFile2Record;
	}
	public void setIsFile3Record(String isFile3Record) {
		this.isFile3Record = isFile3Record;
	}
	public void setLayoutCode(String layoutCode) {
		this.layoutCode = layoutCode;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}
	public void setTaskTypeCode(String taskTypeCode) {
		this.taskTypeCode = taskTypeCode;
	}
	/**
	 * Getters return the stored value directly; String is immutable, so callers cannot change the
	 * bean through the returned text.
	 */
	public String getDelimiter() {
		return delimiter;
	}
	public String getDocumentTypeCode() {
		return documentTypeCode;
	}

	public String getFile1FTSumField2() {
		return file1FTSumField2;
	}
	
	public String getFile2FTSumField2() {
		return file2FTSumField2;
	}

	public String getFile3FTSumField2() {
		return file3FTSumField2;
	}	
	public String getFile1FTRowType() {
		return file1FTRowType;
	}
	public String getFile1FTSumField1() {
		return file1FTSumField1;
	}
	public String getFile1HDRowType() {
		return file1HDRowType;
	}
	public String getFile1HDSumField1() {
		return file1HDSumField1;
	}
	public String getFile1HDSumField2() {
		return file1HDSumField2;
	}
	public String getFile2FTRowType() {
		return file2FTRowType;
	}
	public String getFile2FTSumField1() {
		return file2FTSumField1;
	}
	public String getFile2HDRowType() {
		return file2HDRowType;
	}
	public String getFile2HDSumField1() {
		return file2HDSumField1;
	}
	public String getFile2HDSumField2() {
		return file2HDSumField2;
	}
	public String getFile3FTRowType() {
		return file3FTRowType;
	}
	public String getFile3FTSumField1() {
		return file3FTSumField1;
	}
	public String getFile3HDRowType() {
		return file3HDRowType;
	}
	public String getFile3HDSumField1() {
		return file3HDSumField1;
	}
	public String getFile3HDSumField2() {
		return file3HDSumField2;
	}
	public String getFormatType() {
		return formatType;
	}
	public String getHasFile1() {
		return hasFile1;
	}
	public String getHasFile2() {
		return hasFile2;
	}
	public String getHasFile3() {
		return hasFile3;
	}
	public String getIsActive() {
		return isActive;
	}
	public String getIsFile1Record() {
		return isFile1Record;
	}
	public String getIsFile2Record() {
		return isFile2Record;
	}
	public String getIsFile3Record() {
		return isFile3Record;
	}
	public String getLayoutCode() {
		return layoutCode;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public String getLayoutName() {
		return layoutName;
	}
	public String getTaskTypeCode() {
		return taskTypeCode;
	}
	/**
	 * Returns the same map object that was set, not a copy, so entries a caller adds or removes
	 * show up in this bean; null until setLayoutDetail is called.
	 */
	public HashMap getLayoutDetail() {
		return layoutDetail;
	}
	/**
	 * Keeps the caller's reference; for this bean to serialize, every key and value placed in the
	 * map must itself be serializable, since the raw type allows any object.
	 */
	public void setLayoutDetail(HashMap layoutDetail) {
		this.layoutDetail = layoutDetail;
	}
	public String getFile1HDShowField1() {
		return file1HDShowField1;
	}
	/**
	 * Assignment without this works because the parameter differs from the field in letter case;
	 * renaming the parameter to match exactly would make the line assign it to itself and leave
	 * the field unchanged.
	 */
	public void setFile1HDShowField1(String file1hdShowField1) {
		file1HDShowField1 = file1hdShowField1;
	}
	public int getFile1HDShowField1Length() {
		return file1HDShowField1Length;
	}
	/**
	 * Accepts any int, including negative values, and does not touch the paired show field name.
	 */
	public void setFile1HDShowField1Length(int file1hdShowField1Length) {
		file1HDShowField1Length = file1hdShowField1Length;
	}
	public String getFile1HDShowField2() {
		return file1HDShowField2;
	}
	public void setFile1HDShowField2(String file1hdShowField2) {
		file1HDShowField2 = file1hdShowField2;
	}
	public int getFile1HDShowField2Length() {
		return file1HDShowField2Length;
	}
	public void setFile1HDShowField2Length(int file1hdShowField2Length) {
		file1HDShowField2Length = file1hdShowField2Length;
	}
	public int getFile1HDSumField1Length() {
		return file1HDSumField1Length;
	}
	/**
	 * Sum length setters, like the show length ones, store the int as given with no link to the
	 * sum field name set earlier.
	 */
	public void setFile1HDSumField1Length(int file1hdSumField1Length) {
		file1HDSumField1Length = file1hdSumField1Length;
	}
	public int getFile1HDSumField2Length() {
		return file1HDSumField2Length;
	}
	public void setFile1HDSumField2Length(int file1hdSumField2Length) {
		file1HDSumField2Length = file1hdSumField2Length;
	}
	public int getFile1FTSumField1Length() {
		return file1FTSumField1Length;
	}
	/**
	 * FT sum lengths have no FT show counterpart, since show fields exist only on the HD side.
	 */
	public void setFile1FTSumField1Length(int file1ftSumField1Length) {
		file1FTSumField1Length = file1ftSumField1Length;
	}
	public int getFile1FTSumField2Length() {
		return file1FTSumField2Length;
	}
	public void setFile1FTSumField2Length(int file1ftSumField2Length) {
		file1FTSumField2Length = file1ftSumField2Length;
	}
	public String getFile2HDShowField1() {
		return file2HDShowField1;
	}
	/**
	 * File 2 accessors repeat the file 1 pattern, including the case-differing parameter names.
	 */
	public void setFile2HDShowField1(String file2hdShowField1) {
		file2HDShowField1 = file2hdShowField1;
	}
	public int getFile2HDShowField1Length() {
		return file2HDShowField1Length;
	}
	public void setFile2HDShowField1Length(int file2hdShowField1Length) {
		file2HDShowField1Length = file2hdShowField1Length;
	}
	public String getFile2HDShowField2() {
		return file2HDShowField2;
	}
	public void setFile2HDShowField2(String file2hdShowField2) {
		file2HDShowField2 = file2hdShowField2;
	}
	public int getFile2HDShowField2Length() {
		return file2HDShowField2Length;
	}
	public void setFile2HDShowField2Length(int file2hdShowField2Length) {
		file2HDShowField2Length = file2hdShowField2Length;
	}
	public int getFile2HDSumField1Length() {
		return file2HDSumField1Length;
	}
	public void setFile2HDSumField1Length(int file2hdSumField1Length) {
		file2HDSumField1Length = file2hdSumField1Length;
	}
	public int getFile2HDSumField2Length() {
		return file2HDSumField2Length;
	}
	public void setFile2HDSumField2Length(int file2hdSumField2Length) {
		file2HDSumField2Length = file2hdSumField2Length;
	}
	public int getFile2FTSumField1Length() {
		return file2FTSumField1Length;
	}
	public void setFile2FTSumField1Length(int file2ftSumField1Length) {
		file2FTSumField1Length = file2ftSumField1Length;
	}
	public int getFile2FTSumField2Length() {
		return file2FTSumField2Length;
	}
	public void setFile2FTSumField2Length(int file2ftSumField2Length) {
		file2FTSumField2Length = file2ftSumField2Length;
	}
	public String getFile3HDShowField1() {
		return file3HDShowField1;
	}
	public void setFile3HDShowField1(String file3hdShowField1) {
		file3HDShowField1 = file3hdShowField1;
	}
	public int getFile3HDShowField1Length() {
		return file3HDShowField1Length;
	}
	public void setFile3HDShowField1Length(int file3hdShowField1Length) {
		file3HDShowField1Length = file3hdShowField1Length;
	}
	public String getFile3HDShowField2() {
		return file3HDShowField2;
	}
	public void setFile3HDShowField2(String file3hdShowField2) {
		file3HDShowField2 = file3hdShowField2;
	}
	public int getFile3HDShowField2Length() {
		return file3HDShowField2Length;
	}
	public void setFile3HDShowField2Length(int file3hdShowField2Length) {
		file3HDShowField2Length = file3hdShowField2Length;
	}
	public int getFile3HDSumField1Length() {
		return file3HDSumField1Length;
	}
	public void setFile3HDSumField1Length(int file3hdSumField1Length) {
		file3HDSumField1Length = file3hdSumField1Length;
	}
	public int getFile3HDSumField2Length() {
		return file3HDSumField2Length;
	}
	public void setFile3HDSumField2Length(int file3hdSumField2Length) {
		file3HDSumField2Length = file3hdSumField2Length;
	}
	public int getFile3FTSumField1Length() {
		return file3FTSumField1Length;
	}
	public void setFile3FTSumField1Length(int file3ftSumField1Length) {
		file3FTSumField1Length = file3ftSumField1Length;
	}
	public int getFile3FTSumField2Length() {
		return file3FTSumField2Length;
	}
	public void setFile3FTSumField2Length(int file3ftSumField2Length) {
		file3FTSumField2Length = file3ftSumField2Length;
	}
	public String getFile1HDSql() {
		return file1HDSql;
	}
	/**
	 * Stores the statement unchanged; no trimming, parsing or parameter checking happens here.
	 */
	public void setFile1HDSql(String file1hdSql) {
		file1HDSql = file1hdSql;
	}
	public String getFile2HDSql() {
		return file2HDSql;
	}
	public void setFile2HDSql(String file2hdSql) {
		file2HDSql = file2hdSql;
	}
	public String getFile3HDSql() {
		return file3HDSql;
	}
	public void setFile3HDSql(String file3hdSql) {
		file3HDSql = file3hdSql;
	}
	public String getFile1FDSql() {
		return file1FDSql;
	}
	public void setFile1FDSql(String file1fdSql) {
		file1FDSql = file1fdSql;
	}
	public String getFile2FDSql() {
		return file2FDSql;
	}
	public void setFile2FDSql(String file2fdSql) {
		file2FDSql = file2fdSql;
	}
	public String getFile3FDSql() {
		return file3FDSql;
	}
	/**
	 * Like the other setters it overwrites the previous value with no check, and a later call
	 * simply replaces it.
	 */
	public void setFile3FDSql(String file3fdSql) {
		file3FDSql = file3fdSql;
	}
	
}
