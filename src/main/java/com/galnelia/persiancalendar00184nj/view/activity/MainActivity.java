/*
 * Builds the home screen in onCreate. It sets the theme before inflation and starts
 * ApplicationService. It then fills the month pager, banner pager, news and product rows from data
 * already held in Splash's static fields, plus a three-column menu, wires the cart button and runs
 * Utili.TokenStatus. No network loads happen here; if Splash left a field null, the matching row
 * stays empty. All navigation goes through OpenFragment, and a back stack listener hides Home
 * while any fragment is stacked.
 */
package com.galnelia.persiancalendar00184nj.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelia.persiancalendar00184nj.Advice;
import com.galnelia.persiancalendar00184nj.ContactUs;
import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.Data.SliderData;
import com.galnelia.persiancalendar00184nj.Help;
import com.galnelia.persiancalendar00184nj.Holder.HolderMenu;
import com.galnelia.persiancalendar00184nj.ProductList;
import com.galnelia.persiancalendar00184nj.Quran;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.Medium;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.NewsJsonData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonProductList;
import com.galnelia.persiancalendar00184nj.Splash;
import com.galnelia.persiancalendar00184nj.TownBetween;
import com.galnelia.persiancalendar00184nj.Wallet;
import com.galnelia.persiancalendar00184nj.Weathers;
import com.galnelia.persiancalendar00184nj.adapter.BannerAdapterHome;
import com.galnelia.persiancalendar00184nj.adapter.BlogAdapter;
import com.galnelia.persiancalendar00184nj.adapter.CalendarAdapter;
import com.galnelia.persiancalendar00184nj.adapter.ProductAdapter;
import com.galnelia.persiancalendar00184nj.entity.DataMenu;
import com.galnelia.persiancalendar00184nj.service.ApplicationService;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.galnelia.persiancalendar00184nj.util.Utils;
import com.galnelia.persiancalendar00184nj.view.Basket;
import com.galnelia.persiancalendar00184nj.view.Profile;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home after Splash: the month pager, the banners, news and products Splash loaded, the menu of
 * screens and the cart button. Every screen opens into fragment_holder on the back stack.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shown only while a token is stored (Utili.TokenStatus); opens the basket.
     */
    public static View FabCart;
    /**
     * This is the home layout kept under fragment_holder; the back stack listener toggles it and
     * never removes it.
     */
    View Home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, the order Android needs for a theme
        // to apply to this activity's views.
        Utils.getInstance(getApplicationContext()).setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is called on every onCreate. Starting a service that is already running only
        // delivers another start command; it does not create a second service.
        startService(new Intent(this, ApplicationService.class));

        Home = findViewById(R.id.home);
        // The home stays under fragment_holder and shows again when the back stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // INVISIBLE, not GONE, so Home keeps its layout space while hidden. With zero
                // entries, as after the last Back, it shows again.
                Home.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        ViewPager calendar = findViewById(R.id.calendar_pager);
        calendar.setAdapter(new CalendarAdapter(getSupportFragmentManager()));
        // The pager opens on page 2500, leaving 2500 pages to swipe back through before page 0.
        calendar.setCurrentItem(2500);

        // These read static fields that Splash filled earlier. Reaching MainActivity without them
        // leaves the three rows empty instead of failing.
        LoadBanners();
        LoadNews();
        LoadProducts();
        LoadMenu();

        // This is assigned on every onCreate, so the static field points at the newest activity's
        // button.
        FabCart = findViewById(R.id.fab_cart);
        FabCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFragment(new Basket());
            }
        });
        // Called after FabCart is assigned, as the field's rule has TokenStatus set its
        // visibility.
        new Utili(this).TokenStatus();
    }

    /**
     * Replaces whatever fragment_holder shows and records the step on the back stack. Back then
     * returns to the previous screen, and from the first screen back to Home.
     */
    public void OpenFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment).addToBackStack(null).commit();
    }

    private void LoadBanners() {
        List<SliderData> banners = new ArrayList<>();
        // Both checks cover a Splash that never loaded and an answer without medium; in either
        // case the pager gets an empty list.
        if (Splash.mainData != null && Splash.mainData.getMedium() != null) {
            for (Medium medium : Splash.mainData.getMedium()) {
                // Only exact "banner" captions pass. The list's current size gives each SliderData
                // a running index, 0, 1, 2 and so on, in answer order.
                if ("banner".equals(medium.getCaption()))
                    banners.add(new SliderData(String.valueOf(banners.size()), medium.getUrl()));
            }
        }
        ViewPager pager = findViewById(R.id.banner_pager);
        pager.setAdapter(new BannerAdapterHome(this, banners));
        CirclePageIndicator indicator = findViewById(R.id.banner_indicator);
        indicator.setViewPager(pager);
    }

    private void LoadNews() {
        // The empty braces create an anonymous subclass of BlogAdapter that overrides nothing.
        BlogAdapter adapter = new BlogAdapter(this, this) {
        };
        if (Splash.newsJsonData != null && Splash.newsJsonData.getData() != null) {
            for (NewsJsonData.SubJsonNews news : Splash.newsJsonData.getData()) {
                // A news item without medium gets an empty picture address, and its id goes in as
                // text.
                adapter.addItem(new BlogData(news.getMedium() == null ? "" : news.getMedium().getUrl(),
                        news.getTitle(), news.getDescription(), String.valueOf(news.getId())));
            }
        }
        RecyclerView list = findViewById(R.id.news_list);
        // Horizontal with reverseLayout set to true, so the first item sits at the right edge and
        // the row scrolls leftward.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        list.setAdapter(adapter);
    }

    private void LoadProducts() {
        ProductAdapter adapter = new ProductAdapter(this, this) {
        };
        if (Splash.jsonDataProducts != null && Splash.jsonDataProducts.getData() != null) {
            for (SubJsonProductList product : Splash.jsonDataProducts.getData()) {
                // This is the same conversion as for news, with price in the third slot and the
                // product's link as a fifth argument.
                adapter.addItem(new BlogData(product.getMedium() == null ? "" : product.getMedium().getUrl(),
                        product.getTitle(), product.getPrice(), String.valueOf(product.getId()), product.getLink()));
            }
        }
        RecyclerView list = findViewById(R.id.product_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        list.setAdapter(adapter);
    }

    private void LoadMenu() {
        List<DataMenu> menu = new ArrayList<>();
        // Each entry's third value is the key MenuFragment switches on. A new screen needs both an
        // entry here and a case there.
        menu.add(new DataMenu("فروشگاه", R.drawable.no_image, "ProductList"));
        menu.add(new DataMenu("قرآن", R.drawable.no_image, "Quran"));
        menu.add(new DataMenu("مشاوره", R.drawable.no_image, "Advice"));
        menu.add(new DataMenu("تماس با ما", R.drawable.no_image, "ContactUs"));
        menu.add(new DataMenu("راهنما", R.drawable.no_image, "Help"));
        menu.add(new DataMenu("فاصله شهرها", R.drawable.no_image, "TownBetween"));
        menu.add(new DataMenu("آب و هوا", R.drawable.no_image, "Weathers"));
        menu.add(new DataMenu("کیف پول", R.drawable.no_image, "Wallet"));
        menu.add(new DataMenu("پروفایل", R.drawable.no_image, "Profile"));
        RecyclerView list = findViewById(R.id.menu_list);
        // Three columns, so the nine entries fill three rows.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new MenuAdapter(menu));
    }

    /**
     * The screen a menu entry's link names.
     */
    private Fragment MenuFragment(String link) {
        // These are exact, case-sensitive matches against the links that LoadMenu sets.
        switch (link) {
            case "ProductList":
                return new ProductList();
            case "Quran":
                return new Quran();
            case "Advice":
                return new Advice();
            case "ContactUs":
                return new ContactUs();
            case "Help":
                return new Help();
            case "TownBetween":
                return new TownBetween();
            case "Weathers":
                return new Weathers();
            case "Wallet":
                return new Wallet();
            // Any unmatched link, "Profile" included, opens Profile.
            default:
                return new Profile();
        }
    }

    /**
     * This class is inner rather than static, so its click handlers can call the activity's
     * OpenFragment and MenuFragment directly.
     */
    public class MenuAdapter extends RecyclerView.Adapter<HolderMenu> {
        List<DataMenu> list;

        public MenuAdapter(List<DataMenu> list) {
            this.list = list;
        }

        @Override
        public HolderMenu onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderMenu(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(HolderMenu holder, final int position) {
            holder.Title.setText(list.get(position).Name);
            holder.Image.setImageResource(list.get(position).Image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new fragment instance, so tapping twice stacks two back
                    // entries.
                    OpenFragment(MenuFragment(list.get(position).Link));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
