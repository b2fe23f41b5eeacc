/*
 * Plain holder for one device's name, number, password and operator index.
 */
package com.telvavio.karassn7.helper;

public class DeviceInfo {

	public String nameString;
	public String numberString;
	public String passwordString;
	public Integer OperatorType;
}
