/*
 * Four named sort options, held as static strings that each equal their own field name.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

public class CategorySorting {
	public static String NONE = "NONE";
	public static String NEWEST = "NEWEST";
	public static String MOSTPOPULAR = "MOSTPOPULAR";
	public static String ALPHABETICALLY = "ALPHABETICALLY";

}
