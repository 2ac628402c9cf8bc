package com.midadex.tailike.cell.object;

public class VerCheckObj {
    /**動作機型 PC or Android or iOS*/
    public String DeviceType;
    /**建議更新版號*/
    public String SuggestVersion;
    /**建議更新版號(key)*/
    public int SuggestKey;
    /**強制更新版號*/
    public String ForceVersion;
    /**強制更新版號(key)*/
    public int ForceKey;
    /**更新後檔案路徑*/
    public String Url;

    /**
     * Each version is held twice, as a string and an int key, defaulting to empty and 0.
     */
    public VerCheckObj() {
        DeviceType = "";
        SuggestVersion = "";
        SuggestKey = 0;
        ForceVersion = "";
        ForceKey = 0;
        Url = "";
    }
}
