/*
 * Holds one row of thirteen text fields plus a logged-in flag, with a getter and setter for each
 * and the label as its string form.
 */
package com.tordaria.s24p;

public class RowBMF {
	private String label;
	private String ttl;
	private String typ;
	private String see;
	private String dw;
	private String bw;
	private String toi;
	private String elec;
	private String intr;
	private String ram;
	private String sha;
	private String tbl;
	private String chr;
	/**
	 * Stored as a primitive, so a null Boolean passed to the constructor or to setLogged throws a
	 * NullPointerException on unboxing.
	 */
	private boolean logged;
	
	
	/**
	 * Copies every argument in order. The thirteen strings are stored as given, including nulls.
	 */
	public RowBMF(String label,String ttl,String typ,String see,String dw,String bw,String toi,String elec,String intr,String ram,String sha,String tbl,String chr,Boolean logged){
		this.label = label;
		this.ttl = ttl;
		this.typ = typ;
		this.see = see;
		this.dw = dw;
		this.bw = bw;
		this.toi = toi;
		this.elec = elec;
		this.intr = intr;
		this.ram = ram;
		this.sha = sha;
		this.tbl = tbl;
		this.chr = chr;
		this.logged = logged;
	}
	 
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
			this.label= label;
	}
	public String getTtl() {
		return ttl;
	}
	public void setTtl(String ttl) {
		this.ttl=ttl;
	}
	/**
	 * getType and setType read and write the typ field.
	 */
	public String getType() {
		return typ;
	}
	public void setType(String typ) {
		this.typ=typ;
	}
	public String getSee() {
		return see;
	}
	public void setSee(String see) {
		this.see=see;
	}
	public String getDw() {
		return dw;
	}
	public void setDw(String dw) {
		this.dw=dw;
	}
	
	public String getBw() {
		return bw;
	}
	public void setBw(String bw) {
		this.bw=bw;
	}
	public String getToi() {
		return toi;
	}
	public void setToi(String toi) {
		this.toi=toi;
	}
	public String getElec() {
		return elec;
	}
	public void setElec(String elec) {
		this.elec=elec;
	}
	public String getIntr() {
		return intr;
	}
	public void setIntr(String intr) {
		this.intr=intr;
	}
	public String getRam() {
		return ram;
	}
	public void setRam(String ram) {
		this.ram=ram;
	}
	public String getSha() {
		return sha;
	}
	public void setSha(String sha) {
		this.sha=sha;
	}
	public String getTbl() {
		return tbl;
	}
	public void setTbl(String tbl) {
		this.tbl=tbl;
	}
	public String getChr() {
		return chr;
	}
	public void setChr(String chr) {
		this.chr=chr;
	}
	/**
	 * Boxes the stored primitive, so this never returns null.
	 */
	public Boolean getLogged() {
		return logged;
	}
	public void setLogged(Boolean logged) {
		this.logged=logged;
	}
	/**
	 * Returns only the label. For a row labelled "Booth 7", the other twelve fields and the flag
	 * do not appear, so anything that lists rows through toString shows just that text.
	 */
	@Override
	public String toString() {
		return label;
		
	}
	
	}
