package com.galvarix.aeslib;

import com.galvarix.aeslib.iface.IAES;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

	IAES iAES;
	public AESHelper(IAES oAES)
	{
		iAES = oAES;
	}
	public byte[] EncryptAES (byte[] text) throws Exception
	{
		// The key and IV strings are used as UTF-8 bytes, so byte length counts: a 16-character
		// ASCII key gives 16 bytes, which selects AES-128.
		return AESHelper.EncryptAES(iAES.getIv().getBytes("UTF-8"), iAES.getKey().getBytes("UTF-8"), text);
	}
	public byte[] DecryptAES (byte[] text) throws Exception
	{
		// Decryption needs the same key and IV strings that were used to encrypt.
		return AESHelper.DecryptAES(iAES.getIv().getBytes("UTF-8"), iAES.getKey().getBytes("UTF-8"), text);
	}
	
	//Space requirement:
	//Key is either 16, 24 or 32 bytes long
	//Initialization vector must match your encryption algorithm block size. AES has 128bit block size so the inital vector must be 16 bytes
	public static byte[] EncryptAES (byte[] iv, byte[] key, byte[] text) throws Exception{
		byte[] clean = null;
		try{

		      AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv);
		      SecretKeySpec mSecretKeySpec = new SecretKeySpec(key, "AES");
		      // PKCS5 padding always rounds up to the next 16-byte block, so 20 bytes of text give
		      // 32 and 16 bytes also give 32.
		      Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		      mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
		      clean = mCipher.doFinal(text);
		 } catch (Exception e) {
		      throw e;
		 }
		return clean;
	}
	//Space requirement:
		//Key is either 16, 24 or 32 bytes long
		//Initialization vector must match your encryption algorithm block size. AES has 128bit block size so the inital vector must be 16 bytes
    public static byte[] DecryptAES (byte[] iv, byte[] key, byte[] encrypted) throws Exception{
		byte[] clean = null;
		try{
		      
		      AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv);
		      SecretKeySpec mSecretKeySpec = new SecretKeySpec(key, "AES");
		      Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		      mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
		      // A wrong key, IV or corrupted input usually throws here on the padding check.
		      clean = mCipher.doFinal(encrypted);
		      
		 } catch (Exception e) {
		      throw e;
		 }
		return clean;
	}
	
   

}
