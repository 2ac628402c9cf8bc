/*
 * Supplies key and IV strings, which AESHelper encodes as UTF-8 bytes.
 */
package com.galvarix.aeslib.iface;

public interface IAES {
	public String getKey();
	public String getIv();
}
