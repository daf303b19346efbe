/*
 * Parses one input record string back into a data object, using the same layout description. It
 * first picks or creates the target object. It then splits the message into raw values with
 * Utility.getSubString and pairs value i with detail entry i. Each trimmed value is converted
 * according to its mapping type and handed to a setter named "set" plus the field name.
 */
package com.syvaza.fileControl.util;

import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.tiscogroup.ios.util.property.IOSPropsUtil;

import java.sql.Date;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ImportModel {
	private static final transient Logger log = LogManager.getLogger(IOSPropsUtil.IOSLog4J_CONFIG);

	/**
	 * @param fileControlLayoutModel
	 *            , fileControlLayoutDetailList(Vector),objectModel,strMessage
	 * @return objDataToModel
	 */
	public Object generateToModel(FileControlLayoutModel fileControlLayoutModel, Vector fileControlLayoutDetailList, Object objectModel, String strMessage)
			throws Exception {
		Utility utility = new Utility();
		Object objDataToModel = null;
		// A caller-supplied object is filled in place. Otherwise a new instance is created from
		// the class named by the first detail's table name, so an empty detail list throws at
		// get(0).
		if (objectModel != null) {
			objDataToModel = objectModel;
		} else {
			FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(0);
			String className = fileControlLayoutDetailModel.getTableName();
			try {
				objDataToModel = utility.getInvokeObject(className);
			} catch (Exception e) {
				// Only the message survives the rethrow; the original exception and its stack are
				// not kept.
				throw new Exception(e.getMessage());
			}
		}
		log.debug("ImportModel  objDataToModel  := " + objDataToModel);
		// 1.1 getSubString();
		String[] strValueArray = utility.getSubString(strMessage, fileControlLayoutDetailList, fileControlLayoutModel.getDelimiter());

		// 1.3 parseData to Model (convert to model and put data to model)
		int columnNum = fileControlLayoutDetailList.size();
		for (int i = 0; i < columnNum; i++) {
			FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(i);
			// This array read sits outside the try, so a split that yields fewer values than there
			// are details throws ArrayIndexOutOfBoundsException directly rather than the rewrapped
			// exception.
			log.debug("Data generateToModel : " + strValueArray[i]);
			try {
				// Only "DATE" and "DATETIME" take the date path. Other spellings fall through to
				// the plain string branch.
				if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE") || fileControlLayoutDetailModel.getMappingFieldType().equals("DATETIME")) {
					Date dateCasting = utility.convertStringToDate(strValueArray[i].trim(), fileControlLayoutDetailModel.getPatternDate());
					utility.castDataToModel(objDataToModel, "set" + fileControlLayoutDetailModel.getFieldName(), fileControlLayoutDetailModel.getMappingFieldType(),
							dateCasting);
				}
				else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DOUBLE")) {
					// The double conversion returns a String, and that String is what gets passed
					// to the setter call.
					String doubleCasting = utility.convertStringToDouble(fileControlLayoutDetailModel, strValueArray[i].trim());
					utility.castDataToModel(objDataToModel, "set" + fileControlLayoutDetailModel.getFieldName(), fileControlLayoutDetailModel.getMappingFieldType(),
							doubleCasting);
				} else {
					// Every other mapping type passes the trimmed raw text together with the type
					// name, so castDataToModel does the conversion. A null value fails on trim and
					// is rewrapped below.
					utility.castDataToModel(objDataToModel, "set" + fileControlLayoutDetailModel.getFieldName(), fileControlLayoutDetailModel.getMappingFieldType(),
							strValueArray[i].trim());
				}
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
		return objDataToModel;
	}

}
