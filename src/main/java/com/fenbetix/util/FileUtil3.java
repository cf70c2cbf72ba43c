package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil3
{
    public static String[] getFileNames(String dirPath, boolean withPath)
    {
        int i;
        boolean flag;
        boolean altFlow = MibBrowserUtil.altFlow;
        File fileOrDir = new File(dirPath);
        if (!altFlow)
        {
            // A plain file path yields a one-element array holding the path as given; a path that
            // is neither file nor directory yields null.
            if (!fileOrDir.isDirectory())
            {
                if (fileOrDir.isFile() ? true : false)
                {
                    i = 1;
                }
                else
                {
                    return null;
                }
                String[] a = new String[i];
                a[0] = dirPath;
                return a;
            }
        }

        File[] files = fileOrDir.listFiles();
        StringList list = new StringList();
        // listFiles returns null if the directory cannot be read, and that case would throw
        // NullPointerException here.
        for (i = 0; i < files.length; i++)
        {
            flag = files[i].isDirectory();
            if (!altFlow)
            {
                // directories are skipped
                if (flag)
                {
                    continue;
                }
                // Only regular files get this far; withPath picks the absolute path rather than
                // the bare name.
                flag = withPath;
            }
            if (flag)
            {
                list.add(files[i].getAbsolutePath());
                if (!altFlow)
                {
                    continue;
                }
            }
            list.add(files[i].getName());
            if (altFlow)
            {
                break;
            }
        }

        return list.toArray();
    }

    /**
     * Makes directory with the given path. The necessary parent directories will be generated.
     *
     * @param dirPath
     */
    public static void createDirectory(String dirPath) throws IOException
    {
        File dir = new File(dirPath);
        boolean flag = dir.exists();
        if (!MibBrowserUtil.altFlow)
        {
            if (flag)
            {
                return;
            }
            // mkdirs also creates missing parents; a false return, such as when another process
            // created it first, still throws.
            flag = dir.mkdirs();
        }
        if (!flag)
        {
            throw new IOException("Can't create directory.");
        }

    }

    /**
     * Recursively walks the files and directories under the given directory.
     *
     * @param fileOrDir either file or directory.
     */
    public static void walk(File fileOrDir)
    {
        boolean altFlow = MibBrowserUtil.altFlow;
        if (!altFlow)
        {
            if (!fileOrDir.isDirectory())
            {
                return;
            }
        }
        File[] files = fileOrDir.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // Visits every entry but acts on none of them, so it only traverses the tree.
                walk(files[i]);
                if (altFlow)
                {
                    break;
                }
            }

        }
    }

    public static void main(String[] args)
    {
        int i;
        boolean altFlow = MibBrowserUtil.altFlow;
        String[] sa = getFileNames("d:/temp/api", true);
        for (i = 0; i < sa.length; i++)
        {
            if (altFlow)
            {
                break;
            }
        }
    }

    public static String readFile(String path)
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // 16 KB read buffer (1024 << 4 = 16384).
            byte[] buffer = new byte[1024 << 4];
            int n;

            while ((n = bis.read(buffer, 0, buffer.length)) >= 0)
            {
                for (int i = 0; i < n; i++)
                {
                    // Each byte becomes one char, so bytes 0x80 to 0xFF map to the Latin-1
                    // characters U+0080 to U+00FF.
                    int b = buffer[i] & 0xFF;
                    buf.append((char) b);
                }
            }
            // A read error skips this close and returns null, leaving the stream open.
            bis.close();
        }
        catch (IOException e)
        {
            return null;
        }

        return buf.toString();
    }

    public static void writeFile(String path, String data) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(path);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        byte[] bz = StringUtil.toBytes(data);
        bos.write(bz);
        bos.close();
    }

    /**
     * Copies the file src to dst, replacing dst when it exists.
     */
    public static void copy(String src, String dst) throws IOException
    {
        FileInputStream in = new FileInputStream(src);
        try
        {
            FileOutputStream out = new FileOutputStream(dst);
            try
            {
                byte[] buffer = new byte[1024 << 4];
                int n;
                while ((n = in.read(buffer)) >= 0)
                {
                    out.write(buffer, 0, n);
                }
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }

    public static String getFullPath(String parentDir, String name)
    {
        String fullPath = parentDir;
        if (!MibBrowserUtil.altFlow)
        {
            // Adds a separator only when the parent lacks a trailing one, e.g. "a" and "b" give
            // "a/b" on Unix, and so do "a/" and "b".
            if (parentDir.endsWith(File.separator))
            {
                fullPath = parentDir + name;
            }
            else
            {
                fullPath = parentDir + File.separator + name;
            }
        }
        return fullPath;
    }

    /**
     * Recursively deletes the specified directory, including
     * any nested directories and files.
     * @param dir  the directory to delete
     * @throws IOException if an I/O error occurs
     * @throws IllegalArgumentException if parameter is not a directory
     */
    public static void deleteDirectory(File dir) throws IOException
    {
        if (!dir.exists())
        {
            return;
        }

        // Contents must go first because File.delete fails on a non-empty directory.
        cleanDirectory(dir);
        if (!dir.delete())
        {
            String message =
                    "Unable to delete directory " + dir + ".";
            throw new IOException(message);
        }
    }

    /**
     * Delete a files in a directory at any level.
     */
    private static void cleanDirectory(File directory) throws IOException
    {
        if (!directory.exists())
        {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory())
        {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();  // may return null if an IO error occurs
        if (files == null)
        {           // null if security restricted
            throw new IOException("Failed to list contents of " + directory);
        }

        IOException exception = null;
        // Keeps deleting after a failure and rethrows only the last exception, so as much as
        // possible is removed.
        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];
            try
            {
                forceDelete(file);
            }
            catch (IOException ioe)
            {
                exception = ioe;
            }
        }

        if (null != exception)
        {
            throw exception;
        }
    }

    /**
     * Delete a file. If file is a directory, delete it and all subdirectories.
     * <p>
     * The difference between File.delete() and this method are:
     * <ul>
     * <li>A directory to be deleted does not have to be empty.</li>
     * <li>You get exceptions when a file or directory cannot be deleted.
     *      (java.io.File methods returns a boolean)</li>
     * </ul>
     * @param file  file or directory to delete, can not be <code>null</code>
     * @throws NullPointerException if the directory is <code>null</code>
     * @throws FileNotFoundException if the file was not found
     * @throws IOException in case deletion is unsuccessful
     */
    private static void forceDelete(File file) throws IOException
    {
        if (file.isDirectory())
        {
            deleteDirectory(file);
        }
        else
        {
            // Existence is checked before the delete so a failure can be reported as not found
            // rather than as a general I/O error.
            boolean filePresent = file.exists();
            if (!file.delete())
            {
                if (!filePresent)
                {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }
}
