/*
 * One entry of a grouped list, marked by type as TYPE_TAG (0) or TYPE_ITEM (1). It carries the raw
 * and parsed text, the tag of the group it belongs to, and an optional payload of any type that
 * callers must cast back to its concrete class.
 */
package com.alsalin.news.bean;

public class GroupItem {
    public static final int TYPE_TAG  = 0x00;
    public static final int TYPE_ITEM = 0x01;

    private String originalContent;
    private String parsedContent;
    private String groupTag;
    /**
     * Not checked against TYPE_TAG or TYPE_ITEM, so any int given to a constructor or setType is
     * stored as is.
     */
    private int type;
    private Object object;

    public GroupItem(){
        
    }
    
    /**
     * Leaves object null; use the five-argument constructor when a payload is needed.
     */
    public GroupItem(String originalContent, String parsedContent, String groupTag, int type) {
        this.originalContent = originalContent;
        this.parsedContent = parsedContent;
        this.groupTag = groupTag;
        this.type = type;
    }
    
    /**
     * Same as the four-argument constructor but also stores the payload, which toString prints
     * through the payload's own toString.
     */
    public GroupItem(String originalContent, String parsedContent, String groupTag, int type, Object object) {
        this.originalContent = originalContent;
        this.parsedContent = parsedContent;
        this.groupTag = groupTag;
        this.type = type;
        this.object = object;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public Object getObject() {
        return object;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public String getParsedContent() {
        return parsedContent;
    }

    public int getType() {
        return type;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setParsedContent(String parsedContent) {
        this.parsedContent = parsedContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GroupItem [originalContent=" + originalContent + ", parsedContent=" + parsedContent + ", groupTag=" + groupTag + ", type="
                + type + ", object=" + object + "]";
    }
}
