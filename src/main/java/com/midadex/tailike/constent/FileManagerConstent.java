/*
 * Fixed file name and directory strings.
 */
package com.midadex.tailike.constent;

/**
 * 檔案管理固定字元
 */
public class FileManagerConstent {
    public final static String AD_HTML_FILE_NAME        = "ad.html";

    /**
     * Follows Android's /data/data/ plus package name layout for app-private storage.
     */
    public final static String DEFAULT_PACKAGE_PATH     = "/data/data/com.midadex.tailike";
}
