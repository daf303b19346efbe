/*
 * Writes a JDBC result set to a text, CSV or Excel export file, shaped by a layout model and an
 * ordered list of field definitions. generateFilePattern chooses the writer from the requested
 * type. Text and CSV share one method that writes a header line, one line per row and a footer
 * line. The Excel method writes the same three parts as rows of a single sheet. For each row, a
 * field's mapping type picks the ResultSet getter and the Utility formatter, and the layout's
 * per-file record flag decides whether a header, detail or footer record-type code leads the
 * record; those codes come from the override set through setRecordTypeDynamic, or else from the
 * letter or two-digit table chosen by recTypeFormat.
 */
package com.syvaza.fileControl.util;

import com.syvaza.fileControl.model.ConstanctLayoutFile;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.model.ios.IOSConstanctLayoutFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Not stateless: the record-type override set on an instance stays in force for every later export
 * made with that instance.
 */
public class ExportFile {

    private static final transient Logger log = LogManager.getLogger(ExportFile.class);
    /**
     * Decides, by layout code, whether a layout builds its own header and footer; for such layouts
     * the dataHeader and dataFooter arguments are replaced by what it generates.
     */
    private ConstanctLayoutFile layoutFile = new IOSConstanctLayoutFile();
    /**
     * Default record-type codes, indexed 0 for the header, 1 for each detail record and 2 for the
     * footer; used when recTypeFormat is anything other than "S".
     */
    private final static String[] recordTypeNumber = {"01", "02", "09"};
    /**
     * Letter record-type codes with the same header, detail, footer indexing; chosen when
     * recTypeFormat is exactly "S".
     */
    private final static String[] recordTypeString = {"H", "D", "T"};
    /**
     * When non-null, takes priority over both default tables in every branch and must hold at
     * least three entries, because indexes 0, 1 and 2 are read for header, detail and footer.
     */
    private String[] recordTypeDynamic = null;

    public ExportFile() {
    }

    /**
     * Returns true once a file has been written, false for an unrecognised type, and lets writer
     * failures escape as exceptions. The ResultSet must be scrollable, because both writers call
     * last() and beforeFirst() on it, and JDBC throws on a forward-only set.
     */
    public boolean generateFilePattern(ResultSet rs, String filePath, String fileName,
            String fileType, FileControlLayoutModel fileControlLayoutModel,
            Vector fileControlLayoutDetailList, String filePattern, int fileSeq, String criteria,
            String dataHeader, String dataFooter, String schema, String recTypeFormat) throws Exception {
        System.out.println("GenerateFilePattern := " + fileType);
        // The type match ignores case, so "csv", "Csv" and "CSV" all take the CSV branch.
        if ("TEXT".equalsIgnoreCase(fileType)) {
            System.out.println("GenerateFilePattern := TEXT");
            // TEXT and CSV share one writer; the extension passed here becomes the file suffix,
            // and "csv" also turns on comma separators when the layout is not delimited.
            return createTextFileName(rs, filePath, fileName, "txt", fileControlLayoutModel, fileControlLayoutDetailList, filePattern, fileSeq, criteria, dataHeader, dataFooter, schema, recTypeFormat);

        } else if ("CSV".equalsIgnoreCase(fileType)) {
            System.out.println("GenerateFilePattern := CSV");
            return createTextFileName(rs, filePath, fileName, "csv", fileControlLayoutModel, fileControlLayoutDetailList, filePattern, fileSeq, criteria, dataHeader, dataFooter, schema, recTypeFormat);
        } else if ("XLS".equalsIgnoreCase(fileType)) {
            System.out.println("GenerateFilePattern := XLS");
            // The Excel writer gets no criteria or schema, so constant layouts are never generated
            // for Excel; the header and footer strings are used as given.
            return createExcelFile(rs, filePath, fileName, "xls", fileControlLayoutModel, fileControlLayoutDetailList, filePattern, fileSeq, dataHeader, dataFooter, recTypeFormat);
        }


        // An unmatched type, including null, writes nothing and reports false rather than
        // throwing.
        return false;
    }

    /**
     * Stores the caller's array as given; it must have at least three entries, for header, detail
     * and footer, before any export uses it.
     */
    public void setRecordTypeDynamic(String[] recordType) {
        this.recordTypeDynamic = recordType;
    }

    /**
     * Writes the header, then one line per row, then the footer, in that order through a single
     * writer. Field values are formatted by Utility per mapping type; a "DELIMITER" format type
     * joins fields with the layout delimiter, while any other format type keeps the formatter's
     * output untrimmed. Every failure after the directory step is rethrown as a generic Exception,
     * and the original is only logged.
     */
    protected boolean createTextFileName(ResultSet rs, String filePath, String fileName,
            String fileType, FileControlLayoutModel fileControlLayoutModel,
            Vector fileControlLayoutDetailList, String filePattern, int fileSeq, String criteria,
            String dataHeader, String dataFooter, String schema, String recTypeFormat) throws Exception {
        System.out.println(" ------------------------ createTextFileName ---------------------------");
        log.debug(" ------------------------ createTextFileName ---------------------------");
        File createFileName = null;
        BufferedWriter bufferedWriter = null;
        StringBuffer strBuffer = null;
        Utility utility = null;
        String formattedType = null;
        int recordLoop = 0;
        int rowNum = 0;
        try {
            System.out.println(" ------------------------ filePath: " + filePath);
            log.debug(" ------------------------ filePath: " + filePath);
            // A failed mkdirs is not checked here; if the directory still does not exist, the
            // FileOutputStream constructor below fails and the error is wrapped by the outer
            // catch.
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("ERROR", e);
            throw new Exception("ERROR : Can't make directory");
        }

        // The string "DELIMITER" is the only value tested for; any other format type, or a CSV
        // export without it, follows the non-delimited paths below.
        formattedType = fileControlLayoutModel.getFormatType();
        try {
            // The full path is filePath, the platform separator, fileName and the extension, for
            // example "out/report.csv" on Unix.
            createFileName = new File(filePath + File.separator + fileName + "." + fileType);

            // Opening a FileOutputStream without the append flag truncates any existing file of
            // the same name. The character encoding comes from getFileType, so a subclass can
            // change it.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(createFileName), getFileType()));
            /*
             * Count record
             */
            if (rs.last()) {
                // rowNum holds the total row count so the detail loop can tell which row is the
                // last one; on an empty result, last() is false and rowNum stays 0.
                rowNum = rs.getRow();
                rs.beforeFirst();  // not rs.first() because the rs.next() below will move on, missing the first element
            }

            /*
             * Generate Header 
             */
            log.debug(" ------------------------ generate Header File ---------------------------");
            // For constant layouts the generated header is written as is, followed by a line
            // break, with no record-type prefix added here.
            if (layoutFile.isConstanctFileLayout(fileControlLayoutModel.getLayoutCode())) {
                dataHeader = layoutFile.generateHeader(fileSeq, fileControlLayoutModel.getDelimiter(), criteria, fileControlLayoutDetailList, schema);
                bufferedWriter.write(dataHeader);
                bufferedWriter.write("\r\n");
            } else {
                // A null header writes nothing at all, not even a line break; an empty string
                // still produces a record line.
                if (dataHeader != null) {
                    String fieldFirst = "";
                    if (fileSeq == 1) {
                        if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                            // The override wins, then "S" picks the letter table, otherwise the
                            // numeric table; index 0 is always the header code.
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[0];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[0];
                            } else {
                                fieldFirst = recordTypeNumber[0];
                            }
                            // For example, with the letter table, a delimiter "|" and header
                            // "ABC", the line is "H|ABC". Any other format type concatenates
                            // directly, giving "HABC", even for CSV.
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataHeader);
                            } else {
                                bufferedWriter.write(fieldFirst + dataHeader);
                            }
                        } else {
                            bufferedWriter.write(dataHeader);
                        }
                    } else if (fileSeq == 2) {
                        if (fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[0];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[0];
                            } else {
                                fieldFirst = recordTypeNumber[0];
                            }
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataHeader);
                            } else {
                                bufferedWriter.write(fieldFirst + dataHeader);
                            }
                        } else {
                            bufferedWriter.write(dataHeader);
                        }
                    } else if (fileSeq == 3) {
                        if (fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[0];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[0];
                            } else {
                                fieldFirst = recordTypeNumber[0];
                            }
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataHeader);
                            } else {
                                bufferedWriter.write(fieldFirst + dataHeader);
                            }
                        } else {
                            bufferedWriter.write(dataHeader);
                        }
                    }
                    // Written whenever dataHeader is non-null, so a fileSeq outside 1 to 3 yields
                    // an empty first line.
                    bufferedWriter.write("\r\n");
                }
            }
            /*
             * Generate Detail 
             */
            log.debug(" ------------------------ generate Detail File ---------------------------");
            // Reads from the first row, because the cursor was left before it by beforeFirst.
            while (rs.next()) {
                recordLoop++;
                // When the detail list is null, rows are still counted but no detail lines are
                // written.
                if (fileControlLayoutDetailList != null) {
                    // A fresh buffer per row; the record-type code and the delimiter go in first,
                    // then the fields.
                    strBuffer = new StringBuffer();
                    utility = new Utility();

                    /*
                     * Check Record Type                                     
                     */
                    if (fileSeq == 1) {
                        // Calling equals on the flag requires getIsFile1Record to be non-null
                        // here; the same holds for the file 2 and file 3 flags in the header and
                        // detail branches.
                        if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                strBuffer.append(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                strBuffer.append(recordTypeString[1]);
                            } else {
                                strBuffer.append(recordTypeNumber[1]);
                            }
                            // For a CSV export that is not delimited, a comma follows the code, so
                            // "D" plus fields "A","B" becomes "D,A,B".
                            if (formattedType.equals("DELIMITER")) {
                                strBuffer.append(fileControlLayoutModel.getDelimiter());
                            } else if (fileType.equalsIgnoreCase("csv")) {
                                strBuffer.append(",");
                            }
                        }
                    } else if (fileSeq == 2) {
                        if (fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                strBuffer.append(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                strBuffer.append(recordTypeString[1]);
                            } else {
                                strBuffer.append(recordTypeNumber[1]);
                            }
                            if (formattedType.equals("DELIMITER")) {
                                strBuffer.append(fileControlLayoutModel.getDelimiter());
                            } else if (fileType.equalsIgnoreCase("csv")) {
                                strBuffer.append(",");
                            }
                        }
                    } else if (fileSeq == 3) {
                        if (fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                strBuffer.append(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                strBuffer.append(recordTypeString[1]);
                            } else {
                                strBuffer.append(recordTypeNumber[1]);
                            }
                            if (formattedType.equals("DELIMITER")) {
                                strBuffer.append(fileControlLayoutModel.getDelimiter());
                            } else if (fileType.equalsIgnoreCase("csv")) {
                                strBuffer.append(",");
                            }
                        }
                    }

                    // Fields are emitted in list order, so the list order is the column order of
                    // the output line.
                    for (int aField = 0; aField < fileControlLayoutDetailList.size(); aField++) {
                        FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(aField);
                        try {
                            String srtText = null;
                            // DATE reads through getDate and DATE/TIME reads through getTimestamp,
                            // so the formatter receives time-of-day only in the second case.
                            if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
                                srtText = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getDate(fileControlLayoutDetailModel.getFieldName()));
                                // For non-delimited layouts, the formatted date is passed again
                                // through getFormattedString with the layout's format type, the
                                // same call used for STRING fields.
                                if (!formattedType.equals("DELIMITER")) {
                                    srtText = utility.getFormattedString(fileControlLayoutDetailModel, srtText, formattedType);
                                }
                            } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
                                srtText = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getTimestamp(fileControlLayoutDetailModel.getFieldName()));
                                if (!formattedType.equals("DELIMITER")) {
                                    srtText = utility.getFormattedString(fileControlLayoutDetailModel, srtText, formattedType);
                                }
                            } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
                                // JDBC getDouble returns 0 for an SQL NULL, so a null number
                                // reaches the formatter as zero.
                                srtText = utility.getFormattedNumber(fileControlLayoutDetailModel, rs.getDouble(fileControlLayoutDetailModel.getFieldName()));
                            } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
                                srtText = utility.getFormattedString(fileControlLayoutDetailModel, rs.getString(fileControlLayoutDetailModel.getFieldName()), formattedType);
                            }

                            // An unrecognised mapping type leaves srtText null, so nothing is
                            // appended, but the separator below is still added and later columns
                            // keep their positions.
                            if (srtText != null) {
                                if (formattedType.equals("DELIMITER")) {
                                    // Only delimited output is trimmed, so padding produced for
                                    // other format types is preserved.
                                    strBuffer.append(srtText.trim());
                                } else {
                                    strBuffer.append(srtText);
                                }
                            }
                            if (formattedType.equals("DELIMITER")) {
                                // The separator is skipped after the last field, so with fields
                                // "A","B","C" and "|" the line ends "A|B|C" with no trailing
                                // delimiter.
                                if (aField != (fileControlLayoutDetailList.size() - 1)) {
                                    strBuffer.append(fileControlLayoutModel.getDelimiter());
                                }
                            } else if (fileType.equalsIgnoreCase("csv")) {
                                if (aField != (fileControlLayoutDetailList.size() - 1)) {
                                    strBuffer.append(",");
                                }
                            }
                        } catch (Exception e) {
                            // The field name is logged to identify the failing column; the rethrow
                            // ends the export, and the outer catch replaces it with a generic
                            // message.
                            System.out.println(fileControlLayoutDetailModel.getFieldName() + " : " + e.toString());
                            e.printStackTrace();
                            log.error(fileControlLayoutDetailModel.getFieldName() + " : ERROR ", e);
                            throw e;
                        }
                    }
                    // The whole record is written in one call, after the record type and every
                    // field have been appended.
                    bufferedWriter.write(strBuffer.toString());
                    // no line break after the last record
                    if (rowNum != recordLoop) {
                        bufferedWriter.write("\r\n");
                    }
                }
            }

            /*
             * Generate Footer 
             */
            System.out.println("Generate DataFooter  := " + dataFooter);
            log.debug(" ------------------------ generate Footer File ---------------------------");
            // Constant layouts build their own footer, which replaces the dataFooter argument.
            if (layoutFile.isConstanctFileLayout(fileControlLayoutModel.getLayoutCode())) {
                dataFooter = layoutFile.generateFooter(fileSeq, fileControlLayoutModel.getDelimiter(), criteria, fileControlLayoutDetailList, schema);
                // The break comes before the footer because the last detail line ends without one.
                bufferedWriter.write("\r\n");
                bufferedWriter.write(dataFooter);
            } else {
                if (dataFooter != null) {
                    String fieldFirst = "";
                    // With zero rows and a non-null header, the header's break and this break
                    // together leave one empty line before the footer.
                    bufferedWriter.write("\r\n");
                    if (fileSeq == 1) {
                        if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[2];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[2];
                            } else {
                                fieldFirst = recordTypeNumber[2];
                            }
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataFooter);
                            } else {
                                bufferedWriter.write(fieldFirst + dataFooter);
                            }
                        } else {
                            bufferedWriter.write(dataFooter);
                        }
                    } else if (fileSeq == 2) {
                        // This form and the file 3 check below accept a null flag and treat it as
                        // not "Y".
                        if ("Y".equals(fileControlLayoutModel.getIsFile2Record())) {
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[2];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[2];
                            } else {
                                fieldFirst = recordTypeNumber[2];
                            }
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataFooter);
                            } else {
                                bufferedWriter.write(fieldFirst + dataFooter);
                            }
                        } else {
                            bufferedWriter.write(dataFooter);
                        }
                    } else if (fileSeq == 3) {
                        if ("Y".equals(fileControlLayoutModel.getIsFile3Record())) {
                            if (recordTypeDynamic != null) {
                                fieldFirst = recordTypeDynamic[2];
                            } else if ("S".equals(recTypeFormat)) {
                                fieldFirst = recordTypeString[2];
                            } else {
                                fieldFirst = recordTypeNumber[2];
                            }
                            if (formattedType.equals("DELIMITER")) {
                                bufferedWriter.write(fieldFirst + fileControlLayoutModel.getDelimiter() + dataFooter);
                            } else {
                                bufferedWriter.write(fieldFirst + dataFooter);
                            }
                        } else {
                            bufferedWriter.write(dataFooter);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure in the try block, including directory, ResultSet and field errors, ends
            // up here and loses its original type and message in the rethrown exception.
            e.printStackTrace();
            log.error("ERROR", e);
            throw new Exception("ERROR : Can't get BufferedWriter");
        } finally {
            try {
                if (bufferedWriter != null) {
                    // Runs on success and on failure, so a partial file is flushed and closed
                    // rather than left open.
                    bufferedWriter.flush();
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                // Only the IOException's message is kept in the new exception.
                throw new Exception(e.getMessage());
            }
        }
        // Reached only when the whole file has been written and closed without an exception.
        return true;
    }

    /**
     * Builds a single-sheet .xls workbook in memory, then writes it in one step. Each record
     * becomes a row, and an optional record-type code takes column 0, shifting the values one
     * column right. The header and footer strings are split on commas into cells, and every value
     * is stored as a text cell.
     */
    private boolean createExcelFile(ResultSet rs, String filePath, String fileName, String fileType,
            FileControlLayoutModel fileControlLayoutModel,
            Vector fileControlLayoutDetailList, String filePattern, int fileSeq,
            String dataHeader, String dataFooter, String recTypeFormat) throws Exception {
        FileOutputStream fileOutputStream = null;
        HSSFWorkbook sampleWorkbook = null;
        HSSFSheet sampleDataSheet = null;
        HSSFRow dataRow = null;
        HSSFCell cellA1;
        Utility utility = null;
        int countRow = 0;
        int aCell = 0;
        System.out.println("createExcelFile : 1");

        try {
            // The whole workbook stays in memory until the write below.
            sampleWorkbook = new HSSFWorkbook();
            sampleDataSheet = sampleWorkbook.createSheet("Sheet1");

            // Used only to rewind the cursor; unlike the text writer, no row count is needed,
            // because rows carry no line breaks.
            if (rs.last()) {
                rs.beforeFirst();  // not rs.first() because the rs.next() below will move on, missing the first element
            }

            /*
             * Generate Header 
             */
            System.out.println("DataHeader := " + dataHeader);
            System.out.println("createExcelFile Before Gen Header :=" + countRow);
            // Unlike the text writer, an empty string is skipped here as well as null.
            if (dataHeader != null && !"".equals(dataHeader)) {
                System.out.println("DataHeader 1 := ");
                String delemeterstr = ",";
                dataRow = sampleDataSheet.createRow(countRow);
                // The split limit is the field count, so for 3 fields "a,b,c,d" gives "a", "b",
                // "c,d". This line needs a non-null detail list whenever a header is present.
                String[] strValue = dataHeader.split(delemeterstr, fileControlLayoutDetailList.size());
                System.out.println("DataHeader 1 := " + strValue.length);
                // The header code goes in column 0 only when the file's record flag is "Y"; other
                // fileSeq values get no code.
                if (fileSeq == 1) {
                    if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[0]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[0]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[0]);
                        }
                        // Shifts the split header values so they start in column 1, after the
                        // code.
                        aCell = 1;
                    }
                } else if (fileSeq == 2) {
                    if (fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[0]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[0]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[0]);
                        }
                        aCell = 1;
                    }
                } else if (fileSeq == 3) {
                    if (fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[0]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[0]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[0]);
                        }
                        aCell = 1;
                    }
                }

                // Cell i of the split header goes to column aCell + i, and each value is trimmed
                // before it is stored.
                for (int aLoop = 0; aLoop < strValue.length; aLoop++) {
                    cellA1 = dataRow.createCell(aCell + aLoop);
                    String valueResult = strValue[aLoop];
                    if (valueResult != null) {
                        cellA1.setCellValue(valueResult.trim());
                    }
                }
                // Advances past the header, so the first data row is written at index 1 when a
                // header exists.
                countRow++;
            }


            System.out.println("createExcelFile Before Gen Data :=" + countRow);
            // one style an alignment, shared by all cells: a workbook holds a limited number of styles
            HSSFCellStyle styleRight = sampleWorkbook.createCellStyle();
            styleRight.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            HSSFCellStyle styleLeft = sampleWorkbook.createCellStyle();
            styleLeft.setAlignment(HSSFCellStyle.ALIGN_LEFT);
            HSSFCellStyle styleCenter = sampleWorkbook.createCellStyle();
            styleCenter.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            // HSSF sheets hold at most 65,536 rows, so the header, the data rows and the footer
            // together must fit within that.
            while (rs.next()) {
                System.out.println("createExcelFile : 2");
                // Reset for each row; the record-type branch below moves it to 1 when a code is
                // written.
                aCell = 0;
                dataRow = sampleDataSheet.createRow(countRow);

                // With a null list, the row is created empty and countRow does not advance, so the
                // next row reuses the same index.
                if (fileControlLayoutDetailList != null) {
                    System.out.println("createExcelFile : 3");
                    utility = new Utility();

                    /*
                     * Check Record Type 
                     */
                    if (fileSeq == 1) {
                        if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                dataRow.createCell(aCell).setCellValue(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                dataRow.createCell(aCell).setCellValue(recordTypeString[1]);
                            } else {
                                dataRow.createCell(aCell).setCellValue(recordTypeNumber[1]);
                            }
                            aCell = 1;
                        }
                    } else if (fileSeq == 2) {
                        if (fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                dataRow.createCell(aCell).setCellValue(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                dataRow.createCell(aCell).setCellValue(recordTypeString[1]);
                            } else {
                                dataRow.createCell(aCell).setCellValue(recordTypeNumber[1]);
                            }
                            aCell = 1;
                        }
                    } else if (fileSeq == 3) {
                        if (fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                            if (recordTypeDynamic != null) {
                                dataRow.createCell(aCell).setCellValue(recordTypeDynamic[1]);
                            } else if ("S".equals(recTypeFormat)) {
                                dataRow.createCell(aCell).setCellValue(recordTypeString[1]);
                            } else {
                                dataRow.createCell(aCell).setCellValue(recordTypeNumber[1]);
                            }
                            aCell = 1;
                        }
                    }

                    System.out.println("Generate Excel countRow : " + countRow);

                    for (int aField = 0; aField < fileControlLayoutDetailList.size(); aField++) {
                        String valueResult = null;
                        // Field i goes to column aCell + i, so it lands one column to the right
                        // when a record-type code is present.
                        cellA1 = dataRow.createCell(aCell + aField);

                        FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(aField);
                        if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
                            valueResult = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getDate(fileControlLayoutDetailModel.getFieldName()));
                        } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
                            valueResult = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getTimestamp(fileControlLayoutDetailModel.getFieldName()));
                        } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
                            valueResult = utility.getFormattedNumber(fileControlLayoutDetailModel, rs.getDouble(fileControlLayoutDetailModel.getFieldName()));
                        } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
                            // STRING fields are always formatted as "DELIMITER" here, whatever the
                            // layout's format type, and dates get no second formatting pass.
                            valueResult = utility.getFormattedString(fileControlLayoutDetailModel, rs.getString(fileControlLayoutDetailModel.getFieldName()), "DELIMITER");
                        }

                        if (valueResult != null) {
                            if (aField == 0 && countRow == 1) {
                                System.out.println("Generate Excel setCellValue : " + valueResult);
                            }
                            // setCellValue with a String makes a text cell, so numbers and dates
                            // are stored as their formatted text.
                            cellA1.setCellValue(valueResult.trim());
                        }

                        // format with align                    
                        if (fileControlLayoutDetailModel.getPatternAlignType() != null && !"".equals(fileControlLayoutDetailModel.getPatternAlignType())) {
                            if (fileControlLayoutDetailModel.getPatternAlignType().equals("RIGHT")) {
                                cellA1.setCellStyle(styleRight);
                                System.out.println("countRow ALIGN_RIGHT : ");
                            } else if (fileControlLayoutDetailModel.getPatternAlignType().equals("LEFT")) {
                                cellA1.setCellStyle(styleLeft);
                                System.out.println("countRow ALIGN_LEFT : ");
                            } else if (fileControlLayoutDetailModel.getPatternAlignType().equals("CENTER")) {
                                cellA1.setCellStyle(styleCenter);
                                System.out.println("countRow ALIGN_CENTER : ");
                            }
                        }

                    }
                    // Counted only for rows that were filled, so the footer lands right after the
                    // last data row.
                    countRow++;
                }
            }

            /*
             * Generate Footer 
             */
            System.out.println("DataFooter := " + dataFooter);
            if (dataFooter != null && !"".equals(dataFooter)) {
                // Reset because aCell may still be 1 from the last data row.
                aCell = 0;
                System.out.println("DataFooter 1 := ");
                String delemeterstr = ",";
                dataRow = sampleDataSheet.createRow(countRow);
                // Split the same way as the header, and likewise needs a non-null detail list.
                String[] strValue = dataFooter.split(delemeterstr, fileControlLayoutDetailList.size());
                System.out.println("DataHeader 1 := " + strValue.length);
                if (fileSeq == 1) {
                    if (fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[2]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[2]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[2]);
                        }
                        aCell = 1;
                    }
                } else if (fileSeq == 2) {
                    if (fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[2]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[2]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[2]);
                        }
                        aCell = 1;
                    }
                } else if (fileSeq == 3) {
                    if (fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                        if (recordTypeDynamic != null) {
                            dataRow.createCell(aCell).setCellValue(recordTypeDynamic[2]);
                        } else if ("S".equals(recTypeFormat)) {
                            dataRow.createCell(aCell).setCellValue(recordTypeString[2]);
                        } else {
                            dataRow.createCell(aCell).setCellValue(recordTypeNumber[2]);
                        }
                        aCell = 1;
                    }
                }

                for (int aLoop = 0; aLoop < strValue.length; aLoop++) {
                    cellA1 = dataRow.createCell(aCell + aLoop);
                    String valueResult = strValue[aLoop];
                    if (valueResult != null) {
                        cellA1.setCellValue(valueResult.trim());
                    }
                }
            }

            System.out.println("createExcelFile : File Excel := " + filePath
                    + File.separator + fileName + ".xls");

            // Unlike the text writer, no directory is created; a missing filePath makes this
            // constructor fail, and the error is reported as an Excel write failure.
            fileOutputStream = new FileOutputStream(filePath
                    + File.separator + fileName + ".xls");

            // The file is created only here, after every row is built, so an earlier failure
            // leaves no file behind.
            sampleWorkbook.write(fileOutputStream);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            log.error("ERROR", ex);
            // Every failure is rethrown with one fixed message; the cause is only logged.
            throw new Exception("ERROR : Can't write Excel file");
        } finally {
            try {
                if (fileOutputStream != null) {
                    // Only the output stream is closed here; a failure to close is printed and
                    // does not replace the method's result.
                    fileOutputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * The charset name given to the text writer's OutputStreamWriter; the Excel path does not use
     * it.
     */
    protected String getFileType() {
        return "UTF-8";
    }
}
