/*
 * Loads a paged product list from the server, filtered by a category and a brand chosen in two
 * spinners, and shows it in a three-column staggered grid inside a nested scroll view.
 * onCreateView binds the views, requests the first page, fetches the category and brand lists that
 * fill the spinners, then installs the listeners. A spinner change resets paging and calls
 * GetProducts, which rebuilds the adapter. Reaching the bottom of the scroll view advances Offset
 * and calls LoadMoreData, which appends to that adapter. Each product reply is handled on the UI
 * thread and is dropped if the activity is gone or the filter it was sent for has changed.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonBrand;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonCategory;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonProductList;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonBrand;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonCategory;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonProductList;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.adapter.ProductAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class ProductList extends Fragment {

    View view;

    NestedScrollView scrollView;
    /**
     * Page size sent as the limit form field; the paging step in the scroll listener is a fixed
     * 10, which equals this value.
     */
    String Limit = "10";
    /**
     * Offset of the next page as a decimal string; it is parsed, advanced and written back on each
     * load-more, and set to "0" on every filter change.
     */
    String Offset = "0";
    /**
     * Category and brand ids are kept as strings because they go straight into form fields; "0" is
     * sent for the leading all entry of each spinner.
     */
    String CategoryId = "0";
    String BrandId = "0";

    Spinner Category, Brand;
    /**
     * Kept from the last category and brand fetches because the spinner listeners turn a selected
     * position back into an id by indexing into these lists.
     */
    JsonCategory categoryData;
    JsonBrand brandData;

    RecyclerView recyclerView;
    ProductAdapter adapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * Set once a load-more reply for the current filter has a non-"0" error, which stops further
     * paging. Reset only when a spinner selection changes.
     */
    boolean LastPage = false;

    /**
     * Set while a load-more request is out, so that further bottom hits send no other one. Cleared
     * by its reply and when a spinner selection changes.
     */
    boolean Loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_list, container, false);

        FindViews();

        // GET DATA PRODUCT
        GetProducts(CategoryId, BrandId, Limit, Offset);

        // GET CATEGORIES
        GetCategories();

        // GET BRANDS
        GetBrands();

        // INIT LISTENERS
        Listeners();
        return view;
    }

    /**
     * Wires bottom-of-scroll paging and the two filter spinners; FindViews must have run first,
     * since Brand and Category are used here outside any try.
     */
    private void Listeners() {
        try {
            if (scrollView != null) {
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                        // canScrollVertically(1) is false once the view cannot move further down,
                        // so this fires on every scroll event at the bottom; the two flags keep it
                        // to one request per page.
                        if (!scrollView.canScrollVertically(1)) {
                            if (!LastPage && !Loading) {

                                // Example: Offset "20" becomes "30" and the request asks for ten
                                // items from there. The field is advanced before the request so
                                // that the reply's offset check matches it.
                                int offset = Integer.parseInt(Offset);
                                offset = offset + 10;
                                Offset = String.valueOf(offset);

                                // LOADING DATA
                                Loading = true;
                                LoadMoreData(CategoryId, BrandId, Limit, Offset);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

        Brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the all entry that SetDataBrand puts first, so position i maps to
                // brand i - 1; position 3 selects brandData item 2. If the brand list has not
                // arrived, the lookup throws, the error is swallowed and BrandId keeps its
                // previous value.
                if (i == 0) {
                    BrandId = "0";
                } else {
                    try {

                        BrandId = brandData.getData().get(i - 1).getId().toString();

                    } catch (Exception e) {

                    }
                }

                // CHANGE PRODUCTS
                try {
                    // Paging starts over for the new filter; clearing Loading lets paging resume
                    // even while a load-more for the old filter is still out, since its reply will
                    // fail the filter check.
                    Offset = "0";
                    LastPage = false;
                    Loading = false;
                    GetProducts(CategoryId, BrandId, Limit, Offset);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same position mapping as the brand spinner, against categoryData; the refetch
                // below keeps whatever BrandId is current.
                if (i == 0) {
                    CategoryId = "0";
                } else {
                    try {

                        CategoryId = categoryData.getData().get(i - 1).getId().toString();

                    } catch (Exception e) {

                    }
                }

                // CHANGE PRODUCTS
                try {
                    Offset = "0";
                    LastPage = false;
                    Loading = false;
                    GetProducts(CategoryId, BrandId, Limit, Offset);

                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // ADD MORE DATA PRODUCT
    private void LoadMoreData(String CategoryId, String BrandId, String limit, String Offset) {
        // Same request as GetProducts, but the reply is appended to the existing adapter instead
        // of replacing it, and a toast is shown while it is out.
        String url = SettingNetwork.MainUrl + "api/GetProductSearch";

        Toast.makeText(getActivity(), "در حال دریافت مقادیر ، لطفا صبر کنید...", Toast.LENGTH_SHORT).show();

        MultipartBody postData = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", "" + SettingNetwork.AdminID)
                .addFormDataPart("category_id", CategoryId)
                .addFormDataPart("brand_id", BrandId)
                .addFormDataPart("limit", limit)
                .addFormDataPart("offset", Offset)
                .build();
        GsonResponse.PostUrlNormal(url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for a filter or page that is no longer the current one is
                            // dropped.
                            if (!CategoryId.equals(ProductList.this.CategoryId) || !BrandId.equals(ProductList.this.BrandId) || !Offset.equals(ProductList.this.Offset))
                                return;
                            // A reply is dropped above only after a filter change, which has
                            // already cleared this flag, so no request stays marked as pending.
                            Loading = false;
                            try {
                                Gson gson = new Gson();
                                JsonProductList products = gson.fromJson(response, JsonProductList.class);
                                // An error code other than "0" is taken as the end of the list:
                                // LastPage stops further bottom hits until a spinner changes. A
                                // reply that fails to parse is swallowed without setting it.
                                if (products.getError().equals("0")) {

                                    // SET DATA
                                    AddDataProduct(products.getData());
                                } else {
                                    LastPage = true;
                                    Toast.makeText(getActivity(), "محصولی موجود نیست", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                }

            }
        }, getActivity(), postData);
    }

    // ADD DATA IN ADAPTER
    private void AddDataProduct(List<SubJsonProductList> data) {
        // Items are appended one by one and the grid is refreshed once at the end. The image URL
        // falls back to the default when reading the medium throws, for example when it is null,
        // and an item that throws while its BlogData is built is skipped without stopping the
        // loop.
        for (int i = 0; i < data.size(); i++) {
            // GET IMAGE URL
            String Url = "https://upload.wikimedia.org/wikipedia/commons/thumb/a/ac/No_image_available.svg/480px-No_image_available.svg.png";
            try {
                Url = data.get(i).getMedium().getUrl();
            } catch (Exception e) {

            }
            try {
                adapter.addItem(new BlogData(Url, data.get(i).getTitle(), data.get(i).getPrice(), data.get(i).getId().toString(), data.get(i).getLink()));
            } catch (Exception e) {

            }
        }
        // UPDATE DISPLAY
        adapter.notifyDataSetChanged();
    }

    // INIT TOOLS
    private void FindViews() {
        scrollView = view.findViewById(R.id.ns);
        Category = view.findViewById(R.id.spinner7);
        Brand = view.findViewById(R.id.spinner8);
    }

    // GET DATA PRODUCT
    private void GetProducts(String CategoryId, String BrandId, String limit, String Offset) {
        // Fetches one page for the given filter and replaces the whole grid with it; used for the
        // first page and after every spinner change.
        String url = SettingNetwork.MainUrl + "api/GetProductSearch";

        MultipartBody postData = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", "" + SettingNetwork.AdminID)
                .addFormDataPart("category_id", CategoryId)
                .addFormDataPart("brand_id", BrandId)
                .addFormDataPart("limit", limit)
                .addFormDataPart("offset", Offset)
                .build();
        GsonResponse.PostUrlNormal(url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for a filter that is no longer the current one is dropped.
                            if (!CategoryId.equals(ProductList.this.CategoryId) || !BrandId.equals(ProductList.this.BrandId))
                                return;
                            // Offset is not compared here, so a first-page reply is still shown
                            // after scrolling has advanced Offset. Unlike LoadMoreData, the error
                            // field is not read before the data list is used.
                            try {
                                Gson gson = new Gson();
                                JsonProductList products = gson.fromJson(response, JsonProductList.class);
                                // SET DATA
                                SetDataProduct(products.getData());

                            } catch (Exception e) {

                            }

                        }
                    });
                }

            }
        }, getActivity(), postData);
    }

    // SETTING ADAPTER
    private void SetDataProduct(List<SubJsonProductList> data) {
        // A new adapter is built on each call, so items of the previous filter are dropped, and
        // LoadMoreData later appends to this same adapter. Each item gets the same default image
        // fallback and skip-on-throw handling as in AddDataProduct.
        recyclerView = view.findViewById(R.id.RecyclerView2);
        adapter = new ProductAdapter(getActivity().getApplication(), getActivity()) {
        };
        for (int i = 0; i < data.size(); i++) {
            // GET IMAGE URL
            String Url = "https://upload.wikimedia.org/wikipedia/commons/thumb/a/ac/No_image_available.svg/480px-No_image_available.svg.png";
            try {
                Url = data.get(i).getMedium().getUrl();
            } catch (Exception e) {

            }
            try {
                adapter.addItem(new BlogData(Url, data.get(i).getTitle(), data.get(i).getPrice(), data.get(i).getId().toString(), data.get(i).getLink()));
            } catch (Exception e) {

            }
        }

        // UPDATE DISPLAY
        recyclerView.setAdapter(adapter);

        // A new three-column vertical staggered layout manager is set on every call, after the
        // adapter is attached.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Fetches the brand list for the admin id in the URL path and fills the brand spinner only
     * when the error code is "0". brandData is stored even when the code is not "0"; parse
     * failures are swallowed.
     */
    private void GetBrands() {
        try {
            GsonResponse.startUrl(SettingNetwork.MainUrl + "api/GetBrand/" + SettingNetwork.AdminID, new GsonResponse.HttpCallback() {
                @Override
                public void onSuccess(final String response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    brandData = gson.fromJson(response, JsonBrand.class);
                                    if (brandData.getError().equals("0")) {
                                        SetDataBrand(brandData.getData());
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
                    }

                }
            }, getActivity());
        } catch (Exception e) {

        }
    }

    // SET BRAND SPINNER
    private void SetDataBrand(List<SubJsonBrand> data) {
        // The all brands label takes position 0, which is why the listener subtracts one; each
        // brand follows, shown by its getFaName value in list order.
        List<String> list = new ArrayList<String>();
        list.add("همه برند ها");
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getFaName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_custom, list);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_custom_2);
        Brand.setAdapter(dataAdapter);

    }

    /**
     * Mirrors GetBrands for categories; categoryData backs the category spinner's position lookup.
     */
    private void GetCategories() {
        try {
            GsonResponse.startUrl(SettingNetwork.MainUrl + "api/GetCategories/" + SettingNetwork.AdminID, new GsonResponse.HttpCallback() {
                @Override
                public void onSuccess(final String response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    categoryData = gson.fromJson(response, JsonCategory.class);
                                    if (categoryData.getError().equals("0")) {
                                        SetDataCategory(categoryData.getData());
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
                    }

                }
            }, getActivity());
        } catch (Exception e) {

        }
    }

    // SET CATEGORIES SPINNER
    private void SetDataCategory(List<SubJsonCategory> data) {
        // Position 0 is the all categories label, followed by getName of each category in the
        // order the server sent them.
        List<String> list = new ArrayList<String>();
        list.add("همه دسته ها");
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_custom, list);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_custom_2);
        Category.setAdapter(dataAdapter);

    }
}
