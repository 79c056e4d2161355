/*
 * A featured entry that ORMLite maps to the columns Type and Value, with Value as the primary key.
 * It can be built directly from a type and value, or parsed from a "key:value" string whose key
 * picks the TAG or TOPIC code from FeaturedType.
 */
package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Featured implements Serializable {

    public static final String TABLE_NAME = "featured";
    public static final String TYPE = "Type";
    public static final String VALUE = "Value";

    private static final long serialVersionUID = -6241187661866696354L;
    public static final String divider = ":";

    @DatabaseField(columnName = TYPE)
    protected int type;

    @DatabaseField(columnName = VALUE, id = true)
    protected String value;

    public Featured() {

    }

    public Featured(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Splits on ":" and needs exactly two parts. For example "tag:sports" gives type TAG (2) and
     * value "sports". Any other key, or input such as "a:b:c", returns early with type 0 and value
     * null.
     */
    public Featured(String featured) {
        String[] items = featured.split(divider);
        if (items == null || items.length != 2)
            return;
        String key = items[0];
        String value = items[1];
        if (key.equals(FeaturedType.FLAG_TAG)) {
            this.type = FeaturedType.TAG;
            this.value = value;
        } else if (key.equals(FeaturedType.FLAG_TOPIC)) {
            this.type = FeaturedType.TOPIC;
            this.value = value;
        }
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Featured [type=" + type + ", value=" + value + "]";
    }

}
