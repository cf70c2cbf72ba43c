/*
 * Callback that is told the name, with its .java extension, of each source file being generated.
 */
package com.fenbetix.codegen;

public interface FileNameListener {

  void update(String javaFileName);
}
