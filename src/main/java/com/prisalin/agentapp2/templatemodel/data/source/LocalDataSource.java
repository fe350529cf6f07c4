/*
 * Declares paired save and read access for a stored user name and password.
 */
package com.prisalin.agentapp2.templatemodel.data.source;

public interface LocalDataSource {
    String getUserName();
    String getPassword();
    void saveUserName(String userName);
    void savePassword(String password);
}
