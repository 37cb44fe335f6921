package com.taltavik.platform2;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads text resources bundled with the application.
 */
public class ResourceLoader
{
    private static Class
      anchorClass;

    /**
     * Read a textfile and create a <code>String</code> object from the file contents.
     *
     * @param url The path to the file.
     * @return file contents as a <code>String</code> or <code>null</code> if read
     *         fails.
     */
    public static String readText(String url)
    {
        // Paths are made absolute, so "a.txt" and "/a.txt" resolve to the same resource.
        if (!url.startsWith("/"))
        {
            url = "/" + url;
        }

        try
        {

            Class _static;

            if (new String().getClass() == null)
            {
                _static = loadClass("com.taltavik.platform.h");
            }
            else _static = new String().getClass();
            // All text resources are read from "/_2", e.g. "levels.txt" becomes "/_2/levels.txt".
            url = "/_2" + url;
            // Any failure, including a missing resource, ends in the catch and returns null.
            InputStream _inputStream = _static.getResourceAsStream(url);
            System.out.println(url);
            // The reader uses the platform default character encoding.
            InputStreamReader isr = new InputStreamReader(_inputStream);

            // As the file may have extension ".txt" it make sure that we make no assumption about file size
            String totalText = "";
            // declare a read buffer of specific size
            char readBuffer[] = new char[1000];

            while (true)
            {
                char newCharArr[] = null;

                // try to read the file
                int count = isr.read(readBuffer, 0, readBuffer.length);

                // check if read failed or is end of file has been reached
                if (-1 == count)
                {
                    break;
                }
                else if (count < readBuffer.length)
                {
                    // keep only the chars that were read
                    newCharArr = new char[count];
                    System.arraycopy(readBuffer, 0, newCharArr, 0, count);
                }
                else
                {
                    // use the complete buffer for newCharArr
                    newCharArr = readBuffer;
                }
                // Each chunk of up to 1000 characters is appended by string concatenation, so
                // large files are copied repeatedly.
                totalText += new String(newCharArr);
            }

            // remember to close the reader.
            isr.close();

            // Done, return read textfile contents
            return totalText;
        }


        catch (Exception e)
        {
            // print stack trace and return null
            System.out.println(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Return a <code>Class</code> object for the given class name.
     *
     * @param name name of the class to load
     * @return class object used for getResourceAsStream etc.
     */
    private static Class loadClass(String name)
    {
        try
        {
            // The checked ClassNotFoundException is rethrown as an Error, so callers need no
            // handler.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
