/*
 * Immutable name/body pair with value equality and a null-tolerant hash, so pairs compare by
 * content in maps and sets.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

public class NameBodyPair
{
    public final String name;
    public final String body;
    
    public NameBodyPair(final String name, final String body) {
        this.name = name;
        this.body = body;
    }
    
    public static NameBodyPair of(final String name, final String body) {
        return new NameBodyPair(name, body);
    }
    
    public static boolean hasBody(final NameBodyPair pair) {
        // True only for a non-null pair whose body is neither empty nor the text {}; e.g. a body
        // of {} gives false.
        return pair != null && (!TextUtils.isEmpty(pair.body) && !"{}".equals(pair.body));
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a NameBodyPair.
        if (o == null || NameBodyPair.class != o.getClass()) {
            return false;
        }
        final NameBodyPair nameBodyPair = (NameBodyPair)o;
        if (this.name != null) {
            if (!this.name.equals(nameBodyPair.name)) {
                return false;
            }
        }
        else if (nameBodyPair.name != null) {
            return false;
        }
        if (this.body != null) {
            return this.body.equals(nameBodyPair.body);
        }
        return nameBodyPair.body == null;
    }
    
    @Override
    public int hashCode() {
        // Hash is name*31+body, with a null field counting as 0. Equal pairs get equal hashes.
        return ((this.name != null) ? this.name.hashCode() : 0) * 31 + ((this.body != null) ? this.body.hashCode() : 0);
    }
}
