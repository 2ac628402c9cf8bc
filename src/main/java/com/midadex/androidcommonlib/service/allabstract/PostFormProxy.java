/*
 * Abstract callback for a form post that receives either the response body or the exception.
 */
package com.midadex.androidcommonlib.service.allabstract;

public abstract class PostFormProxy {

	abstract public void PostSuccess(String body);
	
	abstract public void PostFailed(Exception e);

}
