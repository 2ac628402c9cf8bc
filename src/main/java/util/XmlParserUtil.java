/*
 * Pull-parses a weather XML stream into a list of WeatherObject. A "name" tag starts a new object,
 * a "time" tag starts a Time entry, "text" and "value" tags fill that entry, and each value tag
 * appends the entry to the current object. A closing MaxT tag adds the current object to the
 * result. The stream is closed on both the success path and the error path, and null is returned
 * after an IO or parse error.
 */
package util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.object.WeatherObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtil {
	String TAG = XmlParserUtil.class.getName();
	XmlPullParser pullParser ;
	InputStream xmlInput;
	ScreenInfoUtil screenInfo;
	/**
	 * Counts parser events across calls; only init resets it.
	 */
	int i;
	
	public XmlParserUtil(Context context, InputStream input){
		xmlInput = input;
		init(context);
	}
	
	private void init(Context context){
		screenInfo = new ScreenInfoUtil(context);
		
		pullParser=Xml.newPullParser(); 
		
		i = 0;
	}
	
	public ArrayList<WeatherObject> parserXml(){
		try {
			ArrayList<WeatherObject> weathers = new ArrayList<WeatherObject>();
			
			pullParser.setInput(xmlInput, "utf-8");
			int event=pullParser.next();
			WeatherObject wo = null;
			WeatherObject.Time time = null;
			
			while(event != XmlPullParser.END_DOCUMENT) {
				i++;
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						
						break;
					
					case XmlPullParser.START_TAG:
						
						String name=pullParser.getName();
						
						if("name".equals(name)){
							wo = new WeatherObject();
							// nextText also moves the parser past the closing name tag.
							wo.name = pullParser.nextText();
						}
						
						if("time".equals(name) && wo != null){
							// Time is an inner class, so a spare WeatherObject acts as its
							// enclosing instance.
							time = (new WeatherObject()).new Time();
							// The time text is taken from the tag's first attribute.
							time.time = pullParser.getAttributeValue(0);
						}
						if("text".equals(name)){
							time.text = pullParser.nextText();
						}
						if("value".equals(name)){
							try{
								// With no attribute, getAttributeName(0) throws
								// IndexOutOfBoundsException, so <value units="x">3</value> sets
								// weather to 3 while <value>25</value> sets value to 25.
								String attr = pullParser.getAttributeName(0);
								if("units".equals(attr)){
									
								}
								time.weather = Integer.parseInt(pullParser.nextText());
								
							}catch( IndexOutOfBoundsException e){
								time.value = Integer.parseInt(pullParser.nextText());
							}
							wo.times.add(time);
						}
						
					break;
					
					case XmlPullParser.END_TAG:
						
						name=pullParser.getName();
						if("MaxT".equals(name)){
							// Adds whatever object the latest name tag started.
							weathers.add(wo);
						}
						break;
				}
					event=pullParser.next();
			}
			
			if(weathers != null){
				if(weathers.size() != 0){
					for(final WeatherObject woo : weathers){
						
					}
				}
			}
			
			
			xmlInput.close();
			
			return weathers;
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.toString());
		}			
		try {
			xmlInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
