/*
 * Holds a boolean result flag, which is false until set, together with a note message and a due
 * date stored as an unparsed string.
 */
package com.prisalin.modulemarketbase.bean;

public class LicenseResult {

    private String noteMsg;
    private String duedate;
    private boolean result;

    public String getNoteMsg() {
        return noteMsg;
    }

    public void setNoteMsg(String noteMsg) {
        this.noteMsg = noteMsg;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
