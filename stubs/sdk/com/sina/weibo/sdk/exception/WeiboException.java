// Stand-in for the Weibo SDK (not on any registry): only the members this app calls.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
