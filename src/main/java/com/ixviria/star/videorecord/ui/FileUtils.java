/*
 * Static helpers for creating, appending to, reading, copying, moving and deleting files, and for
 * copying an asset out of the app package. They share no state; each call builds File objects from
 * its string arguments. createFile and appendToFile join directory and name by plain
 * concatenation, while the copy and move helpers insert File.separator. Most helpers report
 * failure through a boolean result, a log line or a printed stack trace; copyAsset declares
 * IOException instead.
 */
package com.ixviria.star.videorecord.ui;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class FileUtils {
	/**
	 * Copies asset_path/fileName from the package assets to a file of the same name under
	 * dircrotyPath, creating that directory first. An existing target is truncated and
	 * overwritten. Data moves in 1024-byte chunks until read returns -1.
	 */
	public static void copyAsset(Context context, String asset_path, String dircrotyPath, String fileName) throws IOException {

		File dfile = new File(dircrotyPath);
		if (!dfile.exists()) {
			dfile.mkdirs();
		}

		InputStream srcfile = context.getAssets().open(asset_path + File.separator + fileName);
		FileOutputStream desfile = new FileOutputStream(new File(dircrotyPath + File.separator + fileName));
		byte[] szBuffer = new byte[1024];
		int len;
		while ((len = srcfile.read(szBuffer)) != -1)
			desfile.write(szBuffer, 0, len);
		desfile.flush();
		srcfile.close();
		desfile.close();
	}

	/**
	 * Marks the path, and when it is a directory each entry under it, for deletion when the
	 * virtual machine exits; nothing is removed now. Children are registered before the directory
	 * that holds them.
	 */
	public static void deleteRecursivelyOnExit(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.deleteOnExit();
			} else if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				if (files == null || files.length == 0) {
					fileOrDirectory.deleteOnExit();
				} else {
					for (File child : files)
						deleteRecursivelyOnExit(child);
					fileOrDirectory.deleteOnExit();
				}
			}
		}
	}

	/**
	 * Works depth-first, removing a directory's entries before the directory, since File.delete
	 * removes only empty directories. delete results are ignored, so a failure leaves things
	 * behind silently; a missing path does nothing.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				if (files == null || files.length == 0) {
					fileOrDirectory.delete();
				} else {
					for (File child : files)
						deleteRecursively(child);
					fileOrDirectory.delete();
				}
			}
		}
	}

	/**
	 * Appends destAbsName, encoded in the platform default charset, to dir + subName and returns
	 * true once written; any exception is logged and gives false. dir must end in a separator:
	 * "logs/" with "a.txt" gives "logs/a.txt", but "logs" gives "logsa.txt".
	 */
	public static boolean appendToFile(String destAbsName, String dir, String subName){
		boolean bResult=false;
		createFile(dir, subName);
		String path=dir + subName;
		try{
		File f=new File(path);
		if(!f.exists()){
			Log.d("TestFile", "Create the file:" + path);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		RandomAccessFile raf=new RandomAccessFile(f, "rwd");
		// Seeking to the current length turns the write into an append. Mode "rwd" makes each
		// content write reach the storage device synchronously.
		raf.seek(f.length());
		raf.write(destAbsName.getBytes());
		raf.close();	
		bResult=true;
		}catch (Exception e) {
			Log.e("eMusicInfo", "Error on write File:" + e);
		}
		return bResult;
	}
	
	/**
	 * Decodes the file as UTF-8 and puts "\n" after every line, so "a\r\nb" becomes "a\nb\n". A
	 * directory gives "". On an error the text gathered so far is returned and the error is only
	 * logged.
	 */
	public static String readFileToString(String strFilePath){
		   
        String content = "";   //文件内容字符串
        File file = new File(strFilePath);
        //判断是否为目录
        if(file.isDirectory()){
        	Log.d("eMusicInfo", "The File doesn't not exist.");
        }
        else {
            try {
                InputStream instream = new FileInputStream(file); 
                if(instream != null) 
                {
                	InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while (( line = buffreader.readLine()) != null) {
                        content += line + "\n";
                    } 										
					instream.close();
					return content;
                }
            } catch (FileNotFoundException e) {
            	Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException er) {
            	Log.d("TestFile", er.getMessage());
            } catch (Exception e) {
            	Log.d("TestFile", e.getMessage());
            }
           
        }
        return content;
	}
	
	/**
	 * Creates dir, then an empty file at dir + subName (no separator added) if none exists. The
	 * File object is returned even when creation failed, so a non-null result does not prove the
	 * file exists.
	 */
	public static File createFile(String dir, String subName) {
		// 确保上层目录存在
		createDirectory(dir);

		File file = null;
		try {
			file = new File(dir + subName);
			if (!file.exists()) {
				file.createNewFile();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void createDirectory(String strFolder) {
		try {
			File myFilePath = new File(strFolder);
			if (!myFilePath.exists()) {
				myFilePath.mkdirs();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}
	
	/**
	 * 复制文件
	 * @param srcFile
	 * @param destFile
	 * @param overwriting 判断是否需要覆盖
	 * @return 是否复制成功
	 */
	public static boolean copyFile(File srcFile,File destFile,Boolean overwriting){
        // Copies only a readable regular file and creates missing parent directories of the
        // destination. If the destination exists, it is deleted first when overwriting is true;
        // otherwise it is kept and false is returned. A null overwriting throws
        // NullPointerException on unboxing when the destination exists.
        boolean isSucess = false;
        if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()) {
            //判断目标文件的父目录是否存在
            if (!destFile.getParentFile().exists()){
                destFile.getParentFile().mkdirs();
            }
            if (destFile.exists() && overwriting){
                destFile.delete();
            } else if (destFile.exists()) {
                return isSucess;
            }
            try {
                FileInputStream is = new FileInputStream(srcFile);
                FileOutputStream os = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                is.close();
                os.close();
                isSucess = true;
            } catch (Exception e) {
                Log.e("readfile", e.getMessage());
            }
        }
        return isSucess;
    }
    
    /**
     * 移动目录
     * @param srcDirPath
     * @param destDirPath
     * @return 源目录是否已删除
     */
    public static boolean moveDirectory(String srcDirPath,String destDirPath){
        // Moves regular files with moveFile and recurses into subdirectories, rebuilding the tree
        // under destDirPath. Individual move results are not checked. The return value is the
        // final delete of srcDir, which succeeds only if every entry has left it, because a
        // non-empty directory cannot be deleted.
        boolean isOk = false;
        File srcDir = new File(srcDirPath);
        if (srcDir.exists() && srcDir.isDirectory()) {
            File destDir = new File(destDirPath);
            if (!destDir.exists())
                destDir.mkdirs();
            
            File[] fileList = srcDir.listFiles();
            for (File file : fileList) {
                if (file.isFile())
                    moveFile(file.getAbsolutePath(), destDir.getAbsolutePath());
                else if (file.isDirectory()) {
                    moveDirectory(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + file.getName());
                }
            }
            isOk = srcDir.delete();
        }
        return isOk;
    }
    
    /**
     * 移动文件
     * @param srcFilePath
     * @param destDirPath
     * @return 是否移动成功
     */
    public static boolean moveFile(String srcFilePath,String destDirPath){
        // Renames the file into destDirPath and keeps its name. File.renameTo can fail, for
        // example across file systems, and then false is returned with the source left in place. A
        // missing source or a directory also gives false.
        boolean isOk = false;
        File srcFile = new File(srcFilePath);
        if (srcFile.exists() && srcFile.isFile()) {
            File destDir = new File(destDirPath);
            if (!destDir.exists())
                destDir.mkdirs();
            
            isOk = srcFile.renameTo(new File(destDirPath + File.separator + srcFile.getName()));
        }
        return isOk;
    }
}
