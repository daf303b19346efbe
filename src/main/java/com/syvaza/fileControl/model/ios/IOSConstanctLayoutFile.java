/*
 * Checks whether a layout code belongs to a fixed set of constant layouts and, for such codes,
 * fetches an export file's header and footer lines from the database. Call isConstanctFileLayout
 * first: it stores the code that both generate methods later pass to the DAO.
 */
package com.syvaza.fileControl.model.ios;

import com.syvaza.fileControl.dao.IOSLayoutFileCtrlDAOImpl;
import com.syvaza.fileControl.model.ConstanctLayoutFile;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class IOSConstanctLayoutFile extends ConstanctLayoutFile{
	
	/**
	 * Layout codes treated as constant layouts; the constructor fills it with three entries and
	 * isConstanctFileLayout reads it.
	 */
	protected Set<String> constanctLayout = new HashSet<String>();
	
	public	IOSConstanctLayoutFile(){
		constanctLayout.add("SND_1");
		constanctLayout.add("SND_2");
		constanctLayout.add("SIP_1");
	}
	
	public boolean isConstanctFileLayout(String code){
			// The code is remembered even when it is not in the set, so a later header or footer
			// call uses whatever code was checked last.
			layoutCode = code;
			boolean isLayout 	=constanctLayout.contains(layoutCode);
			log.debug(">>> isLayout: " + isLayout);
		return isLayout;
	}
	
	 public String generateHeader(int fileSeq,
			 								String delimiter,
				                             String criteria,
				                             Vector<FileControlLayoutDetailModel> fileControlLayoutDetailList,
				                             String schema )
				 throws Exception{
		 log.debug(" ------------------------- Generate Header ------------------------- " );
		 log.debug(">>> layoutCode: " + layoutCode);
		 log.debug(">>> fileSeq: " + fileSeq);
		 log.debug(">>> delimiter: " + delimiter);
		 log.debug(">>> criteria: " + criteria);
		  // A new DAO bound to the given schema is built on each call, and the header line comes
		  // whole from getHLayout for the remembered code, criteria and sequence; delimiter is
		  // only logged.
		  IOSLayoutFileCtrlDAOImpl dao = new IOSLayoutFileCtrlDAOImpl(schema);
		  String line 		= dao.getHLayout(layoutCode,criteria,fileSeq);
		  log.debug(">>> Header Line: " + line);
		 return line;
	}
	 
	 
	 public String generateFooter(int fileSeq,
				String delimiter,
                String criteria,
                Vector<FileControlLayoutDetailModel> fileControlLayoutDetailList,
                String schema )
	 throws Exception{
		 log.debug(" ------------------------- Footer Header ------------------------- " );
		 log.debug(">>> layoutCode: " + layoutCode);
		 log.debug(">>> fileSeq: " + fileSeq);
		 log.debug(">>> delimiter: " + delimiter);
		 log.debug(">>> criteria: " + criteria);
		 IOSLayoutFileCtrlDAOImpl dao 	= new IOSLayoutFileCtrlDAOImpl(schema);
		 // Unlike the header query, the footer query also receives the layout detail list.
		 String line 					= dao.getFLayout(layoutCode,criteria,fileControlLayoutDetailList,fileSeq);
		 log.debug(">>> Footer Line: " + line);
		 return line;
	}
}
