/*
 * Builds an address-book import list from the device contacts, one entry per phone row and
 * skipping rows with no number; a missing permission or a null cursor gives an empty list.
 */
package com.prisalin.agentapp2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.prisalin.agentapp2.function.userlist.net.ImportAddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's contacts (READ_CONTACTS) as name and phone pairs, one a phone number; spaces
 * and dashes are taken out of the numbers.
 */
public class ContactsReader {

    public static List<ImportAddressBook.Request.Details> readContacts(Context context) {
        List<ImportAddressBook.Request.Details> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null)) {
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (StringUtils.isEmpty(number)) {
                    continue;
                }
                ImportAddressBook.Request.Details details = new ImportAddressBook.Request.Details();
                details.setName(cursor.getString(0));
                // Only spaces and dashes are removed, e.g. "138 1234-5678" becomes "13812345678";
                // brackets and a leading + stay.
                details.setPhone(number.replace(" ", "").replace("-", ""));
                contacts.add(details);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return contacts;
    }
}
