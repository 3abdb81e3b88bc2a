/*
 * Robolectric checks of the Quran screen and its database copy. @Before builds MainActivity
 * directly and clicks the menu row titled Quran, leaving the screen whose imageView33 opens the
 * chapter list. click() performs a click by view id and then idles. rows() forces the list to a
 * large exact size so every row is laid out and can be read. The last test calls
 * DatabaseHelper.updateDataBase directly and expects it to fail.
 */
package com.galnelia.persiancalendar00184nj.quran;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DataBase.DatabaseHelper;
import com.galnelia.persiancalendar00184nj.Holder.HolderMenu;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    private MainActivity activity;

    @Before
    public void openQuranFromTheMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView menu = activity.findViewById(R.id.menu_list);
        // The Quran row is found by its title text among the rows laid out, so it does not depend
        // on the row's position in the menu.
        for (int i = 0; i < menu.getChildCount(); i++) {
            HolderMenu item = (HolderMenu) menu.getChildViewHolder(menu.getChildAt(i));
            if ("قرآن".equals(item.Title.getText().toString()))
                item.itemView.performClick();
        }
        idle();
        assertNotNull(activity.findViewById(R.id.imageView33));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The texts of every row of the list, each row's views joined by " | ". */
    private List<String> rows(int listId, int... textIds) {
        RecyclerView list = activity.findViewById(listId);
        // An exact 1080 by 20000 pixel size lays out every row of these short lists at once.
        // getChildCount then covers the whole list, but rows past 20000 pixels would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds)
                row.append(row.length() > 0 ? " | " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    private List<String> chapters() {
        return rows(R.id.RecyclerView5, R.id.textView50, R.id.textView63, R.id.textView65, R.id.textView69);
    }

    @Test
    public void chapterListAndVersesOpenAndBackReturnsAtEachStep() {
        // imageView33 opens the chapter list and imageView35 closes it. textView48 on the Quran
        // screen reopens it with the same four chapters.
        click(R.id.imageView33);
        assertEquals(Arrays.asList("فاتحه | 1 | مکی | 7 آیه ", "اخلاص | 112 | مکی | 4 آیه ",
                "فلق | 113 | مکی | 5 آیه ", "ناس | 114 | مکی | 6 آیه "), chapters());
        click(R.id.imageView35);
        assertNull(activity.findViewById(R.id.RecyclerView5));
        click(R.id.textView48);
        assertEquals(4, chapters().size());

        ((RecyclerView) activity.findViewById(R.id.RecyclerView5)).getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(
                "قُلْ هُوَ اللَّهُ أَحَدٌ | بگو: او خداوند یکتاست",
                "اللَّهُ الصَّمَدُ | خداوند بی\u200cنیاز است",
                "لَمْ يَلِدْ وَلَمْ يُولَدْ | نه فرزندی آورده و نه زاده شده است",
                "وَلَمْ يَكُنْ لَهُ كُفُوًا أَحَدٌ | و هیچ کس همتای او نیست"),
                rows(R.id.RecyclerView6, R.id.textView58, R.id.textView62));

        // Each back button leaves one level: imageView39 goes from verses to chapters, imageView35
        // from chapters to the Quran screen, and imageView32 from the Quran screen to home.
        click(R.id.imageView39);
        assertEquals(4, chapters().size());
        click(R.id.imageView35);
        assertNotNull(activity.findViewById(R.id.textView48));
        click(R.id.imageView32);
        assertNull(activity.findViewById(R.id.textView48));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void copyIsKeptOnTheNextOpeningAndReplacedWhenOlder() {
        click(R.id.imageView33);
        // Opening the chapter list leaves a copy named quran.db in the app's database folder. The
        // edited title survives the next opening, so a copy whose version is current is kept.
        File copy = activity.getDatabasePath("quran.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE ChapterProperty SET Title = ? WHERE Id = ?", new Object[]{"نشان", 1});
        db.close();

        click(R.id.imageView35);
        click(R.id.imageView33);
        assertEquals("نشان | 1 | مکی | 7 آیه ", chapters().get(0));

        db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // With the version set to 0, the copy counts as older. The next opening replaces it, and
        // chapter 1's original title returns.
        db.setVersion(0);
        db.close();
        click(R.id.imageView35);
        click(R.id.imageView33);
        assertEquals("فاتحه | 1 | مکی | 7 آیه ", chapters().get(0));
    }

    @Test
    public void updateFailsWithIOExceptionWhenTheCopyCannotBeWritten() throws IOException {
        // A plain temporary file is used as the parent folder, so a database file cannot be
        // created under it. updateDataBase must throw IOException, and fail() catches the case
        // where nothing is thrown.
        final File notAFolder = File.createTempFile("databases", "");
        notAFolder.deleteOnExit();
        try {
            new DatabaseHelper(new ContextWrapper(activity) {
                @Override
                public File getDatabasePath(String name) {
                    return new File(notAFolder, name);
                }
            }).updateDataBase();
            fail();
        } catch (IOException expected) {
        }
    }
}
