/*
 * Counts lines in files and writes one "path,count" row per file, either to the console or to a
 * CSV file, returning totals to callers. The two constructors pick the sink, and the useSystemOut
 * flag tells close to flush without closing System.out. runFolder, runFolderIncludeSub and run all
 * send each file through countOneFile, which writes the row and turns a read failure into a count
 * of 0. main runs testcase4 only.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class CountLineFile {

    /**
     * Autoflush is on, but rows are written with print and a literal newline, which do not trigger
     * PrintWriter's autoflush, so close is what pushes buffered rows out.
     */
    private PrintWriter out;

    /**
     * True only for the console constructor; close reads it to avoid closing System.out.
     */
    private boolean useSystemOut = false;

    /**
     * Default constructor: print out to console with System.out
     */
    public CountLineFile() {
        out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out)), true);
        useSystemOut = true;
    }

    /**
     * Init data file
     *
     * @throws IOException
     */
    public CountLineFile(String outputCsv) throws IOException {
        out = new PrintWriter(new BufferedWriter(new FileWriter(outputCsv)), true);
    }

    public void close() {
        out.flush();
        // Closing this writer would also close System.out, after which later console output such
        // as the total in testcase4 would be lost.
        if (!useSystemOut) {
            out.close();
        }
    }

    public static void main(String... args) throws IOException {
        CountLineFile.testcase4();
    }

    /**
     * File names are taken up to "-o", and the argument after "-o" becomes the CSV path. For
     * example, ["a.csv", "-o", "out.csv", "b.csv"] counts only a.csv into out.csv. If "-o" is the
     * last argument the path stays empty and the console is used; if there are no file names,
     * nothing is opened.
     */
    public static void testcase1(String... args) throws IOException {
        List<String> fileNames = new ArrayList<String>();
        String outputCsv = "";
        for (int i = 0; i < args.length; i++) {
            final String arg = args[i];
            if ("-o".equals(arg)) {
                i++;
                if (i < args.length) {
                    outputCsv = args[i];
                }
                // everything after the output option is ignored
                break;
            } else {
                fileNames.add(arg);
            }
        }
        if (!fileNames.isEmpty()) {
            CountLineFile instance = null;
            // A blank output path, including one made only of spaces, selects the console.
            if (outputCsv.trim().isEmpty()) {
                instance = new CountLineFile();
            } else {
                instance = new CountLineFile(outputCsv);
            }
            instance.run(fileNames.toArray(new String[0]));
            instance.close();
        }
    }

    public static void testcase2() throws IOException {
        CountLineFile instance = new CountLineFile("D:/Temp/bm/lines.csv");
        instance.runFolderIncludeSub("D:/Temp/bm/data/");
        instance.close();
    }

    public static void testcase3() throws IOException {
        CountLineFile instance = new CountLineFile("D:/Temp/bm/lines2.csv");
        instance.runFolderIncludeSub("D:/Temp/bm/data2/");
        instance.close();
    }

    public static void testcase4() throws IOException {
        CountLineFile instance = new CountLineFile();
        // The total is printed after close, which has already flushed the per-file rows, so the
        // rows appear before the "Total:" line.
        int total = instance.runFolder("D:/workspace/epflsvn/nisb/report/sample/TKDE/code/data/dataset/Lys/_DATA_");
        instance.close();
        System.out.println("Total: " + total);
    }

    /**
     * Not recursive; the filter accepts any name that contains ".csv" anywhere, so "x.csv.bak" is
     * counted too. Returns the sum over all accepted files, with 0 for each file that fails.
     */
    public int runFolder(String folder) {
        int sum = 0;
        for (File file : UtilManager.fileUtil().listFiles(folder, new FilenameFilter() {
            public boolean accept(final File dir, final String name) {
                return name.contains(".csv");
            }
        })) {
            sum += countOneFile(file);
        }
        return sum;
    }

    /**
     * Recursive, with the same ".csv" substring filter as runFolder; rows are written, but the
     * per-file counts are dropped and no total is returned.
     */
    public void runFolderIncludeSub(String folder) {
        for (File file : UtilManager.fileUtil().listFilesIncludeSubFolder(folder, new FilenameFilter() {
            public boolean accept(final File dir, final String name) {
                return name.contains(".csv");
            }
        })) {
            countOneFile(file);
        }
    }

    /**
     * Sums the counts of the given paths in order; an unreadable path adds 0 and still lets the
     * rest be counted.
     */
    public int run(String... files) {
        int sum = 0;
        for (final String file : files) {
            sum += countOneFile(file);
        }
        return sum;
    }

    /**
     * Count the number of lines of a file
     *
     * @return the number of lines of a file
     */
    private int countOneFile(final File file) {
        // On IOException no row is written, the error goes to stderr, and 0 is returned, so the
        // caller's total leaves that file out.
        try {
            final int numLines = countNumberOfLines(file);
            out.print(file.getPath());
            out.print(",");
            out.print(numLines);
            out.print("\n");
            return numLines;
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("Error when counting lines of " + file);
            return 0;
        }
    }

    private int countOneFile(final String filename) {
        return countOneFile(new File(filename));
    }

    /**
     * Counts '\n' bytes in 1024-byte chunks, then adds one when the last byte is not '\n'. For
     * example, "a\nb" gives 1 + 1 = 2, "a\nb\n" gives 2, and an empty file gives 0. A lone '\r' is
     * never counted as a line end.
     */
    public int countNumberOfLines(final File filename) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(filename));
        try {
            byte[] c = new byte[1024];
            int count = 0;
            int readChars = 0;

            // prevK keeps the length of the last successful read; the final read that returns -1
            // leaves c unchanged, so c[prevK - 1] is the file's last byte.
            int prevK = 0;
            while ((readChars = is.read(c)) != -1) {
                prevK = readChars;
                for (int i = 0; i < readChars; ++i) {
                    if (c[i] == '\n')
                        ++count;
                }
            }
            // prevK > 0 keeps an empty file at 0 and avoids indexing c[-1].
            if (prevK > 0 && c[prevK - 1] != '\n') {
                count++;
            }

            return count;
        } finally {
            // The stream is closed even when a read throws.
            is.close();
        }
    }

    public int countNumberOfLines(final String filename) throws IOException {
        return countNumberOfLines(new File(filename));
    }
}
