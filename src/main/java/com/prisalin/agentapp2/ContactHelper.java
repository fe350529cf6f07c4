/*
 * Lists every phone-number row of the device contacts as a Contacts holding contact id, display
 * name and number, in the provider's default order; a contact with two numbers appears twice.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.prisalin.hybrid.utils.Contacts;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's contacts (name and number) for the web page's getContact call. */
public final class ContactHelper {

    private ContactHelper() {
    }

    public static List<Contacts> getContacts(Context context) {
        List<Contacts> list = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        } catch (SecurityException e) {
            // Without the contacts permission the query throws SecurityException, and an empty
            // list is returned instead.
            return list;
        }
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                Contacts contact = new Contacts();
                contact.setUserId(cursor.getString(0));
                contact.setName(cursor.getString(1));
                contact.setNumber(cursor.getString(2));
                list.add(contact);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
