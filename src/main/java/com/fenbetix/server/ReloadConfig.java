/*
 * Message with type code 18 asking for a reload of the kind given by reloadType, with an optional
 * array of objects. Unlike most messages here, unmarshall rebuilds a whole ReloadConfig rather
 * than returning the bare payload.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ReloadConfig extends Message {
	public static final int RELOAD_TRAPD_CONFIG = 1;
	public static final int RELOAD_MIB_FILES = 2;

	private int _reloadType;
	
	/**
	 * Defaults to an empty array, so a message made with only a type writes an empty array, not
	 * null.
	 */
	private Object[] _objects = new Object[0];

	public ReloadConfig(int reloadType) {
		_reloadType = reloadType;
	}
	
	public ReloadConfig(int reloadType, Object[] objects) {
		_reloadType = reloadType;
		_objects = objects;
	}

	@Override
	public byte getType() {
		return 18;
	}
	
	public int getReloadType() {
		return _reloadType;
	}
	
	public Object[] getObjects() {
		return _objects;
	}

	@Override
	public void marshall(DataOutputStream out) throws IOException {
		super.marshall(out);
		ObjectOutputStream objectOutput = new ObjectOutputStream(out);
		// The int goes first and the array second, the same order in which unmarshall reads them.
		objectOutput.writeInt(_reloadType);
		objectOutput.writeObject(_objects);
		objectOutput.flush();
	}

	public static ReloadConfig unmarshall(DataInputStream in) {
		try {
			ObjectInputStream objectInput = new ObjectReader(in);
			int reloadType = objectInput.readInt();
			Object[] objects = (Object[]) objectInput.readObject();
			return new ReloadConfig(reloadType, objects);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "ReloadConfig";
	}

}
