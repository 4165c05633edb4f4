package com.chinaums.pppay.model;

import com.chinaums.pppay.util.AmountUtils;

public class TaggedValue {
    public String value = "";

    /**
     * Keeps the part after the second ':' of the given string.
     */
    public static TaggedValue parse(final String vs) {
        TaggedValue tv = new TaggedValue();

        if (!AmountUtils.isEmpty(vs)) {
            // A limit of 3 keeps any further colons in the last part, so "a:b:c:d" gives "c:d".
            final String tag[] = vs.split(":", 3);

            // With fewer than two colons, value stays "".
            if (tag.length > 2) {
                tv.value = tag[2];
            }
        }
        return tv;
    }
}
