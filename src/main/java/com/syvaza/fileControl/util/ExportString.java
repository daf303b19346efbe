/*
 * Turns one data object into a single output record string, driven by a layout. generateString
 * walks the layout detail entries in list order. For each entry it reads a value from the object
 * through Utility, using a getter name built from "get" plus the entry's field name. It formats
 * that value according to the entry's mapping type and appends it to a shared buffer. The layout's
 * format type decides whether the pieces are joined with the layout delimiter or simply
 * concatenated. Any read, cast or format failure, or an unknown mapping type, aborts the whole
 * record with an exception.
 */
package com.syvaza.fileControl.util;

import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.tiscogroup.ios.util.property.IOSPropsUtil;

import java.sql.Date;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ExportString {

	private static final transient Logger log = LogManager.getLogger(IOSPropsUtil.IOSLog4J_CONFIG);

	/**
	 * @param fileControlLayoutModel
	 *            , fileControlLayoutDetailList(Vector),objectModel
	 * @return strGenerate
	 */
	public StringBuffer generateString(FileControlLayoutModel fileControlLayoutModel, Vector fileControlLayoutDetailList, Object objectModel) throws Exception {
		StringBuffer strGenerate = new StringBuffer();

		// strTransform lives across iterations, but every branch below either assigns it or
		// throws, so a previous field's text is never appended a second time.
		String strTransform = null;
		Utility utility = new Utility();

		// The format type is compared with equals once per field, so a null format type fails at
		// the first field. An empty detail list never compares it and returns an empty buffer.
		String formattedType = fileControlLayoutModel.getFormatType();

		log.debug("3.1");
		for (int i = 0; i < fileControlLayoutDetailList.size(); i++) {

			// define FileControlLayoutDetailModel (Temp for loop)

			log.debug("3.2");
			FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(i);
			log.debug("3.3 := " + fileControlLayoutDetailModel.getMappingFieldType());

			// Check mapping type and format the field value

			if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
				log.debug("3.4");
				Date dateChecking = null;
				try {
					// The value must really be a java.sql.Date; any other type raises
					// ClassCastException, which is caught below. The caller then sees only the new
					// message, while the original exception is logged.
					dateChecking = (Date) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DATE can't get value");
				}
				try {
					strTransform = utility.getFormattedDate(fileControlLayoutDetailModel, dateChecking);
					log.debug("3.4 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DATE incomplete tranform to Pattern String");
				}

			} else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
				log.debug("3.5");
				Date dateChecking = null;
				try {
					dateChecking = (Date) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DATE/TIME can't get value");
				}
				try {
					strTransform = utility.getFormattedDate(fileControlLayoutDetailModel, dateChecking);
					log.debug("3.5 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DATE/TIME incomplete tranform to Pattern String");
				}
			} else if (fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
				log.debug("3.6");
				int intChecking = 0;
				try {
					// Unboxing a null Integer throws NullPointerException inside this try, so a
					// missing value is reported as "NUMBER can't get value".
					intChecking = (Integer) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("NUMBER can't get value");
				}
				try {
					strTransform = utility.getFormattedNumber(fileControlLayoutDetailModel, intChecking);
					log.debug("3.6 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("NUMBER incomplete tranform to Pattern String");
				}
			} else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DOUBLE")) {
				log.debug("3.7");
				double doubleChecking = 0.0;
				try {
					// The getter must return a Double; an Integer here fails the cast even though
					// it is numeric.
					doubleChecking = (Double) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DOUBLE can't get value");
				}
				try {
					strTransform = utility.getFormattedNumber(fileControlLayoutDetailModel, doubleChecking);
					log.debug("3.7 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("DOUBLE incomplete tranform to Pattern String");
				}
			} else if (fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
				log.debug("3.8");
				String strChecking = null;
				try {
					strChecking = (String) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("STRING can't get value");
				}
				try {
					strTransform = utility.getFormattedString(fileControlLayoutDetailModel, strChecking, "");
					log.debug("3.8 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("STRING incomplete tranform to Pattern String");
				}
			} else if (fileControlLayoutDetailModel.getMappingFieldType().equals("INT")) {
				log.debug("3.9");
				int intChecking = 0;
				try {
					intChecking = (Integer) utility.castDataFromModel(objectModel, "get" + fileControlLayoutDetailModel.getFieldName());
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("INT can't get value");
				}
				try {
					strTransform = utility.getFormattedNumber(fileControlLayoutDetailModel, intChecking);
					log.debug("3.9 strTransform := " + strTransform);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("ERROR", e);
					throw new Exception("INT incomplete tranform to Pattern String");
				}

			} else {
				// An unrecognised mapping type stops the whole record; the partly built buffer is
				// discarded with the exception.
				throw new Exception("System isn't support data type");
			}

			if (formattedType.equals("DELIMITER")) {
				// The delimiter goes before every field except the first, so there is no trailing
				// separator; fields "A", "B", "C" with delimiter "|" give "A|B|C".
				if (i == 0) {
					strGenerate.append(strTransform);
				} else {
					strGenerate.append(fileControlLayoutModel.getDelimiter() + strTransform);
				}
			} else {
				// Any format type other than DELIMITER concatenates pieces with no separator, so
				// any fixed column widths must already be in the formatted strings.
				strGenerate.append(strTransform); // (Fix Position )
			}
		}

		return strGenerate;
	}

}
