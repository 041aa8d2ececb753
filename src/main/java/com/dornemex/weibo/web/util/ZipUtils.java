/*
 * Extracts zip archives into a directory and builds archives from a single file, a directory tree,
 * or the children of a directory. unzip works out the canonical path of each entry and skips any
 * entry that does not fall under the canonical output directory, creating parent directories when
 * needed. zip and zipSubfiles check their arguments, open a ZipOutputStream, and hand the work to
 * the recursive protected zip. That method writes one entry for each directory (its name ending in
 * "/") and one for each file, naming each from its parent entry's path. Blank or missing arguments
 * make the public methods return quietly instead of throwing.
 */
package com.dornemex.weibo.web.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * <p>Decompression, compression tool package</p>
 * 
 * 
 */
public class ZipUtils
{
  /**
   * Copy buffer size used both when extracting and when compressing.
   */
  public static final int BUFFER_SIZE = 1024;

  /**
   * <p>Unpack</p>
   * 
   * @param zipFileName: Zip file
   * 
   * @param outputDirectory: Output directory, "/" is appended unless it ends with "\" or "/"
   */
  public static void unzip(String zipFileName, String outputDirectory) throws IOException {
    // A blank archive name returns without extracting anything.
    if(null == zipFileName || 0 == zipFileName.trim().length()) {
      return;
    }

    zipFileName = zipFileName.trim();

    // outputDirectory
    if(null == outputDirectory || 0 == outputDirectory.trim().length()) {
      return;
    }

    outputDirectory = outputDirectory.trim();
    // The trailing separator lets entry names be appended directly, for example "out" + "a/b.txt"
    // gives "out/a/b.txt".
    if(!outputDirectory.endsWith("\\") && !outputDirectory.endsWith("/")) {
      outputDirectory += "/";
    }

    String outputPath = new File(outputDirectory).getCanonicalPath();
    if(!outputPath.endsWith(File.separator)) {
      // The trailing separator in the prefix stops "/out" from matching a sibling such as
      // "/outside/x".
      outputPath += File.separator;
    }

    ZipFile zipFile = new ZipFile(zipFileName);
    Enumeration<?> enumeration = zipFile.entries();
    ZipEntry zipEntry = null;

    while (enumeration.hasMoreElements()) {
      zipEntry = (ZipEntry) enumeration.nextElement();

      // Skip entries that would end up outside the output directory
      if (!new File(outputDirectory + zipEntry.getName()).getCanonicalPath().startsWith(outputPath)) {
        continue;
      }

      // Directory entries only create folders; mkdirs also builds any missing ancestors.
      if (zipEntry.isDirectory()) {
        // Directory
        File tmpFile = new File(outputDirectory + zipEntry.getName());
        tmpFile.mkdirs();
      }
      else {
        File tmpFile = new File(outputDirectory + zipEntry.getName());
        File tmpParentFile = tmpFile.getParentFile();

        // Parents are created here because a file's directory entry may be absent from the archive
        // or may come after the file.
        if(null != tmpParentFile && !tmpParentFile.exists()) {
          tmpParentFile.mkdirs();
        }

        // An existing file at the target path is overwritten.
        FileOutputStream outputStream = new FileOutputStream(tmpFile);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

        InputStream inputStream = zipFile.getInputStream(zipEntry);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        try {
          byte[] buffer = new byte[BUFFER_SIZE];
          int size;

          while (-1 != (size = bufferedInputStream.read(buffer))) {
            bufferedOutputStream.write(buffer, 0, size);
          }

          // Only the underlying stream is closed in finally, so this flush is what writes the last
          // buffered bytes.
          bufferedOutputStream.flush();
        }
        finally {
          outputStream.close();
          bufferedInputStream.close();
        }
      }
    }

    zipFile.close();
    return;
  }

  /**
   * <p>File compression</p>
   * 
   * @param inputFileName: Input file
   * 
   * @param zipFileName: Output zip file
   */
  public static void zip(String inputFileName, String zipFileName) throws IOException {
    if(null == inputFileName || 0 == inputFileName.trim().length()) {
      return;
    }

    inputFileName = inputFileName.trim();
    File inputFile = new File(inputFileName);

    // A missing input returns before the archive file is created.
    if(!inputFile.exists()) {
      return;
    }

    if(null == zipFileName || 0 == zipFileName.trim().length()) {
      return;
    }

    zipFileName = zipFileName.trim();
    // The output file is created or truncated only after every argument has passed its check.
    ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileName));

    // An empty base name puts the top item at the archive root; a directory "docs" gives entries
    // "docs/" and "docs/a.txt".
    try {
      // Use recursion
      zip(inputFile, zipOutputStream, "");
    }
    finally {
      // End
      zipOutputStream.close();
    }

    return;
  }

  /**
   * <p>Zips the subfiles of a directory</p>
   * 
   * @param inputFileName: Input directory
   * 
   * @param zipFileName: Output zip file
   */
  public static void zipSubfiles(String inputFileName, String zipFileName) throws IOException {
    if(null == inputFileName || 0 == inputFileName.trim().length()) {
      return;
    }

    inputFileName = inputFileName.trim();
    File inputFile = new File(inputFileName);

    if(!inputFile.exists()) {
      return;
    }

    // Only compress all the files in the directory, no single file 
    if(!inputFile.isDirectory()) {
      return;
    }

    if(null == zipFileName || 0 == zipFileName.trim().length()) {
      return;
    }

    zipFileName = zipFileName.trim();
    ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileName));

    try {
      // Each child is zipped with an empty base, so the archive has no top-level folder: "a.txt",
      // "sub/", "sub/x". A null listing leaves the archive empty.
      File[] subFiles = inputFile.listFiles();

      if(null != subFiles) {
        for(File subFile : subFiles) {
          if(null != subFile) {
            // Use recursion
            zip(subFile, zipOutputStream, "");
          }
        }
      }
    }
    finally {
      // End
      zipOutputStream.close();
    }

    return;
  }

  /**
   * <p>Compression</p>
   */
  protected static void zip(File inputFile, ZipOutputStream zipOutputStream, String baseName) throws IOException {
    // A null base is treated as the archive root.
    if(null == baseName) {
      baseName = "";
    }
    else {
      baseName.trim();
    }

    if(inputFile.isDirectory()) {
      String entryName = "";

      if(null != baseName && 0 < baseName.length()) {
        entryName += baseName;
      }

      // A "/" is added only when the base is non-empty and lacks one; recursive calls already pass
      // names ending in "/".
      if(0 < entryName.length() && !entryName.endsWith("/")) {
        entryName += "/";
      }

      entryName += inputFile.getName();
      entryName += "/";

      // A directory gets a data-less entry that is closed at once, so empty directories survive.
      zipOutputStream.putNextEntry(new ZipEntry(entryName));
      zipOutputStream.closeEntry();

      File[] inputFiles = inputFile.listFiles();

      // Each child receives this directory's entry name as its base, so "docs/" + "a.txt" becomes
      // "docs/a.txt".
      for(int i = 0; i < inputFiles.length; i ++) {
        // Use recursion
        zip(inputFiles[i], zipOutputStream, entryName);
      }
    }
    else {
      String entryName = "";

      if(null != baseName && 0 < baseName.length()) {
        entryName += baseName;
      }

      if(0 < entryName.length() && !entryName.endsWith("/")) {
        entryName += "/";
      }

      entryName += inputFile.getName();
      // The file's bytes are streamed into this entry until end of file, then the entry is closed.
      zipOutputStream.putNextEntry(new ZipEntry(entryName));

      FileInputStream in = new FileInputStream(inputFile);
      try { 
        byte[] by = new byte[BUFFER_SIZE];
        int c;

        while(-1 != (c = in.read(by))) {
          zipOutputStream.write(by, 0, c);
        }

        zipOutputStream.closeEntry();
      }
      catch(IOException e) {
        throw e;
      }
      finally {
        // The input file is closed even when a read or write fails; the catch above just rethrows.
        in.close();
      }
    }
  }
}
