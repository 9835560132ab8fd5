package com.alrefen.database;

/**
 * Column names shared by the database and the screens that read it.
 */
public class DataBaseField {
	/** Key column of the "messsage" table: the insert time in milliseconds, as text. */
	public static final String SR_NO = "sr_no";
}
