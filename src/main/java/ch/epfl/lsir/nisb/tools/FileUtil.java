/*
 * Helpers for listing, counting, creating, copying and deleting local files through java.io.
 * Listing goes either one level deep or, through the private recursive Process walk, into every
 * subfolder, with an optional extension filter. Many failures are printed or ignored rather than
 * thrown; only the two line counters and the (File, File) and (String, String) copyFile overloads
 * declare IOException. Recursive deletion first asks for confirmation in a Swing dialog.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class FileUtil {

	/**
	 * Collects filter matches from the folder and all its subfolders; a path that is not a
	 * directory gives an empty list.
	 */
	public List<File> listFilesIncludeSubFolder(String dirName, FilenameFilter filter) {
		List<File> fileList = new ArrayList<File>();
		File dir = new File(dirName);
		Process(dir, fileList, filter);
		return fileList;
	}

	/**
	 * Lists only the top level; subfolders are included if the filter accepts their names.
	 */
	public List<File> listFiles(String dirName, FilenameFilter filter) {
		List<File> fileList = new ArrayList<File>();
		File dir = new File(dirName);
		if (dir.isDirectory()) {
			fileList.addAll(Arrays.asList(dir.listFiles(filter)));
		}
		return fileList;
	}

	/**
	 * Adds this folder's matches, then recurses into every entry. The anonymous filter tests its
	 * dir argument, the folder being listed, so it accepts every entry, and a plain file ends the
	 * recursion at once.
	 */
	private void Process(File aFile, List<File> traversal, FilenameFilter filter) {
		if (aFile.isDirectory()) {
			traversal.addAll(Arrays.asList(aFile.listFiles(filter)));
			File[] listOfFiles = aFile.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return dir.isDirectory();
				}
			});
			for (int i = 0; i < listOfFiles.length; i++) {
				Process(listOfFiles[i], traversal, filter);
			}
		} else {
			return;
		}
	}

	/**
	 * Runs the same walk as the String overload, but the list is returned as Object.
	 */
	public Object listFilesIncludeSubFolder(File folder, FilenameFilter filter) {
		List<File> fileList = new ArrayList<File>();
		Process(folder, fileList, filter);
		return fileList;
	}

	/**
	 * The extension comparison ignores case; whether the argument needs a leading dot depends on
	 * what StringUtil.extractFileExt returns.
	 */
	public FilenameFilter getFilenameFilterByExtension(String extension){
		return new FilenameFilter() {
			public boolean accept(File dir, String name){
				return StringUtil.extractFileExt(name).equalsIgnoreCase(extension);
			}
		};
	}

	/**
	 * Skipping to the end of the stream makes LineNumberReader count every line terminator it
	 * passes.
	 */
	public int countNumberOfLines2(String filename) throws IOException {
		LineNumberReader reader = new LineNumberReader(new BufferedReader(new FileReader(filename)));
		reader.skip(Long.MAX_VALUE);
		int lineNum = reader.getLineNumber();
		reader.close();
		return lineNum;
	}

	/**
	 * Counts '\n' bytes in 1024-byte chunks, then adds one for a final line without a newline.
	 * "a\nb" gives 2, "a\nb\n" gives 2, and an empty file gives 0; a lone '\r' is not counted.
	 */
	public int countNumberOfLines(String filename) throws IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(filename));
		try {
			byte[] c = new byte[1024];
			int count = 0;
			int readChars = 0;
			int prevK=0;
			while ((readChars = is.read(c)) != -1) {
				// prevK keeps the size of the last chunk read, so after the loop c[prevK-1] is the
				// file's last byte.
				prevK=readChars;
				for (int i = 0; i < readChars; ++i) {
					if (c[i] == '\n')	++count;
				}
			}
			// count a last line that has no trailing newline
			if (prevK>0 && c[prevK-1]!='\n')	count++;
			return count;
		} finally {
			is.close();
		}
	}

	public List<File> listFiles(String dirName, String extension) {
		return listFiles(dirName, getFilenameFilterByExtension(extension));
	}

	/**
	 * Deletion happens only if the user presses OK in a modal dialog showing the path.
	 */
	public void removeAllFilesAndFolders(File dir) {
		if (JOptionPane.showConfirmDialog(null,dir.getPath(),"Warning: recursive deletion", JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION) {
			removeRecursive(dir);
		}
	}

	/**
	 * Skips folders whose names contain .svn. Because File.delete fails on a non-empty folder, the
	 * parents of those folders remain too; delete results are ignored.
	 */
	private void removeRecursive(File dir){
		if (dir.isDirectory()) {
			for (File file : dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return (file.isDirectory() && file.getName().contains(".svn"))?false:true;
				}
			})) {
				removeRecursive(file);
			}		
			dir.delete();
		} else {
			dir.delete();
		}
	}

	/**
	 * Deletes only the plain files directly in the folder; subfolders and their contents stay.
	 */
	public void deleteAllFiles(String folder) {
		File dir = new File(folder);
		if (dir.isDirectory()) {
			for (File file : dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory()?false:true;
				}
			})) {
				file.delete();
			}		
		}
	}

	public void deleteFile(String fileName) {
		File f = new File(fileName);
		f.delete();
	}

	public boolean isExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * If creation fails, the stack trace is printed and the File is still returned, so it may not
	 * exist.
	 */
	public File createFileIfNotExist(String fileName) {
		File f = new File(fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Creates the parent folders first so createNewFile can succeed; a bare name has no parent and
	 * is created relative to the working directory.
	 */
	public File createDirAndFileIfNotExist(String fileName) {
		File f = new File(fileName);
		if (f.getParent() != null) {
			createDirIfNotExist(f.getParent());
		}
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * mkdirs creates every missing parent. A failure is printed and raises an AssertionError only
	 * when assertions are enabled.
	 */
	public void createDirIfNotExist(String folder) {
		File dir = new File(folder);
		if(!dir.exists()) {
			boolean success = dir.mkdirs();
			if (!success) 
			{
				System.err.println("Unable to create "+folder+" folder");
				assert false:"Unable to create "+folder+" folder";
			}
		}
	}

	/**
	 * Copies each file with the extension from the top level of srcFolder, keeping its name;
	 * subfolders are not copied.
	 */
	public void copyFiles(String srcFolder, String destFolder, String extension) {
		for (File file : UtilManager.fileUtil().listFiles(srcFolder, extension)) {
			UtilManager.fileUtil().copyFile(file, StringUtil.combinePaths(destFolder, file.getName()));
		}
	}

	/**
	 * Writes line by line through the project's Logger; read errors are printed, not thrown.
	 */
	public void copyFile(File srcFile, String destFile) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(srcFile));
			Logger log = new Logger(destFile);
			String line = "";
			while ((line = reader.readLine()) != null) {
				log.println(line);
			}
			reader.close();
			log.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites destFile and ends every line with '\n', so '\r\n' endings become '\n' and a final
	 * newline is added even if the source lacked one.
	 */
	public void copyFile(File srcFile, File destFile) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(srcFile));
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(destFile,false)),true); 
		String line = "";
		while ((line = reader.readLine()) != null) {
			writer.print(line+"\n");
		}
		reader.close();
		writer.close();
	}
	
	/**
	 * Performs the same copy as the (File, String) overload, but errors reach the caller.
	 */
	public void copyFile(String srcFile, String destFile) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(srcFile));
		Logger log = new Logger(destFile);
		String line = "";
		while ((line = reader.readLine()) != null) {
			log.println(line);
		}
		reader.close();
		log.close();
	}
}
