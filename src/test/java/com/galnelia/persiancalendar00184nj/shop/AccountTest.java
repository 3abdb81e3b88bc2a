package com.galnelia.persiancalendar00184nj.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galnelia.persiancalendar00184nj.Holder.HolderAddress;
import com.galnelia.persiancalendar00184nj.Holder.HolderOrder;
import com.galnelia.persiancalendar00184nj.Holder.HolderOrderProduct;
import com.galnelia.persiancalendar00184nj.Holder.HolderProduct;
import com.galnelia.persiancalendar00184nj.Holder.HolderTransAction;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.AddressData;
import com.galnelia.persiancalendar00184nj.SingleOrder;
import com.galnelia.persiancalendar00184nj.UserAddress;
import com.galnelia.persiancalendar00184nj.adapter.AddressAdapter;
import com.galnelia.persiancalendar00184nj.view.Basket;
import com.galnelia.persiancalendar00184nj.view.Order;
import com.galnelia.persiancalendar00184nj.view.Profile;
import com.galnelia.persiancalendar00184nj.view.TransAction;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop tests built on ShopTestBase's helpers. Server state is set up with direct API calls made
 * with a login token, using buy and address here. A shop fragment is then hosted and the test
 * waits for its list to load. Rows are clicked, and the results are compared both on screen and on
 * the server, for example with inBasket. All waiting goes through waitFor, because the screens
 * load their data in the background.
 */
public class AccountTest extends ShopTestBase {

    /**
     * Adds one unit of the product to the basket, so calling it twice gives a count of 2.
     */
    void buy(String t, String id) throws Exception {
        call("api/AddSubBasket", t, "product_id", id, "type", "Add");
    }

    /**
     * Stores one fixed address, then returns the id of the first entry in the address list. That
     * entry is not always the address just stored.
     */
    String address(String t) throws Exception {
        call("api/StoreAddress", t, "address", "Shiraz street 1", "mobile", MOBILE, "postal_code", "1234567890");
        return call("api/GetAddress", t, "limit", "").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void basketRowsTotalAndPay() throws Exception {
        // Product 2 twice plus product 3 once totals 62,500. After Add on row 0 the total is
        // 82,500, so product 2 costs 20,000, and product 3 costs 62,500 minus 40,000, or 22,500.
        String t = login(true);
        buy(t, "2");
        buy(t, "2");
        buy(t, "3");
        View v = host(new Basket()).getView();
        waitFor(() -> count(v, R.id.RecyclerView2) == 2);
        assertEquals(" مبلغ کل :  ۶۲,۵۰۰ تومان ", text(v, R.id.textView137));
        HolderProduct row = row(v, R.id.RecyclerView2, 0);
        assertEquals("2", row.Count.getText().toString());
        row.Add.performClick();
        // The total changes on screen as soon as Add is clicked. The server count is only awaited
        // afterwards.
        assertEquals(" مبلغ کل :  ۸۲,۵۰۰ تومان ", text(v, R.id.textView137));
        waitFor(() -> inBasket(t, 2) == 3);
        ((RecyclerView) v.findViewById(R.id.RecyclerView2)).getAdapter().notifyDataSetChanged();
        row = row(v, R.id.RecyclerView2, 0);
        assertEquals("3", row.Count.getText().toString());
        row.Sub.performClick();
        waitFor(() -> inBasket(t, 2) == 2);
        // The pay button gets real down and up touch events at its centre, taken from its window
        // position, so the click goes through the window's touch handling rather than
        // performClick.
        View pay = v.findViewById(R.id.button14);
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        float x = at[0] + pay.getWidth() / 2f, y = at[1] + pay.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("chose", shown().getArguments().getString("type"));
        assertTrue(shown() instanceof UserAddress);
    }

    @Test
    public void emptyBasketIsRefused() throws Exception {
        String t = login(true);
        View v = host(new Basket()).getView();
        // Waiting for a Persian zero in the total means the empty basket has loaded. Pay is then
        // refused with a toast, and Basket stays shown.
        waitFor(() -> text(v, R.id.textView137).contains("۰"));
        v.findViewById(R.id.button14).performClick();
        assertTrue(toasted("سبد خرید شما خالی است") && shown() instanceof Basket);

        address(t);
        // With an empty Bundle as arguments, tapping an address row tries to pay. With an empty
        // basket this gives the same toast and starts no activity.
        UserAddress chose = new UserAddress();
        chose.setArguments(new Bundle());
        View c = host(chose).getView();
        waitFor(() -> count(c, R.id.RecyclerView7) == 1);
        row(c, R.id.RecyclerView7, 0).itemView.performClick();
        waitFor(() -> "سبد خرید شما خالی است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addressesAddValidatesDeletesAndPays() throws Exception {
        String t = login(true);
        address(t);
        View v = host(new UserAddress()).getView();
        waitFor(() -> count(v, R.id.RecyclerView7) == 1);
        v.findViewById(R.id.button12).performClick();
        Dialog d = dialog();
        // Each try breaks one field: a four-digit mobile, a three-digit postal code or a
        // two-letter address. Each expects its own toast while the dialog stays open.
        String[][] tries = {{"0912", "1234567890", "Tehran 2", "شماره موبایل خود را وارد کنید"},
                {MOBILE, "123", "Tehran 2", " کدپستی خود را وارد کنید"}, {MOBILE, "1234567890", "Te", " آدرس خود را وارد کنید"}};
        for (String[] x : tries) {
            type(d, R.id.editTextTextPersonName, x[0]);
            type(d, R.id.editTextTextPersonName2, x[1]);
            type(d, R.id.editTextTextPersonName3, x[2]);
            d.findViewById(R.id.button11).performClick();
            assertTrue(x[3], toasted(x[3]) && d.isShowing());
        }
        // Only the address field changes. The mobile and postal code from the last try are already
        // valid, so this submit adds a second address.
        type(d, R.id.editTextTextPersonName3, "Tehran 2");
        d.findViewById(R.id.button11).performClick();
        waitFor(() -> count(v, R.id.RecyclerView7) == 2);
        ((AddressAdapter) ((RecyclerView) v.findViewById(R.id.RecyclerView7)).getAdapter()).insert(0, new AddressData("0", "", MOBILE, "x"));
        ((HolderAddress) row(v, R.id.RecyclerView7, 1)).Delete.performClick();
        waitFor(() -> count(v, R.id.RecyclerView7) == 1);
        assertEquals("Tehran 2", call("api/GetAddress", t, "limit", "").getAsJsonArray("data").get(0).getAsJsonObject().get("address").getAsString());
        // This removes the address shown in row 0 on the server only. Its Delete then gets the
        // not-found reply, and the button must stay enabled afterwards.
        call("api/DeleteAddress", t, "id", address(t));
        ((HolderAddress) row(v, R.id.RecyclerView7, 0)).Delete.performClick();
        waitFor(() -> toasted("آدرس یافت نشد"));
        assertTrue(((HolderAddress) row(v, R.id.RecyclerView7, 0)).Delete.isEnabled());

        buy(t, "2");
        UserAddress chose = new UserAddress();
        chose.setArguments(new Bundle());
        View c = host(chose).getView();
        waitFor(() -> count(c, R.id.RecyclerView7) == 1);
        row(c, R.id.RecyclerView7, 0).itemView.performClick();
        // Choosing an address with a full basket starts an activity whose data address begins with
        // the backend's pay/ path. The server basket is then empty.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(backend.url() + "pay/"));
        assertEquals(0, inBasket(t, 2));
    }

    @Test
    public void ordersOpenProductsAndTransactionsShowStatus() throws Exception {
        String t = login(true);
        buy(t, "2");
        buy(t, "2");
        // The order holds two of product 2 and uses the Shiraz address, which the order row and
        // its product row then show.
        call("api/PayOrder", t, "address_id", address(t));
        View v = host(new Order()).getView();
        waitFor(() -> count(v, R.id.RecyclerView2) == 1);
        HolderOrder order = row(v, R.id.RecyclerView2, 0);
        assertTrue(order.Address.getText().toString().startsWith("Shiraz street 1"));
        order.itemView.performClick();
        assertTrue(shown() instanceof SingleOrder);
        HolderOrderProduct p = row(shown().getView(), R.id.RecyclerView2, 0);
        assertEquals("تقویم رومیزی 2", p.Title.getText() + " " + p.Count.getText());

        // Eight more paid orders make nine in all. TransAction shows ten rows because row 0 is a
        // header. Row 1 shows an unpaid 40,000 amount, which is two of product 2 at 20,000 each.
        for (int i = 0; i < 8; i++) {
            buy(t, "2");
            call("api/PayOrder", t, "address_id", address(t));
        }
        View tr = host(new TransAction()).getView();
        waitFor(() -> count(tr, R.id.RecyclerView7) == 10);
        HolderTransAction h = row(tr, R.id.RecyclerView7, 0);
        assertEquals("شماره مبلغ وضعیت", h.Number.getText() + " " + h.Price.getText() + " " + h.Status.getText());
        HolderTransAction r = row(tr, R.id.RecyclerView7, 1);
        assertEquals("پرداخت نشده ۴۰,۰۰۰ تومان ", r.Status.getText() + " " + r.Price.getText());
        RecyclerView l = tr.findViewById(R.id.RecyclerView7);
        // A 60-pixel-tall list fits only a few rows. Scrolling to 4, to 9 and back to 0 recycles
        // holders, and row 0 must still bind as the header.
        for (int at : new int[]{4, 9, 0}) {
            l.scrollToPosition(at);
            l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            l.layout(0, 0, 1080, 60);
        }
        h = (HolderTransAction) l.findViewHolderForAdapterPosition(0);
        assertEquals("شماره مبلغ وضعیت", h.Number.getText() + " " + h.Price.getText() + " " + h.Status.getText());
    }

    @Test
    public void profileMenuOpensScreensAndLogsOut() throws Exception {
        login(true);
        Class<?>[] screens = {Basket.class, UserAddress.class, TransAction.class, Order.class};
        for (int i = 0; i < 4; i++) {
            // Profile is hosted again each round because a row click replaces it. Rows 0 to 3 open
            // the four screens in array order.
            row(host(new Profile()).getView(), R.id.RecyclerView7, i).itemView.performClick();
            assertTrue(screens[i].isInstance(shown()));
        }
        // Row 4 logs out: the token becomes empty and the activity finishes. A freshly built
        // MainActivity then keeps the cart button INVISIBLE.
        row(host(new Profile()).getView(), R.id.RecyclerView7, 4).itemView.performClick();
        assertTrue(token().isEmpty() && activity.isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.INVISIBLE, MainActivity.FabCart.getVisibility());
    }
}
