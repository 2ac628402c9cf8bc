package com.example.android.listviewdragginganimation;

/**
 * Demo row names for the drag list.
 */
public class Cheeses {

	public static final String[] sCheeseStrings = { "Brie", "Camembert",
			"Cheddar", "Comte", "Edam", "Emmental", "Feta", "Gorgonzola",
			"Gouda", "Gruyere", "Halloumi", "Havarti", "Manchego",
			"Mascarpone", "Mozzarella", "Munster", "Parmesan", "Pecorino",
			"Ricotta", "Roquefort", "Stilton" };
}
