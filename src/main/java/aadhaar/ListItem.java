/*
 * Holds five string fields for one list entry, each with a plain getter and setter and no checks.
 * The fields are package-visible, so other classes in this package can also read or write them
 * directly.
 */
package aadhaar;

public class ListItem {
    String title;
    String subtitle;
    String id;
    String code;
    String status;

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
    public String getStatus() {
        return status;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle= subtitle;
    }

    public void setId(String id)
    {
        this.id = id;
    }
    
    public void setCode(String code)
    {
        this.code= code;
    }

    public void setStatus(String status)
    {
        this.status= status;
    }
}
