/*
 * Holds one contact's name, designation, phones, fax and email as given to the constructor. The
 * getters are named differently from the fields: getOffland reads off_ph, getResland reads
 * home_ph, getOffmob reads mob1 and getPermob reads mob2.
 */
package com.tordaria.s24p;

public class RowItemc {
	private String name;
	private String desg;
	private String off_ph;
	private String home_ph;
	private String mob1;
	private String mob2;
	private String fax;
	private String email;

	public RowItemc(String name,String desg,String off_ph,String home_ph,String mob1,String mob2,String fax,String email){
		this.name=name;
		this.desg=desg;
		this.off_ph=off_ph;
		this.home_ph=home_ph;
		this.mob1=mob1;
		this.mob2=mob2;
		this.fax=fax;
		this.email=email;
	}
	public String getName() {
		return name;
	}
	public String getDesg() {
		return desg;
	}
	public String getOffland() {
		return off_ph;
	}
	public String getResland() {
		return home_ph;
	}
	public String getOffmob() {
		return mob1;
	}
	public String getPermob() {
		return mob2;
	}
	public String getFax() {
		return fax;
	}
	public String getEmail() {
		return email;
	}
	@Override
	public String toString() {
		return off_ph+"#"+home_ph+"#"+mob1+"#"+mob2+"#"+email;
	}
	}
