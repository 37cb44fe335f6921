/*
 * Reads a whole text resource from the jar's /_1 folder in 1000-char chunks, using the default
 * encoding, and returns it as one String. It returns null if anything throws.
 */
package com.taltavik.platform;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader{
    private static Class resourceClass;
    
    public static String readTextResource(String FILENAME){
        //Read in Text Resource
        if (!FILENAME.startsWith("/")){
            FILENAME = "/" + FILENAME;
        }
         
       
      try {
    
        // Resources are loaded through the String class from the /_1 folder
        InputStream in = new String().getClass().getResourceAsStream("/_1" + FILENAME);
            
        System.out.println("/_1" + FILENAME);
        
        InputStreamReader reader = new InputStreamReader(in);
        int SIZE = 1000;
        char[] buffer = null;
        String XMLContents = "";
       
        // Read until there is nothing left
        while (true) {
          buffer = new char[SIZE];
          int numRead = reader.read(buffer, 0, buffer.length);
          if (numRead == -1) {
            buffer = null;
          } else if (numRead < buffer.length) {
            char[] buffer2 = new char[numRead];
            System.arraycopy(buffer, 0, buffer2, 0, numRead);
            buffer = buffer2;
          }
          if (buffer == null)  break;
          XMLContents += new String(buffer);
        }
        reader.close();
    return XMLContents;
      }catch (Exception e){
        System.out.println(e);
        e.printStackTrace();
      }
      return null;
    }
}
