/*
 * Drives the salon, stylist, works and search screens end to end: each test opens activities
 * through Robolectric, acts on their views, and checks both what the rows show and what the
 * backend store holds afterwards. Navigation is checked by taking the next started Intent from the
 * activity's shadow and, where the flow goes on, opening that same Intent as the next screen, so
 * its extras arrive as the app set them. The @Before cache entries give every test the same city
 * and district list. The rows helpers read list text by binding adapter rows directly, not by what
 * is laid out on screen.
 */
package com.quarelia.peafowl.ui.salon;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.comment.CommentListActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.search.activity.SearchActivity;
import com.quarelia.peafowl.ui.search.activity.SearchAutoSuggestActivity;
import com.quarelia.peafowl.ui.search.activity.SearchResultActivity;
import com.quarelia.peafowl.ui.stylist.ChooseStaffActivity;
import com.quarelia.peafowl.ui.stylist.activity.StaffRecordDetailActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.works.activity.WorksCategoryActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of salons, stylists, works and search, each through its screens against the replacement
 * backend. The app is in Shanghai with its districts loaded, as the home leaves it.
 */
public class SalonJobsTest extends BackendTest {

    /**
     * Runs before each test. The district filter picks below rely on this list's order: popup
     * position 2 lands on 徐汇区, which is the second entry here, as the asserted results show.
     */
    @Before
    public void inShanghai() {
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("city_district", "310100");
        CacheUtil.put("city_district_info", "[{\"code\":\"310101\",\"name\":\"黄浦区\"},{\"code\":\"310104\",\"name\":\"徐汇区\"},"
                + "{\"code\":\"310115\",\"name\":\"浦东新区\"}]");
    }

    /**
     * Builds the activity's controller with the given Intent and lets Screens.open bring it up, so
     * a test can open a screen from an Intent it has just caught from another screen.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Screens.open(Robolectric.buildActivity(screen, intent));
    }

    /**
     * An explicit Intent against the Robolectric application, so the screen under test reads its
     * extras exactly as a real start would pass them.
     */
    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so calling this twice in a row yields
     * two different starts. The assertion makes a missing navigation fail here with a message
     * rather than as a null dereference later.
     */
    private Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** The text of view {@code id} in each data row of a list (the load-more footer left out). */
    static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * A ListView with headers or footers wraps its adapter so that getCount includes them, so both
     * ends are cut off. With 1 header, 2 data rows and 1 footer, the count is 4 and i runs from 1
     * to 2. A GridView or other AdapterView is read in full. Each row is inflated anew, with no
     * convertView.
     */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = headers; i < list.getAdapter().getCount() - footers; i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A tap as a user makes it, one at a time (ButterKnife's listeners drop a tap that follows another at once). */
    private void tap(View view) {
        view.performClick();
        // Draining pending work after every tap keeps two taps in a row from landing too close
        // together.
        idle();
    }

    private void clickRow(android.app.Activity screen, RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out and returns null
        // otherwise, so the layout pass must come first.
        Screens.layout(screen);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void salonAndStylistListsFilterAndOpen() throws Exception {
        final SalonAndStaffActivity lists = open(SalonAndStaffActivity.class, intent(SalonAndStaffActivity.class));
        RecyclerView salons = (RecyclerView) lists.findViewById(R.id.salon_index_list);
        // The list holds data rows plus a footer, and rows leaves the footer out.
        assertEquals("Shanghai's salons, nearest first (no position here: in store order)",
                "[孔雀造型 人民广场店, 孔雀造型 徐家汇店, 青羽美学 陆家嘴店]", rows(salons, R.id.salon_layout_item_name).toString());

        // Tabs are chosen by index: 1 sets the order, 2 the brand and 0 the district. The choices
        // add up, so brand 孔雀造型 plus 徐汇区 leaves one salon.
        View salonFilters = lists.findViewById(R.id.filter_type_view);
        Screens.filterTab(salonFilters, 1).performClick();
        Screens.pickInPopup(R.id.popup_list, 1);
        assertEquals("most liked first", "[青羽美学 陆家嘴店, 孔雀造型 人民广场店, 孔雀造型 徐家汇店]",
                rows(salons, R.id.salon_layout_item_name).toString());
        Screens.filterTab(salonFilters, 2).performClick();
        Screens.pickInPopup(R.id.popup_list, 1);
        assertEquals("brand 孔雀造型", "[孔雀造型 人民广场店, 孔雀造型 徐家汇店]", rows(salons, R.id.salon_layout_item_name).toString());
        Screens.filterTab(salonFilters, 0).performClick();
        Screens.pickInPopup(R.id.popup_list, 2);
        assertEquals("and district 徐汇区", "[孔雀造型 徐家汇店]", rows(salons, R.id.salon_layout_item_name).toString());

        // After the filters the only row is 徐家汇店, so the detail screen gets salonId 12.
        clickRow(lists, salons, 0);
        Intent detail = next(lists);
        assertEquals(SalonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("salonId"));
        // The logo inside the same row opens the brand page instead of the salon. Its WebView URL
        // is then fetched from the backend to check the page text.
        salons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.salon_layout_item_img_logo).performClick();
        Intent brand = next(lists);
        assertEquals(BrandIntroActivity.class.getName(), brand.getComponent().getClassName());
        BrandIntroActivity brandPage = open(BrandIntroActivity.class, brand);
        String url = shadowOf((WebView) brandPage.findViewById(R.id.webview_lay)).getLastLoadedUrl();
        assertTrue(Screens.fetch(url).contains("连锁美发品牌"));

        // The switch to the stylist tab is handed to Screens.answerAfter as a Runnable, as are the
        // other clicks in these tests that bring up a list.
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                lists.findViewById(R.id.btn_staff).performClick();
            }
        });
        RecyclerView stylists = (RecyclerView) lists.findViewById(R.id.lst_staff_info);
        assertEquals("[Tony周, 可可, Lily, 小雅]", rows(stylists, R.id.txt_staff_name).toString());
        // The stylist list has its own filter bar inside the frame's second child. A plain
        // findViewById on the activity would return the salon bar first.
        View stylistFilters = ((ViewGroup) lists.findViewById(R.id.fl_salon_and_staff_activity)).getChildAt(1).findViewById(R.id.filter_type_view);
        Screens.filterTab(stylistFilters, 1).performClick();
        Screens.pickInPopup(R.id.popup_list, 3);
        assertEquals("nail artists", "[Lily]", rows(stylists, R.id.txt_staff_name).toString());
        // Position choice 0 clears the nail-artist filter before the order changes. Without it,
        // "the new ones" would still be limited to Lily.
        Screens.filterTab(stylistFilters, 1).performClick();
        Screens.pickInPopup(R.id.popup_list, 0);
        Screens.filterTab(stylistFilters, 2).performClick();
        Screens.pickInPopup(R.id.popup_list, 2);
        assertEquals("the new ones", "[可可, Lily, 小雅]", rows(stylists, R.id.txt_staff_name).toString());

        // The stylist page gets both the stylist's app user id and the store of the row, here 502
        // and 12.
        clickRow(lists, stylists, 0);
        Intent stylist = next(lists);
        assertEquals(StylistIndexActivity.class.getName(), stylist.getComponent().getClassName());
        assertEquals("502", stylist.getStringExtra("staffAppUserId"));
        assertEquals("12", stylist.getStringExtra("storeId"));
        // No user is logged in in this test, so the reserve button in the row leads to the login
        // screen.
        stylists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_reserve_now).performClick();
        assertEquals("booking asks to log in", LoginAndRegisterActivity.class.getName(), next(lists).getComponent().getClassName());
    }

    @Test
    public void salonDetailShowsStylistsActivitiesFollowMapAndPhotos() throws Exception {
        // login returns the user record, whose id is checked against the stored follow below.
        JsonObject user = login("13800000000", "123456");
        Intent intent = intent(SalonDetailActivity.class).putExtra("salonId", "11");
        SalonDetailActivity detail = open(SalonDetailActivity.class, intent);
        assertEquals("孔雀造型 人民广场店", ((TextView) detail.findViewById(R.id.salon_name)).getText().toString());
        assertEquals("021-60000011", ((TextView) detail.findViewById(R.id.salon_detail_txt_tel)).getText().toString());
        ListView staff = (ListView) detail.findViewById(R.id.artisan_list);
        assertEquals("most popular first", "[Tony周, 小雅]", rows(staff, R.id.txt_name_stylist).toString());

        // The staff position filter is an ExpandableListView in a popup. Its item positions count
        // group rows and expanded children alike, so position 3 is only the intended child once
        // group 1 is expanded.
        Screens.filterTab(detail.findViewById(R.id.filter_type_staff), 0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExpandableListView positions = (ExpandableListView) popup.getContentView().findViewById(R.id.expandable_list);
        positions.expandGroup(1);
        positions.performItemClick(new View(detail), 3, 0);
        assertEquals("资深设计师 only", "[小雅]", rows(staff, R.id.txt_name_stylist).toString());
        // Tapping 小雅, the only row left, opens her stylist page with app user id 505.
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, 0);
        Intent stylist = next(detail);
        assertEquals(StylistIndexActivity.class.getName(), stylist.getComponent().getClassName());
        assertEquals("505", stylist.getStringExtra("staffAppUserId"));

        detail.findViewById(R.id.salon_layout_index_click_action).performClick();
        ListView activities = (ListView) detail.findViewById(R.id.lst_for_scroll_view_salon_active);
        assertEquals(1, activities.getAdapter().getCount());
        // The activity row opens a web page under the backend's datahandler URL, and that page is
        // fetched to check its text.
        activities.performItemClick(activities.getAdapter().getView(0, null, activities), 0, 0);
        Intent web = next(detail);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(RetrofitClient.datahandlerUrl));
        assertTrue(Screens.fetch(web.getStringExtra("url")).contains("六月起到店护理八折"));

        TextView follow = (TextView) detail.findViewById(R.id.salon_detail_img_focus);
        // Following stores a likes record from this user. A second detail screen, opened anew with
        // the same Intent, reads the state from the backend and shows it as followed.
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        assertNotNull(backend.store().find("likes", "fromId", user.get("id").getAsString()));
        SalonDetailActivity again = open(SalonDetailActivity.class, intent);
        assertEquals("已关注", ((TextView) again.findViewById(R.id.salon_detail_img_focus)).getText().toString());
        ((TextView) again.findViewById(R.id.salon_detail_img_focus)).performClick();
        // Unfollowing on the second screen removes every likes record for salon 11.
        assertEquals(" + 关注", ((TextView) again.findViewById(R.id.salon_detail_img_focus)).getText().toString());
        assertEquals(0, store().findAll("likes", "targetId", "11").size());

        // The address opens the map screen with the salon's coordinates and address as extras,
        // compared to within 1e-9.
        detail.findViewById(R.id.salon_detail_txt_addr).performClick();
        Intent map = next(detail);
        assertEquals(SalonPositionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.2304, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.4737, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("上海市黄浦区南京西路100号", map.getStringExtra("address"));

        detail.findViewById(R.id.salon_detail_img_salon).performClick();
        Intent photos = next(detail);
        assertEquals(SalonEnvironmentActivity.class.getName(), photos.getComponent().getClassName());
        // The photo grid holds 3 images. Tapping the second one shows it in an ImageShowDialog.
        SalonEnvironmentActivity environment = open(SalonEnvironmentActivity.class, photos);
        GridView grid = (GridView) environment.findViewById(R.id.salon_layout_environment_gdview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ImageShowDialog && shown.isShowing());
    }

    @Test
    public void stylistPageShowsProfileCardsResumeCommentsWorksPostsAndActs() {
        login("13800000000", "123456");
        // The IM kit is set up with the logged-in ticket before the stylist page opens.
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        Intent intent = intent(StylistIndexActivity.class).putExtra("staffAppUserId", "501").putExtra("storeId", "11");
        StylistIndexActivity page = open(StylistIndexActivity.class, intent);
        assertEquals("Tony周", ((TextView) page.findViewById(R.id.staff_name)).getText().toString());
        TextView fans = (TextView) page.findViewById(R.id.fans_number);
        // The logged-in user follows this stylist and one other record does too. A tap unfollows,
        // so fans drop from 2 to 1 with one follow left for 501. A second tap restores 2.
        assertEquals("2", fans.getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.works_number)).getText().toString());
        TextView follow = (TextView) page.findViewById(R.id.focus_status);
        assertEquals("this user follows the stylist", "已关注", follow.getText().toString());
        tap(follow);
        assertEquals("1", fans.getText().toString());
        assertEquals(1, store().findAll("follows", "targetId", "501").size());
        tap(follow);
        assertEquals("2", fans.getText().toString());
        assertEquals("已关注", follow.getText().toString());

        // The store cards are read from the pager's children only after a layout pass. The pager's
        // id comes from the IM library's R class.
        Screens.layout(page);
        ViewGroup cards = (ViewGroup) page.findViewById(com.alibaba.mobileim.R.id.viewpager);
        assertEquals("孔雀造型 人民广场店", ((TextView) cards.getChildAt(0).findViewById(R.id.map_text)).getText().toString());
        // The map icon on the first card passes that store's coordinates on to the map screen.
        cards.getChildAt(0).findViewById(R.id.map_icon).performClick();
        Intent map = next(page);
        assertEquals(SalonPositionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.2304, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.4737, map.getDoubleExtra("longitude", 0), 1e-9);

        assertEquals("9.8", ((TextView) page.findViewById(R.id.comment_score)).getText().toString());
        assertEquals("查看2条评价", ((TextView) page.findViewById(R.id.more_comment_tv)).getText().toString());
        // "More comments" opens the comment list for the stylist's app user id, 501. The resume
        // link opens a record screen whose no-result layout stays hidden.
        tap(page.findViewById(R.id.more_comment));
        Intent comments = next(page);
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("501", comments.getStringExtra("sourceId"));
        tap(page.findViewById(R.id.staff_record_more_lay));
        Intent resume = next(page);
        assertEquals(StaffRecordDetailActivity.class.getName(), resume.getComponent().getClassName());
        StaffRecordDetailActivity record = open(StaffRecordDetailActivity.class, resume);
        assertEquals(View.GONE, record.findViewById(R.id.no_result_lay).getVisibility());

        GridView works = (GridView) page.findViewById(R.id.staff_layout_index_workslist);
        // Works are newest first, so position 1 is work 3001. Its stylistId, 101, is the staff id
        // from the store card, not the app user id 501.
        assertEquals("newest first", "[清爽短发, 法式慵懒卷]", rows(works, R.id.txt_modelling_type_name).toString());
        works.performItemClick(works.getAdapter().getView(1, null, works), 1, 1);
        Intent work = next(page);
        assertEquals(WorksIndexActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("3001", work.getStringExtra("worksId"));
        assertEquals("the store card's stylist", "101", work.getStringExtra("stylistId"));

        // The message button starts a chat Intent carrying userId 501_1.
        tap(page.findViewById(R.id.staff_message));
        Intent chat = next(page);
        assertEquals("501_1", chat.getStringExtra("userId"));
        // Booking starts an ACTION_VIEW Intent with an app URI carrying the app user, store and
        // staff ids: 501, 11 and 101.
        tap(page.findViewById(R.id.staff_reserve));
        Intent book = next(page);
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        assertEquals("mgg://customer_reserve?staffAppUserId=501&storeId=11&staffId=101", book.getDataString());

        // The anonymous Runnable may only capture a final local, hence the copy.
        final StylistIndexActivity shown = page;
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                shown.findViewById(R.id.staff_status).performClick();
            }
        });
        ListView posts = (ListView) page.findViewById(R.id.show_list);
        // The post list's adapter count includes header and footer rows, so they are taken off to
        // count posts.
        assertEquals("the stylist's one post", 1, posts.getAdapter().getCount() - posts.getHeaderViewsCount() - posts.getFooterViewsCount());
    }

    @Test
    public void aGuestSentToLogInFromAStylistsPostSharesItOnceLoggedIn() {
        // No login here, and no storeId is given.
        final StylistIndexActivity page = open(StylistIndexActivity.class, intent(StylistIndexActivity.class).putExtra("staffAppUserId", "501"));
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                page.findViewById(R.id.staff_status).performClick();
            }
        });
        ListView posts = (ListView) page.findViewById(R.id.show_list);
        // The same post view is tapped before and after login. The login check happens at tap
        // time, not when the row is bound, so the second tap goes through to sharing.
        View post = posts.getAdapter().getView(0, null, posts);
        tap(post.findViewById(R.id.beauty_iv_share));
        assertEquals(LoginAndRegisterActivity.class.getName(), next(page).getComponent().getClassName());
        login("13800000000", "123456");
        tap(post.findViewById(R.id.beauty_iv_share));
        Intent share = next(page);
        assertEquals(TransmitActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("appUserId"));
    }

    @Test
    public void worksOfACategoryAndAWorkWithLikeCommentReplyAndDelete() {
        // The category screen is opened with the category, base category and keyword extras.
        Intent intent = intent(WorksCategoryActivity.class).putExtra("categoryId", "1").putExtra("baseCategoryId", "3").putExtra("kw", "长发");
        final WorksCategoryActivity category = open(WorksCategoryActivity.class, intent);
        RecyclerView chosen = (RecyclerView) category.findViewById(R.id.card_list);
        // The first tab lists the chosen works, most liked first. Sorting by new shows a second
        // page in main_contain, so its list is found under child 1.
        assertEquals("the chosen ones, most liked first", "[法式慵懒卷, 通勤长发]", rows(chosen, R.id.txt_modelling_type_name).toString());
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                category.findViewById(R.id.beauty_btn_sort_new).performClick();
            }
        });
        ViewGroup tabs = (ViewGroup) category.findViewById(R.id.main_contain);
        RecyclerView newest = (RecyclerView) tabs.getChildAt(1).findViewById(R.id.card_list);
        assertEquals("Shanghai's, newest first", "[奶茶色长发, 法式慵懒卷]", rows(newest, R.id.txt_modelling_type_name).toString());
        // Position 1 in the newest list is 法式慵懒卷, so the work screen gets worksId 3001.
        clickRow(category, newest, 1);
        Intent open = next(category);
        assertEquals(WorksIndexActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("worksId"));

        // Logging in only now lets browsing run as a guest while the like and comment steps run as
        // this user.
        JsonObject user = login("13800000000", "123456");
        WorksIndexActivity work = open(WorksIndexActivity.class, open);
        TextView likes = (TextView) work.findViewById(R.id.txt_praise_count);
        assertEquals("5", likes.getText().toString());
        // Liking raises the count from 5 to 6, and a second tap brings it back to 5 and leaves no
        // likes record for work 3001.
        work.findViewById(R.id.ll_praise).performClick();
        assertEquals("6", likes.getText().toString());
        work.findViewById(R.id.ll_praise).performClick();
        assertEquals("5", likes.getText().toString());
        assertEquals(0, store().findAll("likes", "targetId", "3001").size());

        ListView comments = (ListView) work.findViewById(com.alibaba.mobileim.R.id.listview);
        // Writing a comment goes through a dialog. The saved record carries the work as sourceId
        // and the logged-in user as customerId.
        tap(work.findViewById(R.id.add_comments));
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.works_comment_input)).setText("很好看");
        tap(write.findViewById(R.id.works_btn_comment_submit));
        assertEquals("[很好看]", rows(comments, R.id.circle_detail_content).toString());
        JsonObject saved = store().find("comments", "content", "很好看");
        assertEquals("3001", saved.get("sourceId").getAsString());
        assertEquals(user.get("id").getAsString(), saved.get("customerId").getAsString());

        // The comment list has a header row, so the first comment is at item position 1. The
        // chooser dialog for this comment offers delete.
        comments.performItemClick(comments.getChildAt(0), 1, 0);
        idle();
        Dialog chose = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chose.findViewById(R.id.comment_delete).getVisibility());
        tap(chose.findViewById(R.id.comment_reply));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.works_comment_input)).setText("谢谢");
        tap(reply.findViewById(R.id.works_btn_comment_submit));
        JsonObject answer = store().find("comments", "content", "谢谢");
        // The reply is stored pointing at the first comment through relationCommentId, and both
        // show in the list.
        assertEquals(saved.get("id").getAsString(), answer.get("relationCommentId").getAsString());
        assertEquals(2, rows(comments, R.id.circle_detail_content).size());

        // The reply may be listed before the comment, so its row is looked up by text and shifted
        // by one for the header.
        int row = rows(comments, R.id.circle_detail_content).indexOf("很好看");
        comments.performItemClick(comments.getChildAt(0), row + 1, 0);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.comment_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action));
        // Deleting the first comment leaves only the reply.
        assertEquals("[谢谢]", rows(comments, R.id.circle_detail_content).toString());
    }

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        // The search screen is opened for salons. Sending from the keyboard starts the results
        // screen with the keyword.
        SearchAutoSuggestActivity search = open(SearchAutoSuggestActivity.class,
                intent(SearchAutoSuggestActivity.class).putExtra("type", "salon"));
        EditText keyword = (EditText) search.findViewById(R.id.search_auto_keyword);
        keyword.setText("陆家嘴");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent results = next(search);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity found = open(SearchResultActivity.class, results);
        assertEquals("[青羽美学 陆家嘴店]", rows((RecyclerView) found.findViewById(R.id.salon_index_list), R.id.salon_layout_item_name).toString());

        // A new search screen of the same type shows the keyword kept from the last search as its
        // one history row.
        SearchAutoSuggestActivity again = open(SearchAutoSuggestActivity.class,
                intent(SearchAutoSuggestActivity.class).putExtra("type", "salon"));
        ListView history = (ListView) again.findViewById(R.id.search_auto_result_list);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent salons = next(again);
        // A salon history row opens SalonListActivity, while a stylist history row opens
        // SearchResultActivity.
        assertEquals(SalonListActivity.class.getName(), salons.getComponent().getClassName());
        SalonListActivity list = open(SalonListActivity.class, salons);
        assertEquals("[青羽美学 陆家嘴店]", rows((RecyclerView) list.findViewById(R.id.salon_index_list), R.id.salon_layout_item_name).toString());

        SearchAutoSuggestActivity stylists = open(SearchAutoSuggestActivity.class,
                intent(SearchAutoSuggestActivity.class).putExtra("type", "stylist"));
        keyword = (EditText) stylists.findViewById(R.id.search_auto_keyword);
        keyword.setText("可可");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        next(stylists);
        SearchAutoSuggestActivity stylistHistory = open(SearchAutoSuggestActivity.class,
                intent(SearchAutoSuggestActivity.class).putExtra("type", "stylist"));
        history = (ListView) stylistHistory.findViewById(R.id.search_auto_result_list);
        // After a stylist search, the stylist history holds only 可可, not the salon keyword.
        assertEquals("each kind keeps its own history", 1, history.getAdapter().getCount());
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent staffResults = next(stylistHistory);
        assertEquals(SearchResultActivity.class.getName(), staffResults.getComponent().getClassName());
        SearchResultActivity staffFound = open(SearchResultActivity.class, staffResults);
        assertEquals("[可可]", rows((RecyclerView) staffFound.findViewById(R.id.lst_staff_info), R.id.txt_staff_name).toString());

        // The choose-staff screen's right image opens a separate SearchActivity, whose search
        // button fills a stylist list on the same screen.
        ChooseStaffActivity choose = open(ChooseStaffActivity.class, intent(ChooseStaffActivity.class));
        choose.findViewById(R.id.common_image_right).performClick();
        Intent staffSearch = next(choose);
        assertEquals(SearchActivity.class.getName(), staffSearch.getComponent().getClassName());
        final SearchActivity byName = open(SearchActivity.class, staffSearch);
        ((EditText) byName.findViewById(R.id.search_auto_keyword)).setText("Lily");
        Screens.answerAfter(new Runnable() {
            @Override
            public void run() {
                byName.findViewById(R.id.search_btn_do_search).performClick();
            }
        });
        assertEquals("[Lily]", rows((RecyclerView) byName.findViewById(R.id.lst_staff_info), R.id.txt_staff_name).toString());
    }
}
