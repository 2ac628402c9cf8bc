/*
 * Groups three enums that map gender, sort order and search type to fixed int codes, each read
 * through getValue(). In every enum the codes run from 0 in declaration order.
 */
package com.midadex.androidcommonlib.service;

public class SearchMemberFavoriteConstent {
	public enum SearchMemberGender {
		Gril(0), Boy(1), All(2);

		/**
		 * Each code is stored explicitly rather than taken from ordinal(), so reordering the
		 * constants would not change the numbers.
		 */
		private int _value;

		private SearchMemberGender(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}
	}

	public enum SearchMemberOrder {
		Default(0), famous(1), star(2), point(3);

		private int _value;

		private SearchMemberOrder(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}
	}

	public enum MMChatSearchType {
		Default(0), Index(1), Favorite(2);

		private int _value;

		private MMChatSearchType(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}
	}

}
