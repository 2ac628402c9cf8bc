/*
 * Holds a string-to-zip-code helper and the ZipType region constants, whose declaration order sets
 * each constant's ordinal.
 */
package util;

public class ZipCodeUtil {

	public ZipCodeUtil(){
		
	}
	
	public int trunToZipCode(String zipcode){
		int zipCode = 0;
		try {
			Integer.parseInt(zipcode);
		}catch(Exception exception){
			
		}
		return zipCode;
	}
	
	public enum ZipType{
		Taipei, ChiLong, LeiChang, 
		NewTaipei, 
		YiLan, 
		ChinChungShi, ChinChung,
		Tauyuan,
		MauLi,
		Taichung,
		ChanHua,
		NaiTau,
		ChaYiShi, ChaYi,
		YuinLin,
		TainanShi, Tainan,
		KauShung,
		PunHu,
		ChinMeng,
		PinDung,
		TaiDung,
		HuaLen
	
	}
}
