/*
 * Plain holder for one blog entry's image, title, description, id and link strings, readable and
 * writable through the public fields or the matching getters and setters.
 */
package com.galnelia.persiancalendar00184nj.Data;

public class BlogData {

    /**
     * Fields are public, so other code can bypass the setters; nothing here validates the strings.
     */
    public String Image;
    public String Title;
    public String Description;
    public String Id;
    public String Link;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The four-argument form leaves Link null until setLink() is called.
     */
    public BlogData(String image, String title, String description, String id) {
        Image = image;
        Title = title;
        Description = description;
        Id = id;
    }

    /**
     * Full form that also sets Link.
     */
    public BlogData(String image, String title, String description, String id, String link) {
        Image = image;
        Title = title;
        Description = description;
        Id = id;
        Link = link;
    }
}
