/*
 * Holds a mutable AddressItem list that starts empty; setAddresses swaps in the caller's list, and
 * addressState is never read here.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表归属者
 */
public class AddressListHolder {
    private List<AddressItem> addresses = new ArrayList<>();
    private AddressState addressState = new AddressState();

    public List<AddressItem> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressItem> addresses) {
        this.addresses = addresses;
    }
}
