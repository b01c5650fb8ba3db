/*
 * Shared id and name fields for subclasses; only name has a public getter.
 */
package net.bravera.table;

/**
 * Base of the xUtils-DB entities: an id and a display name.
 */
public class EntityBase {
	protected int id;
	protected String name;

	public String getName() {
		return name;
	}
}
