/*
 * Starts a weather XML download from a fixed open-data feed on a new cached thread pool and hands
 * the result to the caller's DownloadXmlProxy.
 */
package util;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;

import java.util.concurrent.Executors;

public class XmlUtil {
	
	public XmlUtil(){
		
	}
	
	public void getWeather(DownloadXmlProxy downloadXmlProxy ){
		HttpService.DownloadXmlFromUrl dxfu = (new HttpService()).new DownloadXmlFromUrl(downloadXmlProxy);
		dxfu.executeOnExecutor(Executors.newCachedThreadPool(), "http://opendata.cwb.gov.tw/opendata/MFC/F-C0032-001.xml");
	}
	
	
}
