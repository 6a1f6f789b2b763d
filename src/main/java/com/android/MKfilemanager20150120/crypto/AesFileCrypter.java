/*
 * Encrypts and decrypts a whole file with AES under a key derived from a password. encryptFile
 * writes a serialized FileHeader in the clear at the start of the output, followed by the
 * ciphertext of the entire input. decryptFile reads that header object from the input and discards
 * it, then deciphers everything after it. Both methods derive the key the same way and share
 * runCipher, so a file opens only with the password it was encrypted with.
 */
package com.android.MKfilemanager20150120.crypto;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class AesFileCrypter {
	
	/**
	 * Used both as the key algorithm in deriveKey and as the first part of the cipher
	 * transformation, so the two always agree.
	 */
	private static String algorithm = "AES";

	private static Key deriveKey(String password) throws NoSuchAlgorithmException {
	
    		// 128 bits gives a 16-byte key, taken from the 32-byte SHA-256 digest.
    		int keySizeInBit = 128;
	
		// The key is the first 128 bits of the password's SHA-256, so the same password always
		// gives the same key and the archive decrypts (a seeded SecureRandom need not repeat).
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes());
	
		return new SecretKeySpec(Arrays.copyOf(digest, keySizeInBit / 8), algorithm);	
	}
	
	public static void encryptFile(File inFile, File outFile, FileHeader fileHeader, String password) 
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException,
			ShortBufferException {

		Key key = deriveKey(password);
		
		// Must be the same transformation string that decryptFile uses, or decryption fails with a
		// padding or block-size error.
		Cipher cipher = Cipher.getInstance(algorithm +  "/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(inFile);
			out = new FileOutputStream(outFile);

			// The header goes through an ObjectOutputStream that wraps the same FileOutputStream,
			// and runCipher then writes ciphertext straight to out. The flush is needed so the
			// buffered header bytes land before the ciphertext; otherwise they could be written
			// after it.
			ObjectOutputStream oout = new ObjectOutputStream(out);
			oout.writeObject(fileHeader);
			oout.flush();
	
			runCipher(in, out, cipher);
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	public static void decryptFile(File inFile, File outFile, String password) 
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException,
			ShortBufferException {
		
		Key key = deriveKey(password);

		Cipher cipher = Cipher.getInstance(algorithm +  "/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);

		InputStream in = null;
		OutputStream out = null; 

		try {			
			in = new FileInputStream(inFile);
			out = new FileOutputStream(outFile);
			
			// the header is read only to skip past it
			FileHeader fileHeader = (FileHeader)new ObjectInputStream(in).readObject();

			runCipher(in, out, cipher);
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
			Log.e("AES", ex.getMessage());
			throw ex;
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			// Wrapping the exception keeps the method's declared exceptions unchanged.
			throw new IOException(e);
		}
		catch (OptionalDataException e) {
			e.printStackTrace();
			throw e;
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Log.e("AES", String.valueOf(ex.getMessage()));
			throw ex;
		}
		finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Reads the input in chunks of 1000 cipher blocks (16000 bytes for AES). Each full chunk goes
	 * through update, and the first read that is not a full chunk ends the loop, so doFinal
	 * handles the remainder and the padding. For example, a 40000-byte encryption runs update
	 * twice on 16000 bytes, then doFinal on 8000 bytes, giving 40016 bytes of output in all.
	 */
	private static void runCipher(InputStream in, OutputStream out, Cipher cipher) 
			throws IOException, BadPaddingException, 
				IllegalBlockSizeException, ShortBufferException {

		int blockSize = 1000 * cipher.getBlockSize();
		// The buffer is sized for the largest output one full-chunk update can produce, so update
		// never throws ShortBufferException.
		int outputSize = cipher.getOutputSize(blockSize);
		byte[] inBytes = new byte[blockSize];
		byte[] outBytes = new byte[outputSize];

		int inLength = 0;
		boolean more = true;
		while (more) {
			inLength = in.read(inBytes);
			if (inLength == blockSize) {
				int outLength = cipher.update(inBytes, 0, blockSize, outBytes);
				out.write(outBytes, 0, outLength);
			}
			else {
				// The loop also stops when read returns -1 at end of file.
				more = false;                     
			}
		}

		// A positive inLength means leftover bytes from the last read still need to go to doFinal.
		// If it is -1 or 0, doFinal only flushes what the cipher has buffered.
		if (inLength > 0)
			outBytes = cipher.doFinal(inBytes, 0, inLength);
		else
			outBytes = cipher.doFinal();

		// doFinal returns a freshly sized array, so the whole array is written.
		out.write(outBytes);
	}
}
