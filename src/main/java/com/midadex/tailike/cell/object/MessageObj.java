/*
 * Holds one chat room message with its text, sender details, time, type and a flag for messages
 * the current user sent.
 */
package com.midadex.tailike.cell.object;

/**
 * 聊天室訊息物件
 */
public class MessageObj {
    /**訊息內容*/
    public String Value;
    /**發送者名字*/
    public String SourceName;
    /**發送者帳號*/
    public String SourceAccount;
    /**聊天紀錄時間*/
    public String ChatDatetime;
    /**發送者連線ID*/
    public int Source;
    /**是否為自己發的*/
    public boolean isSelf;
    /** 聊天紀錄的類型*/
    public String ChatType;
    /**
     * Every field except ChatDatetime gets a default, so ChatDatetime stays null until assigned.
     */
    public MessageObj(){
        Value = "";
        SourceName = "";
        SourceAccount = "";
        ChatType = "0";
        Source = 0;
        isSelf = false;
    }
}
