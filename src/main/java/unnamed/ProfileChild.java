/*
 * One row under a profile section. Type 1 is the heading of a nested object or array, type 2 a
 * name and value pair, type 3 the placeholder shown while a slow section loads; a row with an
 * empty name and value separates entries. marked highlights a basic device field.
 */
package unnamed;

public class ProfileChild {
	public String name;
	public String value;
	public int type = 0;
	public boolean marked = false;
}
