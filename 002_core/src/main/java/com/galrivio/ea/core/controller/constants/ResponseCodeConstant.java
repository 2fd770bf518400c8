/*
 * Holds HTTP status codes as strings. For example, SUCCESS_CODE "200" equals
 * String.valueOf(HttpStatus.OK.value()).
 */
package com.galrivio.ea.core.controller.constants;

public class ResponseCodeConstant {
	
	private ResponseCodeConstant() {}
	
	/**
	 * Status code 404
	 */
	public static final String NOT_FOUND_CODE = "404";
	/**
	 * status code 400
	 */
	public static final String BAD_REQUEST_CODE = "400";
	
	public static final String CONFLICT_CODE = "409";
	
	public static final String CREATED_CODE = "201";
	
	public static final String SUCCESS_CODE = "200";
	
	public static final String INTERNAL_SERVER_ERROR_CODE = "500";

}
