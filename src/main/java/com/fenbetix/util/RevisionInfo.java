package com.fenbetix.util;

import java.io.Serializable;

/**
 * One REVISION clause of a MODULE-IDENTITY; both texts are kept quoted as written.
 */
public class RevisionInfo implements Serializable {
	private final String _revisionTimestamp;
	private final String _description;

	/**
	 * Only code in this package creates revisions; both texts are fixed after construction.
	 */
	RevisionInfo(String revisionTimestamp, String description) {
		_revisionTimestamp = revisionTimestamp;
		_description = description;
	}

	public String getRevisionTimestamp() {
		return _revisionTimestamp;
	}

	public String getDescription() {
		return _description;
	}
}
