/*
 * Checks the rules behind the salon and stylist lists with data the tests add or choose: extra
 * stores are put into the backend store, then search results and the salon and stylist lists are
 * opened and driven through filter popups and scrolling. Rows are read with SalonJobsTest.rows,
 * and the paging state is read straight from the adapter's loadMoreStatus field. The @Before cache
 * entries give each test Shanghai with two districts.
 */
package com.quarelia.peafowl.ui.salon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.search.activity.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter and paging rules the salon and stylist lists rest on (SalonFragment, StaffFragment): pages of 15, a
 * full page keeps loading open and a shorter one closes it, later pages keep the filters and the search key, a
 * choice matching nothing shows the list's empty text, and the stylist search offers no "new ones" order.
 */
public class SalonListRulesTest extends BackendTest {

    /**
     * Only two districts here, so in the district popup position 1 is 黄浦区 and position 2 is 徐汇区.
     */
    @Before
    public void inShanghai() {
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("city_district_info", "[{\"code\":\"310101\",\"name\":\"黄浦区\"},{\"code\":\"310104\",\"name\":\"徐汇区\"}]");
    }

    /**
     * Adds count stores of brand 1 in Shanghai's 徐汇区, named 分店1 to 分店count. It also adds a
     * same-brand store with Hangzhou's city code and no district, which must stay out of every
     * Shanghai result.
     */
    private void addStores(int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject store = new JsonObject();
            store.addProperty("storeName", "孔雀造型 分店" + i);
            store.addProperty("storeAddress", "上海市徐汇区衡山路" + i + "号");
            store.addProperty("brandId", "1");
            store.addProperty("brandName", "孔雀造型");
            store.addProperty("cityCode", "310100");
            store.addProperty("districtCode", "310104");
            store.addProperty("likeCount", 0);
            store().insert("stores", store);
        }
        JsonObject other = new JsonObject();
        other.addProperty("storeName", "孔雀造型 杭州店");
        other.addProperty("brandId", "1");
        other.addProperty("cityCode", "330100");
        store().insert("stores", other);
    }

    /**
     * After a full page this reads 0 and after a short page 2, as the paging test asserts.
     */
    private int loadMoreStatus(RecyclerView list) {
        return ((LoadMoreRecyclerAdapter<?>) list.getAdapter()).loadMoreStatus;
    }

    @Test
    public void searchResultsPageByFifteenKeepingKeyAndFiltersUntilAShortPage() {
        // With 16 added stores and the 2 seeded ones, 18 孔雀造型 stores are in Shanghai, so the first
        // page shows 15.
        addStores(16);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("kw", "孔雀").putExtra("search_type", AppConstant.SEARCH_TYPE_SALON.value);
        SearchResultActivity results = Screens.open(Robolectric.buildActivity(SearchResultActivity.class, intent));
        RecyclerView list = (RecyclerView) results.findViewById(R.id.salon_index_list);
        assertEquals("孔雀造型 in Shanghai: 2 + 16, a first full page", 15, SalonJobsTest.rows(list, R.id.salon_layout_item_name).size());
        assertEquals("more may follow", 0, loadMoreStatus(list));

        // Choosing 徐汇区 restarts at page 1: 1 seeded store plus 16 added makes 17 matches, with 15
        // shown.
        Screens.filterTab(results.findViewById(R.id.filter_type_view), 0).performClick();
        Screens.pickInPopup(R.id.popup_list, 2);
        assertEquals("徐汇区: 1 + 16, page 1 again", 15, SalonJobsTest.rows(list, R.id.salon_layout_item_name).size());
        Screens.layout(results);
        // Scrolling to the end asks for page 2 with the same district and keyword. It brings the
        // last 2 rows, making 17, and a page shorter than 15 closes loading.
        Screens.scrollToEnd(list);
        assertEquals("page 2 is added, still 徐汇区 and 孔雀", 17, SalonJobsTest.rows(list, R.id.salon_layout_item_name).size());
        assertTrue(SalonJobsTest.rows(list, R.id.salon_layout_item_name).contains("孔雀造型 分店16"));
        assertEquals("a short page closes loading", 2, loadMoreStatus(list));
    }

    @Test
    public void aChoiceMatchingNothingShowsTheEmptyTextAndAllBringsTheListBack() {
        SalonAndStaffActivity lists = Screens.open(Robolectric.buildActivity(SalonAndStaffActivity.class));
        View filters = lists.findViewById(R.id.filter_type_view);
        // Brand choice 2 (青羽美学) plus district 1 (黄浦区) matches nothing, so the empty view replaces
        // the list.
        Screens.filterTab(filters, 2).performClick();
        Screens.pickInPopup(R.id.popup_list, 2);
        Screens.filterTab(filters, 0).performClick();
        Screens.pickInPopup(R.id.popup_list, 1);
        assertEquals("no 青羽美学 salon in 黄浦区", View.VISIBLE, lists.findViewById(R.id.no_salon_defalt).getVisibility());
        assertEquals(View.GONE, lists.findViewById(R.id.salon_index_list).getVisibility());

        // Brand choice 0 drops the brand, but 黄浦区 still applies, leaving only 人民广场店.
        Screens.filterTab(filters, 2).performClick();
        Screens.pickInPopup(R.id.popup_list, 0);
        assertEquals(View.GONE, lists.findViewById(R.id.no_salon_defalt).getVisibility());
        RecyclerView list = (RecyclerView) lists.findViewById(R.id.salon_index_list);
        assertEquals("[孔雀造型 人民广场店]", SalonJobsTest.rows(list, R.id.salon_layout_item_name).toString());
    }

    @Test
    public void theStylistSearchOffersNoNewOnesOrder() {
        final SalonAndStaffActivity lists = Screens.open(Robolectric.buildActivity(SalonAndStaffActivity.class));
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                lists.findViewById(R.id.btn_staff).performClick();
            }
        });
        // The stylist list's order popup offers three choices, while the stylist search results
        // offer only two.
        View stylists = ((ViewGroup) lists.findViewById(R.id.fl_salon_and_staff_activity)).getChildAt(1);
        Screens.filterTab(stylists.findViewById(R.id.filter_type_view), 2).performClick();
        assertEquals("nearest, most popular, new ones", 3, orderChoices());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("kw", "设计").putExtra("search_type", AppConstant.SEARCH_TYPE_STYLIST.value);
        SearchResultActivity results = Screens.open(Robolectric.buildActivity(SearchResultActivity.class, intent));
        assertEquals("[Tony周, 可可, 小雅]",
                SalonJobsTest.rows((RecyclerView) results.findViewById(R.id.lst_staff_info), R.id.txt_staff_name).toString());
        Screens.filterTab(results.findViewById(R.id.filter_type_view), 2).performClick();
        assertEquals("nearest, most popular", 2, orderChoices());
    }

    /**
     * Counts the rows in the list of the last popup shown, here the order choices.
     */
    private int orderChoices() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ListView) popup.getContentView().findViewById(R.id.popup_list)).getAdapter().getCount();
    }
}
