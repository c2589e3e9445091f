/*
 * Holds one row of a booth-pair list: two labels, a distance and a time for display, plus src and
 * dest, which are read only through toString as "src#dest".
 */
package com.tordaria.s24p;

public class RowMatrix {
	private String lbl1;
	private String lbl2;
	private String dist;
	private String tm;
	private String src;
	private String dest;

	public RowMatrix(String lbl1,String lbl2,String dist,String tm,String src,String dest){
		this.lbl1=lbl1;
		this.lbl2=lbl2;
		this.dist=dist;
		this.tm=tm;
		this.src=src;
		this.dest=dest;
	}
	public String getLabel1() {
		return lbl1;
	}
	public String getLabel2() {
		return lbl2;
	}
	public String getDist() {
		return dist;
	}
	public String getTm() {
		return tm;
	}
	@Override
	public String toString() {
		return src+"#"+dest;
	}
	}
