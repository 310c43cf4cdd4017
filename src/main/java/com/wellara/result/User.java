/*
 * A plain bean for one user's account, personal and business details. Every field is a string with
 * a getter and a setter, and nothing is parsed or checked. The tests store one in Store_pref as a
 * login would, then read back its id and name.
 */
package com.wellara.result;

public class User {

	/**
	 * Kept as text, so ids are compared as strings, as in the tests' "1".
	 */
	private String id;
	private String username;
	private String password;
	private String email;
	private String name;
	/**
	 * Held as given; nothing here parses it or checks its format.
	 */
	private String dateofbirth;
	private String address;
	private String contactnumber;
	/**
	 * The underscores in these field names carry into the accessor names too, for example
	 * getBusiness_occupation and setName_of_firm.
	 */
	private String business_occupation;
	private String name_of_firm;
	private String business_address;
	private String business_contact_number;
	private String business_email;
	/**
	 * Stored as a plain string; nothing here loads it or checks that it points anywhere.
	 */
	private String user_image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateofbirth() {
		return dateofbirth;
	}

	public void setDateofbirth(String dateofbirth) {
		this.dateofbirth = dateofbirth;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactnumber() {
		return contactnumber;
	}

	public void setContactnumber(String contactnumber) {
		this.contactnumber = contactnumber;
	}

	public String getBusiness_occupation() {
		return business_occupation;
	}

	public void setBusiness_occupation(String business_occupation) {
		this.business_occupation = business_occupation;
	}

	public String getName_of_firm() {
		return name_of_firm;
	}

	public void setName_of_firm(String name_of_firm) {
		this.name_of_firm = name_of_firm;
	}

	public String getBusiness_address() {
		return business_address;
	}

	public void setBusiness_address(String business_address) {
		this.business_address = business_address;
	}

	public String getBusiness_contact_number() {
		return business_contact_number;
	}

	public void setBusiness_contact_number(String business_contact_number) {
		this.business_contact_number = business_contact_number;
	}

	public String getBusiness_email() {
		return business_email;
	}

	public void setBusiness_email(String business_email) {
		this.business_email = business_email;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

}
