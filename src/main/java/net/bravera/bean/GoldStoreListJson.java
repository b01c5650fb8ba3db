/*
 * Serializable store list entry with public fields; times are Date objects, and status is an int
 * that defaults to zero.
 */
package net.bravera.bean;

import java.io.Serializable;
import java.util.Date;

public class GoldStoreListJson implements Serializable{

	public String id;

	public String storeName;

	public String storeAvatar;

	public String cityName;

	public String areaName;

	public Date addTime;

	public int status;

	public String address;

	public String storeTel;

	public Date pubTime;

}
