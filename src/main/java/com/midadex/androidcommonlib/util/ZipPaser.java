package com.midadex.androidcommonlib.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipPaser {
	private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte 
	
	/**
	 * 解壓縮
	 * @param file 解压缩的文件
	 * @param folderPath 指定的文件部分路径
	 * @throws ZipException
	 * @throws IOException
	 */
	@SuppressWarnings("rawtypes")
	 public static void upZipFile(File file, String folderPath) throws ZipException,IOException {

	        File desDir = new File(folderPath);
	        if (!desDir.exists()) {
	            desDir.mkdirs();
				Log.d("ziplog", "Make file success");
	        }
	        // The trailing separator makes the prefix check below reject sibling folders whose
	        // names only start with the target's name.
	        String desDirPath = desDir.getCanonicalPath() + File.separator;

	        ZipFile zf = new ZipFile(file);
	        try {
	        for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
	            ZipEntry entry = ((ZipEntry) entries.nextElement());
	            InputStream in = zf.getInputStream(entry);
	            // ZipFile has already decoded the entry name as UTF-8, so it is used as it is.
	            String str = folderPath + File.separator + entry.getName();
	            File desFile = new File(str);

	            // skip entries that would be written outside the target folder
	            if (!desFile.getCanonicalPath().startsWith(desDirPath)) {
	                in.close();
	                continue;
	            }

	            if (!desFile.exists()) {
	                File fileParentDir = desFile.getParentFile();
	                if (!fileParentDir.exists()) {
	                    fileParentDir.mkdirs();
	                }
	                desFile.createNewFile();
	            }

	            // Directory entries are not treated specially here, so an entry that names a
	            // directory reaches FileOutputStream and fails with an IOException.
	            OutputStream out = null;
	            try {
	                out = new FileOutputStream(desFile);
	                byte[] buffer = new byte[BUFF_SIZE];
	                int realLength;
	                while ((realLength = in.read(buffer)) > 0) {
	                    out.write(buffer, 0, realLength);
	                }
	            } finally {
	                in.close();
	                if (out != null) {
	                    out.close();
	                }
	            }
	        }
	        } finally {
	            zf.close();
	        }
	    }

	/**
	 * 解壓縮多個檔案的方法
	 * @param zipFile
	 * @param folderPath
	 * @throws ZipException
	 * @throws IOException
     */
	public static void multiUnZip(File zipFile, String folderPath)
			throws ZipException, IOException {
		FileInputStream fileInputStream = new FileInputStream(zipFile);
		ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(
				fileInputStream));

		ZipEntry zipEntry = null;
		byte[] buffer = new byte[BUFF_SIZE];

		File filefolder = new File(folderPath);
		if(!filefolder.exists())
			filefolder.mkdir();
		// The separator suffix keeps the startsWith check from accepting sibling paths that share
		// this folder's name as a prefix.
		String folderCanonicalPath = filefolder.getCanonicalPath() + File.separator;

		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			String zipEntryName = zipEntry.getName();
			File file = new File(folderPath + "/" + zipEntryName);
			// skip entries that would be written outside the target folder
			if (!file.getCanonicalPath().startsWith(folderCanonicalPath)) {
				continue;
			}
			if (zipEntry.isDirectory()) {
				Log.d("ziplog", "make dir: " + file.getPath());
				file.mkdirs();
				continue;
			}
			Log.d("ziplog", "unzip: " + file.getPath());
			// ZipInputStream gives entries in stream order, so a file can arrive before its
			// directory entry; its parent directory is therefore created here first.
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);

			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream, BUFF_SIZE);
			int num;
			while ((num = zipInputStream.read(buffer,
					0, BUFF_SIZE)) != -1) {
				bufferedOutputStream.write(buffer, 0, num);
			}
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
		}
		zipInputStream.close();
	}
}
