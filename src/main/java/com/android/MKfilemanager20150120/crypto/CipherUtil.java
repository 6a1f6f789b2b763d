/*
 * Applies AesFileCrypter to archive files and reads their clear-text headers. encryptArchive
 * builds a FileHeader from the base names of the given paths, encrypts into a sibling file named
 * inFile + ".zip", then renames that file over the input. decryptArchive deciphers into inFilePath
 * + ".zip" and leaves the input file in place. readHeader deserializes the header from the start
 * of a file without any password, which lets getHeaderFlag tell whether encryptArchive produced
 * the file. Encrypt levels 0 to 2 all take the same AES path, and any other level does no crypto.
 */
package com.android.MKfilemanager20150120.crypto;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class CipherUtil {

	/**
	 * Returns false when readHeader gives null, that is, when the file is missing or does not
	 * start with a readable FileHeader.
	 */
	public static Boolean getHeaderFlag(File file){

		Boolean enabled = false;

		FileHeader fileHeader = readHeader(file);
		if (fileHeader != null)
			enabled = fileHeader.getEnabled();

		return enabled; //return false if no header
	}

	public static void encryptArchive(File inFile, List list, String password, int encryptLevel) 
			throws IOException, 
				InvalidKeyException, 
				NoSuchAlgorithmException, 
				BadPaddingException,
				IllegalBlockSizeException, 
				NoSuchPaddingException, 
				ShortBufferException {

	//encrypt inFile into outFile, then migrate outFile to inFile

		if (inFile == null)
			return;
		
		// Each non-null element must be a String path, and only its base name is kept, so
		// "/sdcard/a/b.txt" is stored as "b.txt".
		List fileNames = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			File f = null;
			if (list.get(i) != null)
				f = new File((String)(list.get(i)));

			if (f != null)
				fileNames.add(f.getName());
		}

		// The true flag is what getHeaderFlag later reads back to recognise an encrypted file.
		FileHeader fileHeader = new FileHeader(fileNames, true);

		String inFilePath = inFile.getCanonicalPath();	
		// For example, "/sdcard/x.zip" is encrypted into "/sdcard/x.zip.zip" before the rename.
		String outFilePath = inFilePath.concat(".zip");
		File outFile = new File(outFilePath);

		if (outFile != null) {
			// For a level outside 0 to 2, no output file is created, so the later renameTo finds
			// no source file and returns false, leaving inFile unchanged.
			switch (encryptLevel) {
				case 0 :
				case 1 :
				case 2 :
														
					AesFileCrypter.encryptFile(inFile, outFile, fileHeader, password);
					break;

				default :	break;
			}

		//migrate
			outFile.renameTo(inFile);
		}
	}

	/**
	 * The output goes to inFilePath + ".zip", and FileOutputStream truncates any existing file at
	 * that path.
	 */
	public static void decryptArchive(String inFilePath, String path, String password, int encryptLevel) 
			throws IOException, 
				InvalidKeyException, 
				NoSuchAlgorithmException, 
				BadPaddingException,
				IllegalBlockSizeException, 
				NoSuchPaddingException, 
				ShortBufferException {

	//the decrypted content is written to inFilePath + ".zip"

		String outFilePath = inFilePath.concat(".zip");
		
		File inFile = new File(inFilePath);
		File outFile = new File(outFilePath);
		
		if ((inFile != null) && (outFile != null)) {
			switch (encryptLevel ) {
				case 0 :
				case 1 :
				case 2 :

					AesFileCrypter.decryptFile(inFile, outFile, password);
					break;

				default :	break;
			}
		}
	}

	/**
	 * Returns null when the file is missing, or when its first bytes are not a serialized
	 * FileHeader, after logging the message. A plain, unencrypted file usually fails here with
	 * StreamCorruptedException.
	 */
	public static FileHeader readHeader(File inFile) {
	
		FileHeader fileHeader = null;
		FileInputStream fi = null;

		if ((inFile != null) && inFile.exists()) {
			try {			

				fi = new FileInputStream(inFile);
				fileHeader = (FileHeader)new ObjectInputStream(fi).readObject();

				Log.i("CipherUtil", "get file head info success!!!");
			} 
			catch (FileNotFoundException ex) {
				Log.e("CipherUtil", String.valueOf(ex.getMessage()));
			}
			catch (StreamCorruptedException e) {
				Log.e("CipherUtil", String.valueOf(e.getMessage()));
			}
			catch (OptionalDataException e) {
				Log.e("CipherUtil", String.valueOf(e.getMessage()));
			}
			catch (ClassNotFoundException e) {
				Log.e("CipherUtil", String.valueOf(e.getMessage()));
			}
			catch (IOException ex) {
				Log.e("CipherUtil", String.valueOf(ex.getMessage()));
			}
			finally {
				// Closing fi also releases the ObjectInputStream, which was only a wrapper around
				// it.
				if (fi != null) {
					try {
						fi.close();
					} 
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return fileHeader;
	}
}
