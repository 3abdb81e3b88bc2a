/*
 * Holds four strings for one record in public fields, with matching getters and setters. Values
 * can be read or replaced directly or through the accessors, and nothing is validated.
 */
package com.galnelia.persiancalendar00184nj.entity;

public class DataJoz {
    public String Title;
    public  String Juz;
    public  String Nozol;
    public  String Verb;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getJuz() {
        return Juz;
    }

    public void setJuz(String juz) {
        Juz = juz;
    }

    public String getNozol() {
        return Nozol;
    }

    public void setNozol(String nozol) {
        Nozol = nozol;
    }

    public String getVerb() {
        return Verb;
    }

    public void setVerb(String verb) {
        Verb = verb;
    }

    /**
     * Arguments go to title, juz, nozol and verb in that order. All four are strings, so swapped
     * arguments compile and land in the wrong fields.
     */
    public DataJoz(String title,String juz,String nozol,String verb) {
        Title = title;
        Juz = juz;
        Nozol = nozol;
        Verb = verb;
    }
}
