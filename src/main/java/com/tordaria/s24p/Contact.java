/*
 * Holds one contact's office, group, designation, name, phone, fax and email fields, and can also
 * turn such values into a string map keyed by field name.
 */
package com.tordaria.s24p;

import java.util.HashMap;

public class Contact {

    private int sl;
    private String office;
    private String suboff;
    private String grp;
    private String desg;
    private String name;
    private String mob1;
    private String mob2;
    private String home_ph;
    private String off_ph;
    private String fax;
    private String email;

    public Contact() {
    }

    public Contact(int sl, String office, String suboff, String grp, String desg, String name, String mob1, String mob2, String home_ph, String off_ph, String fax, String email) {
        this.sl = sl;
        this.office = office;
        this.suboff = suboff;
        this.grp = grp;
        this.desg = desg;
        this.name = name;
        this.mob1 = mob1;
        this.mob2 = mob2;
        this.home_ph = home_ph;
        this.off_ph = off_ph;
        this.fax = fax;
        this.email = email;
    }
    
    /**
     * Builds the map only from its arguments and never reads or changes this object's fields; sl
     * is stored as its decimal text, so 7 becomes "7", and null strings are stored as null values,
     * which HashMap allows.
     */
    public HashMap<String, String> createPP(int sl, String office, String suboff, String grp, String desg, String name, String mob1, String mob2, String home_ph, String off_ph, String fax, String email) {
    	HashMap<String, String> ppRow = new HashMap<String, String>();
    	
    	ppRow.put("sl", String.valueOf(sl));
    	ppRow.put("office", office);
    	ppRow.put("suboff", suboff);
    	ppRow.put("grp", grp);
    	ppRow.put("desg", desg);
    	ppRow.put("name", name);
    	ppRow.put("mob1", mob1);
    	ppRow.put("mob2", mob2);
    	ppRow.put("home_ph", home_ph);
    	ppRow.put("off_ph", off_ph);
    	ppRow.put("fax", fax);
    	ppRow.put("email", email);
    	
    	return ppRow;
    }
}
