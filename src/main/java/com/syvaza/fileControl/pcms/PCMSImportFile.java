/*
 * Adds fixed key columns to the field and value lists of each imported record. setParameter stores
 * the ids plus any extra parameters, and modifyProcessScript appends them to each record's lists,
 * followed by REC_TYPE, the file name and the line number.
 */
package com.syvaza.fileControl.pcms;

import com.syvaza.fileControl.util.ImportFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PCMSImportFile extends ImportFile{
	/**
	 * The map lives for the life of the instance; setParameter only adds to it, so extra keys from
	 * an earlier call remain.
	 */
	HashMap inputParameterMap = new HashMap();
	public void setParameter ( String interfaceHeadId, String interfaceId, String organizeId, HashMap otherParamMap ) {
		inputParameterMap.put("INTERFACE_HEADER_ID", interfaceHeadId);
		inputParameterMap.put("INTERFACE_ID", interfaceId);
		inputParameterMap.put("ORGANIZE_ID", organizeId);
		if ( otherParamMap != null)
			inputParameterMap.putAll(otherParamMap);
	}
	
	@Override
	protected void modifyProcessScript( int line, StringBuffer strBuffField, StringBuffer strBuffValue, HashMap parameter ) {
		
		String keyByRecord = (String) parameter.get("keyByRecord");
		String filePath = (String) parameter.get("filePath");
		String fileName = (String) parameter.get("fileName");
		
		// Add PK and FK record
		Set keySet = inputParameterMap.keySet();
		Iterator i = keySet.iterator();
		while ( i.hasNext() ) {
			String key = (String)i.next();
			if ( strBuffField.length() > 0 ) strBuffField.append(",");
			strBuffField.append(key);
			if ( strBuffValue.length() > 0 ) strBuffValue.append(",");
			// String.valueOf turns a null into "null", which is then quoted. Values starting with
			// "to_date" go in unquoted as SQL expressions, and other values are quoted without
			// escaping.
			String value = String.valueOf(inputParameterMap.get(key));
			boolean isToDate = value.startsWith("to_date");
			if ( isToDate )
				strBuffValue.append(value);
			else
				strBuffValue.append("'"+value+"'");
		}

		if ( strBuffField.length() > 0 ) strBuffField.append(",");
		strBuffField.append("REC_TYPE,INTERFACE_FILE_NAME,SEQ_NO");
		if ( strBuffValue.length() > 0 ) strBuffValue.append(",");
		strBuffValue.append("'D','" + fileName.replace("'", "''") + "'," + line);

	}
}
