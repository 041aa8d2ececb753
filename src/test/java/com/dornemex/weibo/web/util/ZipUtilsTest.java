/*
 * Tests ZipUtils on a temporary folder tree holding one file and one empty directory: a full round
 * trip through zip and unzip, archiving only a folder's children, skipping unzip entries that
 * would land outside the output folder, and doing nothing for blank paths.
 */
package com.dornemex.weibo.web.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds dir/sub/a.txt containing "hello" and the empty dir/empty, so both file content and
   * empty folders are checked.
   */
  private File makeTree() throws IOException {
    File dir = tmp.newFolder("dir");
    new File(dir, "sub").mkdir();
    new File(dir, "empty").mkdir();
    Files.write(new File(dir, "sub/a.txt").toPath(), "hello".getBytes("UTF-8"));
    return dir;
  }

  private List<String> entryNames(File zip) throws IOException {
    List<String> names = new ArrayList<String>();
    ZipFile zipFile = new ZipFile(zip);
    for (ZipEntry entry : Collections.list(zipFile.entries())) {
      names.add(entry.getName());
    }
    zipFile.close();
    // Sorting makes the comparison independent of the order in which entries were written.
    Collections.sort(names);
    return names;
  }

  @Test
  public void zipThenUnzipGivesTheSameTree() throws IOException {
    File dir = makeTree();
    File zip = new File(tmp.getRoot(), "dir.zip");
    File out = new File(tmp.getRoot(), "out");

    ZipUtils.zip(dir.getPath(), zip.getPath());
    // zip keeps the folder's own name, so the tree comes back under out/dir.
    ZipUtils.unzip(zip.getPath(), out.getPath());

    // No open file descriptor of this process (Linux) is left on the archive.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      // Canonical paths resolve each fd link to the file it refers to.
      assertNotEquals(zip.getCanonicalFile(), fd.getCanonicalFile());
    }
    assertTrue(new File(out, "dir/empty").isDirectory());
    assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(out, "dir/sub/a.txt").toPath()));
  }

  @Test
  public void zipSubfilesStoresChildrenAtTheRoot() throws IOException {
    File zip = new File(tmp.getRoot(), "subfiles.zip");

    ZipUtils.zipSubfiles(makeTree().getPath(), zip.getPath());

    // Entries are relative to the folder, without a "dir/" prefix, and directories appear as names
    // ending in "/", including the empty one.
    assertEquals(Arrays.asList("empty/", "sub/", "sub/a.txt"), entryNames(zip));
  }

  @Test
  public void unzipSkipsEntriesOutsideTheOutput() throws IOException {
    File zip = new File(tmp.getRoot(), "evil.zip");
    ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zip));
    zipOutputStream.putNextEntry(new ZipEntry("good.txt"));
    zipOutputStream.write(1);
    // "../evil.txt" would resolve to the temporary root, one level above out.
    zipOutputStream.putNextEntry(new ZipEntry("../evil.txt"));
    zipOutputStream.write(2);
    zipOutputStream.close();
    File out = new File(tmp.getRoot(), "out");

    ZipUtils.unzip(zip.getPath(), out.getPath());

    // The valid entry is still extracted, and unzip returns without throwing despite the bad
    // entry.
    assertTrue(new File(out, "good.txt").isFile());
    assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
  }

  @Test
  public void blankArgumentWritesNothing() throws IOException {
    File zip = new File(tmp.getRoot(), "none.zip");

    ZipUtils.zip(" ", zip.getPath());
    ZipUtils.unzip(" ", tmp.getRoot().getPath());

    assertFalse(zip.exists());
    // Nothing else was created in the root, so any file or folder written by either blank call
    // would make this count nonzero.
    assertEquals(0, tmp.getRoot().list().length);
  }
}
