/*
 * Declares an empty class with no fields or methods.
 */
package com.midadex.tailike.constent.string;

public class UnitConstentSimple {
}
