// Part of the stand-in backend (see StubServer): the server side of com.galvarix.aeslib.AESHelper.
package tklikestub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** AES/CBC/PKCS5Padding with the raw UTF-8 bytes of R.string.aes_key / aes_iv, read from the app's strings.xml. */
public class Aes {

	public static final String STRINGS_XML = "src/main/res/values/strings.xml";

	/** Base64 (line breaks allowed, as Android's Base64.DEFAULT) to plain text. */
	public static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(appString("aes_key").getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(appString("aes_iv").getBytes(StandardCharsets.UTF_8)));
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
		return new String(plain, StandardCharsets.UTF_8);
	}

	static String appString(String name) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(STRINGS_XML)).getElementsByTagName("string");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (name.equals(e.getAttribute("name")))
				return e.getTextContent();
		}
		throw new IllegalStateException(name + " not in " + STRINGS_XML);
	}
}
