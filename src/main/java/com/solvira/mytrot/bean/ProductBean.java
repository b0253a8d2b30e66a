package com.solvira.mytrot.bean;

/** A product the member owns, as the member item list reports it. */
public class ProductBean {
	/**
	 * Field names follow the item list's keys, snake_case included.
	 */
	public String sku;
	public String description;
	public String expired_dttm;
}
