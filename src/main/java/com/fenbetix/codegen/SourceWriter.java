package com.fenbetix.codegen;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.StringList;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

import jparser.nodes.ClassNode;
import jparser.nodes.FieldNode;
import jparser.nodes.MethodNode;
import jparser.nodes.NodeFactory;
import jparser.nodes.PackageNode;
import jparser.nodes.StartNode;
import jparser.sable.SableAdaptor;
import jparser.visitors.FilePrinter;

/**
 * A util class for writting Java source code
 */
public class SourceWriter {
    /**
     * Listeners are static, so every SourceWriter created in the JVM notifies all registered
     * listeners until removeAllListeners is called.
     */
    static ArrayList _classBuilderListeners = new ArrayList();
    protected String _className;// NOTE: no extension
    protected String _baseDirectory; // such as /tmp
    protected String _directory; // such as /tmp/com/fenbetix/test
    protected String _indent = "    ";
    protected String _currentIndents = "";
    protected String _currentLine = "";
    protected StringList _content = new StringList();
    protected boolean _javaBracingStyle = false;
    protected boolean _isMerge = false;
    protected static boolean _toMerge = true;
    protected StartNode _newSrcTree;
    protected ClassNode _classNode;
    protected ArrayList _newNodes = new ArrayList();
    protected HashSet _fieldSet = new HashSet();
    protected HashSet _methodSet = new HashSet();
    protected boolean _isInMethod = false;
    protected StringBuffer _methodBuf = new StringBuffer();

    /**
     * The package line goes into the content buffer immediately, so it always comes first in the
     * written file when pkg is non-empty.
     */
    public SourceWriter(String baseDir, String dir, String pkg, String className) {
        _className = className;
        _baseDirectory = baseDir;
        _directory = dir;
        writePackageLine(pkg);
        notifyListeners(this);
    }

    public static void removeAllListeners() {
        _classBuilderListeners.clear();
    }

    public static void addListener(FileNameListener listener) {
        _classBuilderListeners.add(listener);
    }

    private static void notifyListeners(SourceWriter sw) {
        for (int i = 0; i < _classBuilderListeners.size(); i++) {
            FileNameListener clbl =
                (FileNameListener) _classBuilderListeners.get(i);
            // Listeners receive the bare file name with ".java" added, not the directory or full
            // path.
            clbl.update(sw._className + ".java");
        }
    }

    /**
     * Start editing the file named className.java if this file
     * exists. Otherwise do nothing.
     * <p>
     * This method MUST be invoked before openMethod is invoked.
     */
    public void startClass(String className) {
        // If no existing file is found, _isMerge stays false and close() overwrites with fresh
        // content.
        if (!new File(FileUtil.getFullPath(_directory, ((className + ".java"))))
            .isFile()) {
            return;
        }
        SableAdaptor adaptor = null;
        try {
            adaptor = new SableAdaptor();
            Logger2.debug(
                "Parsing " + FileUtil.getFullPath(_directory, className + ".java") + "...");
            adaptor.compile(FileUtil.getFullPath(_directory, className + ".java"));
        } catch (Exception e) {
            Logger2.error(e);
            throw new RuntimeException(e);
        }
        // Parse failures are rethrown above, so adaptor is set here.
        _newSrcTree = adaptor.getRoot();
        PackageNode[] packageNodes = _newSrcTree.getPackages();
        for (int i = 0; i < packageNodes.length; i++) {
            ClassNode[] classNodes = packageNodes[i].getClasses();
            for (int j = 0; j < classNodes.length; j++) {
                if (classNodes[j].getShortName().equals(className)) {
                    _classNode = classNodes[j];
                    // The break leaves only the inner loop; a later package with a class of the
                    // same short name replaces this match.
                    break;
                }
            }
        }
        if (_classNode == null) {
            Logger2.debug("class node is null");
            return;
        }
        // Merge mode is taken from the static flag only once a matching class node is found, so
        // setMerge must be called before startClass.
        _isMerge = SourceWriter.isMerge();
        FieldNode[] fields = _classNode.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // Existing members go into hash sets so that generated members equal to them are
            // skipped on merge; this relies on the node classes' equals and hashCode.
            _fieldSet.add(fields[i]);
        }
        MethodNode[] methods = _classNode.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            _methodSet.add(methods[i]);
        }
    }

    /**
     * Sets java bracing style
     *
     * @param os true for Java-style bracing
     */
    public void setBracingStyle(boolean os) {
        _javaBracingStyle = os;
    }

    /**
     * Sets number of spaces used as indent
     */
    public void setIndent(int noOfSpaces) {
        String s = "";
        // Builds a string of noOfSpaces spaces; zero or a negative count gives an empty indent.
        for (int i = 0; i < noOfSpaces; s += " ", i++) ;
        _indent = s;
    }

    /**
     * Overrides existing contents
     */
    public void clear() {
        _content.clear();
        // Resets indentation to one level, not zero; openBrace and closeBrace afterwards work
        // relative to this.
        _currentIndents = _indent;
    }

    /**
     * Prints a member variable.
     *
     * @param stmt such as "private int _age"
     */
    public void printMemberVar(String stmt) {
        printMemberVar(stmt, null);
    }

    /**
     * Prints a member variable.
     *
     * @param stmt              such as "private int _age"
     * @param enclosingComments a comment
     */
    public void printMemberVar(String stmt, String enclosingComments) {
        if ((enclosingComments == null) || (enclosingComments.length() == 0)) {
            printCompleteLine(stmt);
        } else {
            // Supplies the ";" itself because printCompleteLine is bypassed when a comment is
            // appended.
            println(stmt + "; // " + enclosingComments);
        }
        // The field node is parsed from stmt without the comment, so comments never affect
        // duplicate detection.
        FieldNode fieldNode = NodeFactory.createField(stmt);
        boolean contain = _fieldSet.contains(fieldNode);
        if (!contain) {
            _newNodes.add(fieldNode);
        }
    }

    /**
     * Open a new method.
     */
    public void openMethod() {
        // Outside merge mode, method text is not captured at all; openMethod and closeMethod then
        // do nothing.
        if (!_isMerge) {
            return;
        }
        _methodBuf.delete(0, _methodBuf.length());
        _isInMethod = true;
    }

    /**
     * Close a method.
     */
    public void closeMethod() {
        if (!_isMerge) {
            return;
        }
        _isInMethod = false;
        MethodNode methodNode =
            NodeFactory.createMethod(_methodBuf.toString().trim());
        if (!_methodSet.contains(methodNode)) {
            _newNodes.add(methodNode);
        }
        _methodBuf.delete(0, _methodBuf.length());

    }

    /**
     * Writes all contents to file
     */
    public void close() {
        // Non-merge writes the whole buffer, replacing any existing file; write errors are
        // logged and rethrown.
        if (!_isMerge) {
            try {
                FileWriter fw =
                    new FileWriter(FileUtil.getFullPath(_directory, _className + ".java"));
                PrintWriter out = new PrintWriter(fw);
                String[] lines = _content.toArray();
                for (int i = 0; i < lines.length; i++) {
                    out.println(lines[i]);
                }
                out.close();
            } catch (Exception e) {
                Logger2.error(e);
                throw new RuntimeException(e);
            }
        } else if (_newNodes.size() > 0 && _newSrcTree != null) {
            for (int i = 0; i < _newNodes.size(); i++) {
                Object node = _newNodes.get(i);
                if ((node != null) && node instanceof MethodNode) {
                    if (_classNode != null) {
                        _classNode.add((MethodNode) node);
                    }
                } else if ((node != null) && node instanceof FieldNode) {
                    if (_classNode != null) {
                        _classNode.add((FieldNode) node);
                    }
                }
            }
            // The printer receives the base directory, not _directory, so it presumably rebuilds
            // the package path itself.
            FilePrinter filePrinter = new FilePrinter(_baseDirectory);
            filePrinter.visit(_newSrcTree);
            _newNodes.clear();
            // Clearing the tree makes a second close() a no-op in merge mode.
            _newSrcTree = null;
        }

    }

    /**
     * Prints a statement and end the current line with a \n
     *
     * @param stmt a single-statement, should not end w a :
     */
    public void println(String stmt) {
        // Text collected by print() is flushed here as a prefix, after the indentation.
        stmt = _currentIndents + _currentLine + stmt;
        _content.add(stmt);
        _currentLine = "";
        if (_isInMethod) {
            _methodBuf.append(stmt).append("\n");
        }
    }

    /**
     * Prints a statement, partial statement or completed statement
     *
     * @param stmt a statement
     */
    public void print(String stmt) {
        _currentLine += stmt;
    }

    /**
     * Prints an empty line holding only the current indentation
     */
    public void println() {
        // Any pending print() text stays in _currentLine and is not emitted by this overload.
        _content.add(_currentIndents);
        if (_isInMethod) {
            _methodBuf.append("\n");
        }
    }

    /**
     * Writes a statement to a new line and add a ";" to the end of
     * the statement
     */
    public void printCompleteLine(String stmt) {
        println(stmt + ";");
    }

    /**
     * Writes a package line such as "package foo.bar;"
     */
    public void writePackageLine(String pkg) {
        if (pkg == null) {
            return;
        }
        if (pkg.length() > 0) {
            println("package " + pkg + ";");
        }

    }

    /**
     * Prints a return statement such "return 1;", the statement
     * will end with a \n
     *
     * @param stmt a statement such as 1, which will be prefixed
     *             with "return" and suffixed with ";"
     */
    public void printReturn(String stmt) {
        println("return " + stmt + ";");
    }

    /**
     * Prints a statement such as "println("foo. bar");"
     */
    public void printMethodInvocation(String obj, String method, String arg) {
        println(obj + "." + method + "(\"" + arg + "\");");
    }

    /**
     * Prints an assignment statment such as
     * "int i = 0 ;"
     */
    public void printAssignment(String lhs, String rhs) {
        println(lhs + " = " + rhs + " ;");
    }

    /**
     * Writes a "{" according to the specified bracing style
     * <p>
     * Normal bracing style looks like the following:<br>
     * &nbsp;&nbsp;blah<br>
     * &nbsp;&nbsp;{<br>
     * <p>
     * Java bracing style (K&R) looks like the following:<br>
     * &nbsp;&nbsp;blah {<br>
     */
    public void openBrace() {
        // K&R mode appends to the last line already written, so there must be at least one line;
        // with an empty buffer get(-1) fails.
        if (_javaBracingStyle) {
            // remove final line and re-add with added {
            int index = _content.size() - 1;
            String oldContent = _content.get(index);
            _content.set(index, oldContent + " {");
        } else {
            println("{");
        }

        // Indentation grows after the brace line is written, so the brace itself stays at the
        // outer level.
        _currentIndents += _indent;
    }

    /**
     * Writes a "}" on its own line
     */
    public void closeBrace() {
        // Indentation is reduced before writing "}". Unbalanced calls shorten past zero and throw
        // StringIndexOutOfBoundsException.
        _currentIndents =
            _currentIndents.substring(0, _currentIndents.length() -
                _indent.length());
        println("}");
    }

    /**
     * Writes an import statement such as "import java.io.*"
     */
    public void printImport(String imp) {
        println("import " + imp + ";");
    }

    /**
     * Writes "import java.io.*; import java.util.*;"
     */
    public void printImportJavaIoAndUtil() {
        println("import java.io.*;");
        println("import java.util.*;");
    }

    /**
     * Writes "try { "
     */
    public void printTry() {
        println("try");
        openBrace();
    }

    /**
     * Writes "catch(X e) { handler }"
     */
    public void printCatch(String ex, String handler) {
        // Closes the try block opened by printTry, so printTry must come first.
        closeBrace();
        println("catch(" + ex + " e)");
        openBrace();
        println(handler);
        closeBrace();
    }

    /**
     * Writes "catch(X e) { handler, cleanup }"
     */
    public void printCatch(String ex, String handler, String releaseResource) {
        closeBrace();
        println("catch(" + ex + " e)");
        openBrace();
        println(handler);
        println(releaseResource);
        closeBrace();
    }

    /**
     * Writes "on the next line"
     */
    public void printOnNextLine(String line) {
        // Adds one extra indent level beyond the current indentation, for continuation lines.
        println(_indent + line);
    }

    /**
     * Writes a // comment
     */
    public void printComment(String com) {
        println("// " + com);
    }

    /**
     * Writes a javadoc comment
     */
    public void printJavadocComment(String[] lines) {
        println("/**");
        for (int i = 0; i < lines.length; i++) {
            println(" * " + lines[i]);
        }
        println(" */");
    }

    /**
     * Writes a /** comment */
    public void printJavadocComment(String oneLine) {
        println("/**");
        println(" * " + oneLine);
        println(" */");
    }

    /**
     * Writes main method such as " public static void main(String[] args) "
     * <p>
     * You need to call openBrace manually
     */
    public void printMain() {
        println("public static void main(String[] args)");
    }

    /**
     * This is a global static flag shared by every writer.
     */
    public static void setMerge(boolean b) {
        _toMerge = b;
    }

    public static boolean isMerge() {
        return _toMerge;
    }
}
