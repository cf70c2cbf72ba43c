/*
 * Empty class that only marks its subclasses as Java-serializable.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
