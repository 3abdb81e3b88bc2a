/*
 * Holds a note's title and whether it is checked. Both are public fields, so callers may read them
 * directly or through the accessors.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class NoteData {
    public String Title;
    public boolean Checked;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public NoteData(String title, boolean checked) {
        Title = title;
        Checked = checked;
    }
}
