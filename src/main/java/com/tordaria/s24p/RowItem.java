/*
 * Holds eleven text values for one assembly row, with getters, setters and a '#'-joined string
 * form. MainPage builds these from the child elements of Assembly items.
 */
package com.tordaria.s24p;

public class RowItem {
	private String acd;
	private String nbth;
	private String sbth;
	private String cbth;
	private String hcbth;
	private String tbth;
	private String typ;
	private String wc;
	private String cctv;
	private String svp;
	private String mo;
	
	/**
	 * Arguments are stored in the order MainPage reads them from XML: acd, nbth, sbth, cbth,
	 * hcbth, tbth, typ, wc, cctv, svp, mo.
	 */
	public RowItem(String acd,String nbth,String sbth,String cbth,String hcbth, String tbth, String typ, String wc, String cctv, String svp, String mo){
		this.acd=acd;
		this.nbth=nbth;
		this.sbth=sbth;
		this.cbth=cbth;
		this.hcbth=hcbth;
		this.tbth=tbth;
		this.typ=typ;
		this.wc=wc;
		this.cctv=cctv;
		this.svp=svp;
		this.mo=mo;
		
		
	}
	/**
	 * Accessor names are short forms of the field names, e.g. getAC for acd and getHCB for hcbth.
	 */
	public String getAC() {
		return acd;
	}
	public void setAC(String acd) {
			this.acd= acd;
	}
	public String getNB() {
		return nbth;
	}
	public void setNB(String nbth) {
		this.nbth=nbth;
	}
	public String getSB() {
		return sbth;
	}
	public void setSB(String sbth) {
		this.sbth=sbth;
	}
	public String getCB() {
		return cbth;
	}
	public void setCB(String cbth) {
		this.cbth=cbth;
	}
	public String getHCB() {
		return hcbth;
	}
	public void setHCB(String hcbth) {
		this.hcbth=hcbth;
	}
	public String getTB() {
		return tbth;
	}
	public void setTB(String tbth) {
		this.tbth=tbth;
	}
	public String getType() {
		return typ;
	}
	public void setType(String typ) {
		this.typ=typ;
	}
	public String getWc() {
		return wc;
	}
	public void setWc(String wc) {
		this.wc=wc;
	}
	
	public String getCctv() {
		return cctv;
	}
	public void setCctv(String cctv) {
		this.cctv=cctv;
	}
	public String getSvp() {
		return svp;
	}
	public void setSvp(String svp) {
		this.svp=svp;
	}
	public String getMo() {
		return mo;
	}
	public void setMo(String mo) {
		this.mo=mo;
	}
	/**
	 * Joins only the first six fields with '#', e.g. "12#30#5#2#1#38". typ, wc, cctv, svp and mo
	 * are left out, and a null field appears as "null".
	 */
	@Override
	public String toString() {
		return acd+"#"+nbth+"#"+sbth+"#"+cbth+"#"+hcbth+"#"+tbth;
	}
	}
