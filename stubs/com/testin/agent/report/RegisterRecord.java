// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): one stored start (register) report.
package com.testin.agent.report;

public class RegisterRecord {
    private String type;
    private String data;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
