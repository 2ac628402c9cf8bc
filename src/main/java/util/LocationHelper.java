/*
 * Static location helpers. They check which location providers are enabled and report the result
 * through a three-way callback. They reverse-geocode coordinates into a single Address, store and
 * read a boolean flag in private SharedPreferences, and show an informational map hint dialog.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.util.Log;

import com.midadex.tailike.R;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
	static String TAG = LocationHelper.class.getName();
	public interface CheckLocationProxy{
		public void checkFailed();
		public void checkSuccess();
		public void checkOnlyGpsSuccess();
	}
	/**
	 * The network provider takes precedence: if both are enabled, only checkSuccess is called;
	 * checkOnlyGpsSuccess runs only when GPS alone is on.
	 */
	public static void checkLocation(Context context,CheckLocationProxy proxy){
		Log.e(TAG,"check location helper in check");
		LocationManager status = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsEnable = status.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetEnable = status.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if(isNetEnable){
			Log.e(TAG,"check location helper in check net success");
			proxy.checkSuccess();
		}else if(isGpsEnable){
			Log.e(TAG,"check location helper in check gps success");
			proxy.checkOnlyGpsSuccess();
		}else{
			Log.e(TAG,"check location helper in check failed");
			proxy.checkFailed();
		}
	}
	/**
	 * Returns null on any failure, including a geocoder I/O error or an empty result list, where
	 * get(0) throws.
	 */
	public static Address getLocationCityInfo(Context context,double latitude,double longitude){
	    Geocoder geocoder = new Geocoder(context,Locale.getDefault()); 
        Address address = null; 
        try { 
	        List<Address> list = geocoder.getFromLocation(latitude, longitude, 1); 
	        address = list.get(0);
        }catch(Exception e) { 
            Log.d(TAG, "countryCode error" + e.getMessage()); 
        } 
	    return address;
	}
	/**
	 * Returns false if the flag was never saved.
	 */
	public static boolean isInTaiwan(Context context){
		SharedPreferences spf = context.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
		boolean isInTaiwan = spf.getBoolean("IsInTaiwan", false);
		return isInTaiwan;
	}
	public static void saveInTaiwan(Context context,boolean isInTaiwan){
		SharedPreferences spf = context.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putBoolean("IsInTaiwan", isInTaiwan);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}
	public static void showHintDialog(Context context){
		DialogUtil du = new DialogUtil(context);
	    // The OK callback is empty, so the dialog only informs the user.
	    du.showDialog(context.getString(R.string.system), context.getString(R.string.maphint_in_china),new DialogUtil.DialogProxy(){

			@Override
			public void onDialogOkClick() {
			}
	    	
	    });
	}
}
