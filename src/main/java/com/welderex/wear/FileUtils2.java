/*
 * Reads a text file line by line into one string, with or without newlines between lines.
 */
package com.welderex.wear;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {
    /**
     * Returns an empty string when the file does not exist.
     */
    public static String readTextFile(String filePath, boolean containNewLine){
      StringBuffer sb = new StringBuffer();
      File file = new File(filePath);
      if(file.exists()){
          BufferedReader bufferedReader = null;
          try {
              FileReader fileReader = new FileReader(file);
              bufferedReader = new BufferedReader (fileReader);
              String str = null;
              while((str = bufferedReader.readLine()) != null){
                  // A newline is added only when requested; otherwise lines are joined directly,
                  // so "a" and "b" give "ab".
                  if(containNewLine){
                      str = str +"\n";
                  }
                  sb.append(str);
              }
          } catch (Throwable e) {
              // read errors are ignored; whatever was read so far is returned
          } finally {
              if (bufferedReader != null) {
                  try {
                      bufferedReader.close();
                  } catch (IOException e) {
                  }
              }
          }
      }
      // trim drops leading and trailing whitespace, including the last newline: lines "a", "b"
      // with containNewLine give "a\nb".
      String ret =  sb.toString().trim();
      if(containNewLine){
          if(ret.endsWith("\n")){
              ret = ret.substring(0, ret.length()-2);
          }
      }
      return ret;
  }
}
