/*
 * An ExportFile subclass with no added behaviour; its constructor only calls the parent's.
 */
package com.syvaza.fileControl.pcms;

import com.syvaza.fileControl.util.ExportFile;

public class PCMSExportFile extends ExportFile {

	public PCMSExportFile() {
		super();
	}

}
