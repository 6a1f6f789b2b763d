/*
 * A serializable record stored in the clear at the start of each encrypted archive. It holds the
 * entries' base names and the flag marking the file as encrypted.
 */
package com.android.MKfilemanager20150120.crypto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileHeader implements Serializable {

	private List fileNames = new ArrayList();
	private Boolean enabled;

	public FileHeader(List _fileNames, Boolean _enabled) {
		fileNames = _fileNames;
		enabled = _enabled;
	}

	public List getFileNames() {
		return fileNames;
	}

	public Boolean getEnabled() {
		return enabled;
	}
}
