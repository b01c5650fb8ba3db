/*
 * Extends the store list entry with content text and nullable coordinates.
 */
package net.bravera.bean;

public class GoldStoreDetailJson extends GoldStoreListJson{

	public String content;

	public Double lat;
	public Double lng;
}
