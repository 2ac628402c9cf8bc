// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.tauth;

/**
 * No errorCode or errorMessage here, unlike the QQ SDK's UiError.
 */
public class UiError {
}
