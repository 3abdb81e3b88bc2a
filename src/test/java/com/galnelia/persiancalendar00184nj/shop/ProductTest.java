/*
 * Robolectric tests of the product list, the product detail page and the buy paths that need a
 * login, all run against the in-memory BackendServer. The list test drives the category and brand
 * spinners and scroll-to-end paging. The server's search answers ten items a page, and an error
 * message for an empty page. The detail tests cover buying after registration, basket plus and
 * minus, external product links, and replies that arrive after the page has left or that are not
 * JSON. The adapter test walks the login and register dialogs, then the basket, through list rows.
 */
package com.galnelia.persiancalendar00184nj.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.Holder.HolderProduct;
import com.galnelia.persiancalendar00184nj.ProductList;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SingleProduct;
import com.galnelia.persiancalendar00184nj.adapter.ProductAdapter;
import com.galnelia.persiancalendar00184nj.view.Basket;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProductTest extends ShopTestBase {

    /**
     * 1 << 20 is 1,048,576 px, which overshoots any content, so the view stops at its end. When
     * the scroll position does not change, no scroll callback fires. onScrollChanged is then
     * called by reflection with zeros so the view's scroll listener still runs.
     */
    static void scrollToEnd(NestedScrollView ns) {
        int y = ns.getScrollY();
        ns.scrollTo(0, 1 << 20);
        if (ns.getScrollY() == y) {
            ClassParameter<Integer> zero = ClassParameter.from(int.class, 0);
            ReflectionHelpers.callInstanceMethod(ns, "onScrollChanged", zero, zero, zero, zero);
        }
    }

    @Test
    public void listFiltersAndPages() throws Exception {
        View v = host(new ProductList()).getView();
        Spinner category = v.findViewById(R.id.spinner7), brand = v.findViewById(R.id.spinner8);
        // The first page holds ten rows, and both filter spinners hold four entries once
        // categories and brands have loaded.
        waitFor(() -> count(v, R.id.RecyclerView2) == 10 && category.getCount() == 4 && brand.getCount() == 4);
        // Each selection reloads the list: three products for this category, one once the brand is
        // also set, and ten again when both return to their first entry.
        category.setSelection(1);
        waitFor(() -> count(v, R.id.RecyclerView2) == 3);
        brand.setSelection(2);
        waitFor(() -> count(v, R.id.RecyclerView2) == 1);
        category.setSelection(0);
        brand.setSelection(0);
        waitFor(() -> count(v, R.id.RecyclerView2) == 10);
        scrollToEnd(v.findViewById(R.id.ns));
        scrollToEnd(v.findViewById(R.id.ns));
        waitFor(() -> count(v, R.id.RecyclerView2) == 12);
        // The sleep and one idle give any further page request time to come back; the empty-page
        // toast must not have appeared yet.
        Thread.sleep(500);
        waitFor(() -> true);
        assertFalse(toasted("محصولی موجود نیست"));
        // This scroll asks for a page past the last of the twelve products. search() answers it
        // with its empty-page error message, which the app shows as this toast.
        scrollToEnd(v.findViewById(R.id.ns));
        waitFor(() -> toasted("محصولی موجود نیست"));
    }

    /**
     * The product id travels as the Id argument. host() has already idled, so the fragment's view
     * exists when it returns.
     */
    SingleProduct product(String id) {
        SingleProduct f = new SingleProduct();
        Bundle b = new Bundle();
        b.putString("Id", id);
        f.setArguments(b);
        return host(f);
    }

    @Test
    public void detailBuyRegistersChangesBasketOrOpensLink() throws Exception {
        View v = product("2").getView();
        waitFor(() -> text(v, R.id.textView109).equals("تقویم رومیزی"));
        // The price is shown with Persian digits, a thousands separator and a trailing space. The
        // pager holds two images.
        assertEquals("۲۰,۰۰۰ تومان ", text(v, R.id.textView117));
        assertEquals("تقویم و سررسید", text(v, R.id.textView111));
        assertEquals(2, ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());

        // Registering this mobile directly on the server first makes the app's own registration of
        // it fail with the server's duplicate-number message.
        call("api/RegisterApi", null, "mobile", "09350000000", "name", "Reza", "user_id", "1");
        // Each pass opens the login dialog from buy, switches to registration with button6 and
        // submits it. The first mobile is refused and leaves no token; the second goes through.
        for (String m : new String[]{"09350000000", MOBILE}) {
            v.findViewById(R.id.button13).performClick();
            dialog().findViewById(R.id.button6).performClick();
            Dialog reg = dialog();
            type(reg, R.id.editTextTextPersonName, m);
            type(reg, R.id.editTextTextPersonName2, "Ali");
            ((CheckBox) reg.findViewById(R.id.checkBox2)).setChecked(true);
            reg.findViewById(R.id.button11).performClick();
            if (!m.equals(MOBILE)) waitFor(() -> toasted("این شماره قبلا ثبت نام شده است") && token().isEmpty());
        }
        // The badge must show 1, and the server basket must hold one of product 2. While no token
        // is stored, inBasket throws, which waitFor treats as not met yet.
        waitFor(() -> text(v, R.id.textView99).equals("1") && inBasket(token(), 2) == 1);
        assertEquals(View.VISIBLE, MainActivity.FabCart.getVisibility());

        // button8 and button9 post Add and Sub for this product, so the server count goes from 1
        // to 2 and back to 1.
        v.findViewById(R.id.button8).performClick();
        waitFor(() -> inBasket(token(), 2) == 2);
        v.findViewById(R.id.button9).performClick();
        waitFor(() -> inBasket(token(), 2) == 1);

        // Product 11 has a link, so buying it opens that address and leaves the basket at 1.
        View link = product("11").getView();
        waitFor(() -> text(link, R.id.textView109).equals("کتاب مثنوی"));
        link.findViewById(R.id.button13).performClick();
        assertEquals("http://www.example.com/masnavi", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, inBasket(token(), 2));
    }

    @Test
    public void detailBuyBeforeItsReplyAndLeavingBeforeIt() throws Exception {
        // Product 999 is not in the data, so its detail request gets an error answer; buy is
        // pressed on that page.
        product("999").getView().findViewById(R.id.button13).performClick();
        Bundle b = new Bundle();
        b.putString("Id", "2");
        SingleProduct f = new SingleProduct();
        f.setArguments(b);
        // A second detail page is opened and popped at once, so its reply arrives after it has
        // left the screen.
        activity.OpenFragment(f);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        Thread.sleep(1000);
        waitFor(() -> true);
        // Once the late replies are delivered, the 999 page must still be the fragment shown.
        assertTrue(shown() instanceof SingleProduct);

        // With this base, every request path follows pay/page?. The server therefore sees the path
        // pay/page and answers its HTML payment page, and the test expects the app's
        // connection-error toast for that reply.
        com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork.MainUrl = backend.url() + "pay/page?";
        product("2");
        waitFor(() -> toasted("اشکال در ارتباط با سرور"));
    }

    @Test
    public void adaptersBuyWithoutTokenOpenLoginDialog() throws Exception {
        // The token is valid on the server but not stored, so the app starts logged out while the
        // test can still read this user's basket.
        String t = login(false);
        View v = host(new ProductList()).getView();
        waitFor(() -> count(v, R.id.RecyclerView2) == 10);
        ((HolderProduct) row(v, R.id.RecyclerView2, 0)).More.performClick();
        Dialog d = dialog();
        // Each test gets a fresh server where this mobile is unknown, so register() answers the
        // unknown-number message and no token is stored.
        type(d, R.id.editTextTextPersonName, "09350000000");
        d.findViewById(R.id.button11).performClick();
        waitFor(() -> toasted("این شماره ثبت نام نشده است"));
        assertEquals("", token());
        ((HolderProduct) row(v, R.id.RecyclerView2, 0)).More.performClick();
        dialog().findViewById(R.id.button6).performClick();
        Dialog reg = dialog();
        type(reg, R.id.editTextTextPersonName, MOBILE);
        type(reg, R.id.editTextTextPersonName2, "Ali");
        ((CheckBox) reg.findViewById(R.id.checkBox2)).setChecked(true);
        reg.findViewById(R.id.button11).performClick();
        waitFor(() -> toasted("این شماره قبلا ثبت نام شده است"));
        // After the duplicate-number refusal, no newer dialog was shown; the registration dialog
        // stays the latest.
        assertSame(reg, dialog());

        ((HolderProduct) row(v, R.id.RecyclerView2, 0)).More.performClick();
        // A login without a name on a known mobile makes register() answer a new token in message,
        // which the app is expected to store.
        type(dialog(), R.id.editTextTextPersonName, MOBILE);
        dialog().findViewById(R.id.button11).performClick();
        waitFor(() -> !token().isEmpty());
        assertEquals(View.VISIBLE, MainActivity.FabCart.getVisibility());

        HolderProduct h = row(v, R.id.RecyclerView2, 0);
        h.More.performClick();
        ProductAdapter list = (ProductAdapter) ((RecyclerView) v.findViewById(R.id.RecyclerView2)).getAdapter();
        // With a token, More has added product 1. After an item is inserted at 0 and the list is
        // laid out again, the same holder sits at position 1 and its Add still adds product 1.
        list.insert(0, new BlogData("", "x", "1000", "5", ""));
        row(v, R.id.RecyclerView2, 1);
        h.Add.performClick();
        // The server keys baskets by mobile, not by token, so t sees what the app's own token
        // added: 1 from More plus 1 from Add.
        waitFor(() -> inBasket(t, 1) == 2);
        // A payload change rebinds the moved holder in place; its NormalBuy view must be visible
        // afterwards.
        list.notifyItemChanged(1, "rebind");
        row(v, R.id.RecyclerView2, 1);
        assertEquals(View.VISIBLE, h.NormalBuy.getVisibility());

        // A second product gives the basket list two rows.
        call("api/AddSubBasket", t, "product_id", "3", "type", "Add");
        View b = host(new Basket()).getView();
        waitFor(() -> count(b, R.id.RecyclerView2) == 2);
        // With the stored token removed, More in the basket must open a new dialog, the login one
        // that has button6.
        prefs().edit().remove("token").commit();
        Dialog before = dialog();
        ((HolderProduct) row(b, R.id.RecyclerView2, 0)).More.performClick();
        assertTrue(dialog() != before && dialog().findViewById(R.id.button6) != null);
    }
}
