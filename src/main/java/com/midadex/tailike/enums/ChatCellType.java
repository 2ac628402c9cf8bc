package com.midadex.tailike.enums;

/**
 * Kind of row shown in a chat list: text message, photo or voice clip.
 */
public enum ChatCellType {
	/**
	 * 消息类型
	 */
	message,
	/**
	 * 图片类型
	 */
	photo,
	/**
	 * 音频类型
	 */
	voice
}
