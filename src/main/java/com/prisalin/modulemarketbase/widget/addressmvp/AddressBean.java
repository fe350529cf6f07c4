/*
 * Holds the id and name of one area entry; toString prints both fields.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "AddressBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
