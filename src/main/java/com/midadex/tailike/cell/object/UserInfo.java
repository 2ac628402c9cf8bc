/*
 * Holds a user's id, account, name and a list of key and status pairs.
 */
package com.midadex.tailike.cell.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
    /**唯一碼*/
    public String Id;
    /**帳號*/
    public String Account;
    /**名子*/
    public String Name;
    /**
     * Gson reads and writes this list under the JSON key SerializeInfos, not under the field name.
     */
    @SerializedName("SerializeInfos")
    public List<SerializeInfos> sis;

    public class SerializeInfos{
        public String PublicKey;
        public String Status;
        /**
         * Status is text, so the default false is the string "false", not a boolean.
         */
        public SerializeInfos(){
            PublicKey = "";
            Status = "false";
        }
    }

    /**
     * sis starts as an empty list, so callers can iterate it without a null check.
     */
    public UserInfo(){
        sis = new ArrayList<SerializeInfos>();
        Id = "";
        Account = "";
        Name = "";
    }
}
