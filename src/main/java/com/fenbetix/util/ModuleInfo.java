/*
 * Only code in this package can construct a ModuleInfo or set its fields; other code reads them
 * through the getters, and addImport groups imported symbols under the module they come from.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a loaded module says about itself: MODULE-IDENTITY texts (quoted as written, "" when
 * absent), revisions and imports.
 */
public class ModuleInfo implements Serializable {
	String _moduleName;
	String _fileName;
	String _moduleIdentity = "";
	String _organization = "";
	String _contactInfo = "";
	String _description = "";
	String _lastUpdated = "";
	ArrayList _revisions = new ArrayList();
	/** module name -> HashSet of the symbols imported from it */
	Map _importsInfo = new LinkedHashMap();

	ModuleInfo(String moduleName, String fileName) {
		_moduleName = moduleName;
		_fileName = fileName;
	}

	public String getModuleName() {
		return _moduleName;
	}

	public String getFileName() {
		return _fileName;
	}

	public String getModuleIdentity() {
		return _moduleIdentity;
	}

	public String getOrganization() {
		return _organization;
	}

	public String getContactInfo() {
		return _contactInfo;
	}

	public String getDescription() {
		return _description;
	}

	public String getLastUpdated() {
		return _lastUpdated;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller show up in this
	 * object.
	 */
	public ArrayList getRevisions() {
		return _revisions;
	}

	public Map getImportsInfo() {
		return _importsInfo;
	}

	void addImport(String module, String symbol) {
		// The first import from a module creates its set. Repeated symbols collapse, and modules
		// keep first-import order: adding A:x, A:x and then B:y gives {A=[x], B=[y]}.
		HashSet set = (HashSet) _importsInfo.get(module);
		if (set == null) {
			set = new HashSet();
			_importsInfo.put(module, set);
		}
		set.add(symbol);
	}
}
