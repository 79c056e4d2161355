/*
 * One localized row keyed by an integer id; ORMLite maps the language code, tag and value to
 * columns of the same names. @DatabaseTable has no tableName, so ORMLite derives the table name
 * from the class name.
 */
package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FeaturedI18n {

    public static final String ID = "id";
    public static final String LANGUAGECODE = "languageCode";
    public static final String TAG = "tag";
    public static final String VALUE = "value";

    /**
     * id = true makes this the primary key, so a second row with the same id cannot be stored
     * alongside the first.
     */
    @DatabaseField(columnName = ID, id = true)
    private int id;

    @DatabaseField(columnName = LANGUAGECODE)
    private String languageCode;

    @DatabaseField(columnName = TAG)
    private String tag;

    @DatabaseField(columnName = VALUE)
    private String value;

    public int getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
