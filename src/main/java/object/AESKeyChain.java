/*
 * Supplies the AES key and IV to IAES callers by reading string resources through the stored
 * Context on each call.
 */
package object;

import android.content.Context;

import com.midadex.tailike.R;
import com.galvarix.aeslib.iface.IAES;

public class AESKeyChain implements IAES {
	Context mContext;
	
	public AESKeyChain(Context context){
		mContext = context;
	}

	@Override
	public String getIv() {
		return mContext.getResources().getString(R.string.aes_iv);
	}

	@Override
	public String getKey() {
		return mContext.getResources().getString(R.string.aes_key);
	}
	
	
}
