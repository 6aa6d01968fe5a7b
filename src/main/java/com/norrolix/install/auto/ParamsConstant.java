/*
 * Shared Y/N text flags and 0/1 values in String and int form; InitDBParams reaches them by
 * implementing this interface.
 */
package com.norrolix.install.auto;

public interface ParamsConstant {
	/**
	 * Y
	 */
	public static final String Y_STR = "Y";
	/**
	 * N
	 */
	public static final String N_STR = "N";
	/**
	 * 1
	 */
	public static final String _1_STR = "1";
	/**
	 * 0
	 */
	public static final String _0_STR = "0";
	
	/**
	 * 1
	 */
	public static final int _1_INT = 1;
	/**
	 * 0
	 */
	public static final int _0_INT = 0;
	
}
