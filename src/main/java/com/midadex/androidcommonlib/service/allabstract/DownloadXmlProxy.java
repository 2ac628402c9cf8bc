/*
 * Callback pair for a download: the response body on success, or the exception on failure.
 */
package com.midadex.androidcommonlib.service.allabstract;

public interface DownloadXmlProxy {

	 void DownloadSuccess(String body);
	
	 void DownloadFailed(Exception e);

}
