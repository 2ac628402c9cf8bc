/*
 * Abstract callback for a JSON post that receives either the result string or the exception.
 */
package com.midadex.androidcommonlib.service.allabstract;

public abstract class PostJsonProxy {

	abstract public void PostSuccessed(String strResult);
	
	abstract public void PostFailed(Exception e);

}
