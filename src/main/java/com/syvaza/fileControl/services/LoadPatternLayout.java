/*
 * Loads a pattern's header model through a DAO built for the given schema, then, for each of three
 * file slots flagged "Y", loads that slot's detail rows and attaches them to the model in one map.
 * A missing header or a missing detail for a flagged slot ends the load with an exception, so a
 * returned model always has its header and every flagged slot filled.
 */
package com.syvaza.fileControl.services;

import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

public class LoadPatternLayout {

	public LoadPatternLayout() {

	}

	public FileControlLayoutModel loadFormatPatternLayout(
			Connection conn,
			int patternID, 
			String schema) throws Exception {

		FileControlLayoutModel model = null;
		try {
			System.out.println("NIRO ------ Start Node Patten  " + patternID);
			FileLogControlDAOImpl service = new FileLogControlDAOImpl(schema);

			model = service.loadPatternLayout(patternID);
			System.out.println("NIRO ------ Patten Layout Model  " + model);

			// A null header stops the load here, before any detail lookup is made.
			if (model == null) {
				System.out.println("NIRO ------ ERROR : Not Found Pattern Header");
				throw new Exception("ERROR : Not Found Pattern Header");
			}
			System.out.println("NIRO ------ Patten Doc Code  " + model.getDocumentTypeCode());

			Vector<FileControlLayoutDetailModel> pv;
			// Only slots whose flag equals "Y" get a key; for flags "Y", "N", "Y" the map holds
			// FILE01 and FILE03 only. A null flag throws NullPointerException at its equals call.
			HashMap<String, Vector<FileControlLayoutDetailModel>> pl = new HashMap<String, Vector<FileControlLayoutDetailModel>>();

			if (model.getHasFile1().equals("Y")) {
				System.out.println("NIRO ---------------- HasFile 1 ");
				pv = service.loadPatternLayoutDetail(patternID, "M50_FILE_1");
				System.out.println("NIRO ---------------- FILE01 patternV: " + pv + "\tpatternL: " + pl);
				if (pv == null)
					throw new Exception("ERROR : Not Found Pattern Detail 1");
				pl.put("FILE01", pv);
			}
			if (model.getHasFile2().equals("Y")) {
				System.out.println("NIRO ---------------- HasFile 2 ");
				pv = service.loadPatternLayoutDetail(patternID, "M50_FILE_2");
				if (pv == null)
					throw new Exception("ERROR : Not Found Pattern Detail 2");
				pl.put("FILE02", pv);

			}
			System.out.println("NIRO ---- HasFile3. " + model.getHasFile3());
			if (model.getHasFile3().equals("Y")) {
				System.out.println("NIRO ---------------- HasFile 3 ");
				pv = service.loadPatternLayoutDetail(patternID, "M50_FILE_3");
				if (pv == null)
					throw new Exception("ERROR : Not Found Pattern Detail 3");
				pl.put("FILE03", pv);
			}
			
			System.out.println("NIRO ---- Before setLayoutDetail.");

			// The map is attached only after every flagged slot has loaded, so a failure never
			// leaves a partly filled map on the model.
			model.setLayoutDetail(pl);
			System.out.println("NIRO ---- End Patten.");
		} catch (Exception e) {
			// Every failure, DAO errors included, is rethrown as a plain Exception carrying only
			// the message, dropping the original type and stack trace.
			throw new Exception(e.getMessage());
		}
		return model;
	}
}
