/*
 * Wraps one note text with an id and an edit flag; ids come from a static counter that all
 * instances share.
 */
package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBNotes implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The next id to hand out: the first note created in the process gets 0, the next gets 1, and
     * so on, whichever contact the note belongs to.
     */
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String notes;
    
    public HBNotes(String notes) {
        this.notes = notes;
        setId(index);
        setEditFlag("0");
        index++;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getEditFlag() {
        return editFlag;
    }
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
