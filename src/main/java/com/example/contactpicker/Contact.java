/*
 * Holds a contact's name and number plus two Boolean flags that both start as false.
 */
package com.example.contactpicker;

public class Contact {
	public String contactName;
	public String num;
	public Boolean isContactChecked = false;
	public Boolean isHeader = false;
}
