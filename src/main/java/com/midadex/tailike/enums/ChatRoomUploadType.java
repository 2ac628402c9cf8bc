package com.midadex.tailike.enums;

/**
 * Choices offered when attaching something in a chat room: camera, gallery or location.
 */
public enum ChatRoomUploadType {
	/**
	 * 拍照
	 */
	TakePhoto,
	/**
	 * 选择照片
	 */
	SelectPhoto,
	/**
	 * 选择位置
	 */
	Location;
}
