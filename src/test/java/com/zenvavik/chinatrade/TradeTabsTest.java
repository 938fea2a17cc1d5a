/*
 * Drives the trade section of MainActivity under Robolectric, one test per sub-tab: quotes, nearby
 * places on the map, notices, supply and demand leads, and warehouse receipts. Each test starts
 * the app through the AppHarness helpers (startApp, click, type, next, waitFor, toast). It opens a
 * sub-tab with openTradeTab and checks what the records of the harness server turn into on screen,
 * or what the app sends back into those records. The map draws nothing here, so tests reach into
 * AMap by reflection for the listeners the screen registered, give it a projection around
 * Zhengzhou, and fire camera, marker and load events by hand. ShadowGeocodeSearch answers reverse
 * geocoding at once, and screens opened for a result are fed back with returnResult before the
 * calling screen is checked.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NearByDetailActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NearBySearchActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ProductLocationActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.SupplyDemandSearchActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.newSuppleyDamandActivity;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.cdgsFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.fjFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.gqFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.hqFragment;
import com.zenvavik.chinatrade.Activity.Trade.NoticeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Robolectric applies a shadow only to classes it instruments, so the geocoder class is listed
 * here next to the shadow that answers for it.
 */
@Config(instrumentedPackages = "com.amap.api.services.geocoder.GeocodeSearch", shadows = TradeTabsTest.ShadowGeocodeSearch.class)
public class TradeTabsTest extends AppHarness {

    /**
     * Every screen point maps to this point through the projection set by showZhengzhou, and test
     * markers are placed here; the posting test reads its latitude back as 34.7466 from the stored
     * lead.
     */
    private static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.6253);

    /** AMap's reverse geocoding is a web service: it answers here with the address of Zhengzhou's centre. */
    @Implements(GeocodeSearch.class)
    public static class ShadowGeocodeSearch {
        /**
         * Saved by setOnGeocodeSearchListener and called by getFromLocationAsyn, so the screen
         * must set its listener before it makes a query.
         */
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery query) {
            // The reply comes on the calling thread, before getFromLocationAsyn returns, with one
            // fixed address and area code; the posting test expects exactly these two values in
            // the saved lead.
            RegeocodeAddress address = new RegeocodeAddress();
            address.setFormatAddress("河南省郑州市金水区花园路");
            address.setAdCode("410105");
            listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
        }
    }

    /**
     * Switches the bottom bar to trade, taps the tab at position in the SmartTabLayout and runs
     * idle() so that the tab's fragment is created. It then takes the first child fragment of
     * TradeFragment that is an instance of type; the tests below use positions 1 to 5.
     */
    private <T extends Fragment> T openTradeTab(MainActivity main, int position, Class<T> type) {
        click(main, R.id.rb_trade);
        ((SmartTabLayout) main.findViewById(R.id.trade_tablayout)).getTabAt(position).performClick();
        idle();
        // get() throws when no TradeFragment is attached, which fails the test before the child
        // search starts.
        Fragment trade = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenvavik.chinatrade.Activity.Trade.TradeFragment).findFirst().get();
        for (Fragment fragment : trade.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Scrolls to the row, then measures and lays the list out at 480 by 2000 pixels so that a
     * holder is bound at that position; findViewHolderForAdapterPosition can return null for a row
     * that has not been laid out.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity screen) {
        // The screen must already have called finish(); its result code and intent then reach
        // from's onActivityResult together with the intent that started the screen, and idle()
        // lets the follow-up work run.
        assertEquals(true, screen.isFinishing());
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Under Robolectric the map draws nothing: it never loads, moves or reports a tap, and its projection is empty.
     * These stand in for it: the listener the screen gave the map, and a map that shows Zhengzhou.
     */
    private static <T> T listener(AMap map, Class<T> type) throws Exception {
        // Takes the AMap field typed IAMap, then, inside that delegate, the field of the wanted
        // listener type; each step uses the first declared field of exactly that type.
        Object delegate = field(map, IAMap.class).get(map);
        return type.cast(field(delegate, type).get(delegate));
    }

    /**
     * Writes an anonymous Projection into the map's own Projection field, so a read of the visible
     * region gets a box from 34.60,113.50 to 34.90,114.10.
     */
    private static void showZhengzhou(AMap map) throws Exception {
        LatLng nearLeft = new LatLng(34.60, 113.50);
        LatLng farRight = new LatLng(34.90, 114.10);
        field(map, Projection.class).set(map, new Projection(null) {
            @Override
            public VisibleRegion getVisibleRegion() {
                // Corners are passed as near-left, near-right, far-left and far-right, followed by
                // bounds that span near-left to far-right.
                return new VisibleRegion(nearLeft, new LatLng(34.60, 114.10), new LatLng(34.90, 113.50), farRight,
                        new LatLngBounds(nearLeft, farRight));
            }

            @Override
            public LatLng fromScreenLocation(Point point) {
                return ZHENGZHOU;
            }
        });
    }

    /**
     * Searches only the fields declared on the owner's own class, not inherited ones, and matches
     * the declared type exactly, so a field declared as a subtype or supertype of type is passed
     * over.
     */
    private static Field field(Object owner, Class<?> type) {
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new AssertionError("no " + type + " in " + owner.getClass());
    }

    @Test
    public void showsTheQuotes() {
        MainActivity main = startApp();
        RecyclerView quotes = list(openTradeTab(main, 1, hqFragment.class), R.id.recyclerview_hq);
        waitFor(() -> quotes.getAdapter().getItemCount() == 5);
        assertEquals("品种", rowText(quotes, 0, R.id.hq_textview1));
        // Two columns of one row are joined with a space, so one assertion checks both the first
        // and the fifth text view.
        assertEquals("小麦 2415", rowText(quotes, 1, R.id.hq_textview1) + " " + rowText(quotes, 1, R.id.hq_textview5));
    }

    @Test
    public void nearbyPlacesOfTheVisibleRegionOpenTheirCardAndDetail() throws Exception {
        MainActivity main = startApp();
        fjFragment nearby = openTradeTab(main, 2, fjFragment.class);
        AMap map = ((MapView) nearby.getView().findViewById(R.id.mapView)).getMap();
        showZhengzhou(map);
        // Fires the camera-finished callback the fragment registered, as a pan would, so the
        // fragment asks for the places in the visible region; two cards are expected from that
        // reply.
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        ViewPager cards = nearby.getView().findViewById(R.id.fj_viewpager);
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals(View.VISIBLE, cards.getVisibility());

        // Tapping a marker titled like a card must move the pager to that card, item 1.
        listener(map, AMap.OnMarkerClickListener.class).onMarkerClick(map.addMarker(new MarkerOptions()
                .title("中牟粮食物流园").position(ZHENGZHOU).icon(BitmapDescriptorFactory.fromResource(R.drawable.fj_111))));
        assertEquals(1, cards.getCurrentItem());
        View card = cardTitled(cards, "中牟粮食物流园");
        card.findViewById(R.id.fj_btncontent).performClick();
        // This place's button only shows a toast, while the other card's button below opens
        // NearByDetailActivity with a poiUrl.
        assertEquals("暂无详情", toast());

        cardTitled(cards, "郑州中心粮库").findViewById(R.id.fj_btncontent).performClick();
        NearByDetailActivity detail = next(main, NearByDetailActivity.class);
        assertEquals(server.base() + "/files/poi-zzlk.html", detail.getIntent().getStringExtra("poiUrl"));
    }

    /**
     * Looks through the pager's child views, not its adapter positions, so it finds only cards the
     * pager has created; contentEquals compares the CharSequence without converting it.
     */
    private static View cardTitled(ViewPager cards, String title) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView text = cards.getChildAt(i).findViewById(R.id.fj_title);
            if (title.contentEquals(text.getText())) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void searchesNearbyByTextAndType() throws Exception {
        MainActivity main = startApp();
        fjFragment nearby = openTradeTab(main, 2, fjFragment.class);
        showZhengzhou(((MapView) nearby.getView().findViewById(R.id.mapView)).getMap());
        // The search screen is opened from the map, given text and the first type chip, and
        // finished with its search button; returnResult delivers its result, after which the
        // fragment shows one card.
        click(main, R.id.fj_search_img);
        NearBySearchActivity search = next(main, NearBySearchActivity.class);
        type(search, R.id.search_edittext, "粮库");
        click(search, R.id.nearby_variety_text1);
        click(search, R.id.search_text);
        returnResult(main, search);

        ViewPager cards = nearby.getView().findViewById(R.id.fj_viewpager);
        waitFor(() -> cards.getChildCount() == 1);
        assertNotNull(cardTitled(cards, "郑州中心粮库"));

        // The next visit lists the earlier search, and a new search replaces the card.
        click(main, R.id.fj_search_img);
        search = next(main, NearBySearchActivity.class);
        // Row 0 of the history list holds the text searched on the previous visit.
        assertEquals("粮库", rowText(search.findViewById(R.id.nearby_search_recycleview), 0, R.id.search_history_text));
        assertEquals("物流园区", ((TextView) search.findViewById(R.id.nearby_variety_text4)).getText().toString());
        type(search, R.id.search_edittext, "物流");
        click(search, R.id.nearby_variety_text4);
        click(search, R.id.search_text);
        returnResult(main, search);
        waitFor(() -> cards.getChildCount() == 1
                && "中牟粮食物流园".contentEquals(((TextView) cards.getChildAt(0).findViewById(R.id.fj_title)).getText()));
    }

    @Test
    public void aTypeChipTakesOneTapOnTheNextVisit() {
        MainActivity main = startApp();
        openTradeTab(main, 2, fjFragment.class);
        // Each visit taps the first chip once and confirms. Both visits must return the same
        // single ID, so a selection left from the first visit must not let the second tap undo it.
        for (int visit = 0; visit < 2; visit++) {
            click(main, R.id.fj_search_img);
            NearBySearchActivity search = next(main, NearBySearchActivity.class);
            click(search, R.id.nearby_variety_text1);
            click(search, R.id.nearby_search_comfirm);
            ArrayList<String> types = shadowOf(search).getResultIntent().getStringArrayListExtra("varietyID");
            assertEquals("27801", String.join(",", types));
        }
    }

    @Test
    public void showsTheNoticesOfACategoryAndOpensOne() {
        MainActivity main = startApp();
        NoticeFragment notices = openTradeTab(main, 3, NoticeFragment.class);
        RecyclerView rows = list(notices, R.id.recyclerview);
        // Two notices load first, and tapping tv_place switches to a category that lists one.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        click(main, R.id.tv_place);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("芝加哥期货交易所大豆期货周报", rowText(rows, 0, R.id.tv_title));
        // The row's own click opens MessageDetailActivity, whose messageUrl must point at the
        // harness server's file.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailActivity article = next(main, MessageDetailActivity.class);
        assertEquals(server.base() + "/files/tradenotice.html", article.getIntent().getStringExtra("messageUrl"));
    }

    @Test
    public void listsTheLeadsAndTheFilterNarrowsThem() {
        MainActivity main = startApp();
        gqFragment leads = openTradeTab(main, 4, gqFragment.class);
        RecyclerView rows = list(leads, R.id.recyclerview_gongqiu);
        // Seven leads load unfiltered, and after the filter screen returns with a chip choice and
        // a lowest price of 2700, one lead is left.
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        click(main, R.id.sx_search_text);
        SupplyDemandSearchActivity filter = next(main, SupplyDemandSearchActivity.class);
        click(filter, R.id.s_text);
        click(filter, R.id.variety_text3);
        type(filter, R.id.bottomprice_edit, "2700");
        click(filter, R.id.comfirm_text);
        returnResult(main, filter);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("出售2025年产东北粳稻500吨", rowText(rows, 0, R.id.gq_item_titie_text));

        // 重置 lifts the variety too.
        click(main, R.id.sx_search_text);
        filter = next(main, SupplyDemandSearchActivity.class);
        click(filter, R.id.reset_text);
        // The price is cleared along with the reset, so all seven leads come back only if the
        // reset also lifts the chosen variety.
        type(filter, R.id.bottomprice_edit, "");
        click(filter, R.id.comfirm_text);
        returnResult(main, filter);
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
    }

    @Test
    public void postsALeadWithItsPlaceAndListsIt() throws Exception {
        MainActivity main = startApp();
        gqFragment leads = openTradeTab(main, 4, gqFragment.class);
        // Logging in first makes the posted lead carry the member ID checked below.
        login(main, "hnliangyou", "123456");
        click(main, R.id.newsupplydamand_img);
        newSuppleyDamandActivity post = next(main, newSuppleyDamandActivity.class);
        click(post, R.id.b_text);
        type(post, R.id.newsd_title_edit, "求购优质玉米300吨");
        type(post, R.id.newsd_variety_edit, "玉米");
        type(post, R.id.newsd_price_edit, "2180");
        type(post, R.id.newsd_num_edit, "300");
        type(post, R.id.newsd_contact_edit, "0371-65551234");
        // All text fields are filled but no place is picked yet, so the form refuses with the
        // required-fields toast.
        click(post, R.id.newsd_btn);
        assertEquals("请填写完整必填项!", toast());

        click(post, R.id.newsd_place_text);
        ProductLocationActivity place = next(post, ProductLocationActivity.class);
        AMap map = ((MapView) place.findViewById(R.id.prolocation_map)).getMap();
        // The map never loads by itself here, so its load callback is fired by hand; by then the
        // screen must have set an icon on its my-location style.
        listener(map, AMap.OnMapLoadedListener.class).onMapLoaded();
        assertNotNull(map.getMyLocationStyle().getMyLocationIcon());
        showZhengzhou(map);
        // The end of a camera move makes the screen reverse geocode the centre, which
        // ShadowGeocodeSearch answers at once with its fixed address.
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        click(place, R.id.prolocation_btn);
        returnResult(post, place);

        click(post, R.id.newsd_btn);
        waitFor(post::isFinishing);
        assertEquals("发布成功", toast());
        // The first lead in the server's records holds what was sent: the address and area code
        // from the geocoder reply, and the latitude of ZHENGZHOU from fromScreenLocation.
        com.alibaba.fastjson.JSONObject lead = server.records.getJSONArray("leads").getJSONObject(0);
        assertEquals("M0001", lead.getString("memberID"));
        assertEquals("河南省郑州市金水区花园路 410105 34.7466", lead.getString("productAreaName") + " "
                + lead.getString("productAreaCode") + " " + lead.getString("latitude"));

        RecyclerView rows = list(leads, R.id.recyclerview_gongqiu);
        // The list stays at seven until it is refreshed; autoRefresh then brings it to eight, with
        // the new lead at row 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        ((SmartRefreshLayout) leads.getView().findViewById(R.id.refresh_gongqiu)).autoRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("求购优质玉米300吨", rowText(rows, 0, R.id.gq_item_titie_text));
    }

    @Test
    public void listsTheReceiptsPageByPage() {
        MainActivity main = startApp();
        cdgsFragment receipts = openTradeTab(main, 5, cdgsFragment.class);
        RecyclerView rows = list(receipts, R.id.recyclerview_cangdan);
        // The first page holds ten rows, and loading more adds one, read at adapter position 10,
        // the eleventh row.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("仓单数量:1200吨", rowText(rows, 0, R.id.cdgs_item_num_text));
        answered();
        ((SmartRefreshLayout) receipts.getView().findViewById(R.id.refresh_cangdan)).autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("CD202611007", rowText(rows, 10, R.id.cdgs_item_id_text));
    }

    @Test
    public void theNearbyMapWorksOnANewViewAndTakesOverlappingPansABareReplyAndASearchWithoutTypes() throws Exception {
        MainActivity main = startApp();
        fjFragment nearby = openTradeTab(main, 2, fjFragment.class);
        // The page's view is made again, as on coming back from the back stack: its new map answers a pan.
        nearby.getFragmentManager().beginTransaction().detach(nearby).commitNow();
        nearby.getFragmentManager().beginTransaction().attach(nearby).commitNow();
        AMap map = ((MapView) nearby.getView().findViewById(R.id.mapView)).getMap();
        showZhengzhou(map);
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        ViewPager cards = nearby.getView().findViewById(R.id.fj_viewpager);
        waitFor(() -> cards.getChildCount() == 2);

        // A pan made while the last pan's reply is on its way shows the cards of one reply alone.
        JSONArray pois = server.records.getJSONArray("nearbyPois");
        // The reply to requesNearbyPois waits on this latch through hold, so both pans below are
        // sent before either is answered; countDown then releases both replies.
        CountDownLatch panned = new CountDownLatch(1);
        server.on("requesNearbyPois", call -> {
            hold(panned);
            return stubserver.Call.ok(pois);
        });
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        panned.countDown();
        answered();
        // The count equals one reply's size only if the later reply replaced the earlier one
        // instead of adding to it.
        assertEquals(pois.size(), cards.getAdapter().getCount());

        // A reply without its code is a server error; a search result without a type list changes nothing.
        server.on("requesNearbyPois", call -> new com.alibaba.fastjson.JSONObject());
        listener(map, AMap.OnCameraChangeListener.class).onCameraChangeFinish(map.getCameraPosition());
        waitFor(() -> "服务器错误".equals(toast()));
        // Calls onActivityResult directly with searchText but no varietyID list; answered() then
        // lets whatever the call set off finish, and the test passes unless that throws.
        nearby.onActivityResult(201, 201, new android.content.Intent().putExtra("searchText", "粮库"));
        answered();
    }

    @Test
    public void aNoticeRefreshThatFindsNothingLeavesNoRows() {
        MainActivity main = startApp();
        NoticeFragment notices = openTradeTab(main, 3, NoticeFragment.class);
        RecyclerView rows = list(notices, R.id.recyclerview);
        // Counts child views, not adapter items, so the final check is about rows actually shown.
        waitFor(() -> rows.getChildCount() == 2);
        answered();
        // The refresh gets a failure reply, and the two rows shown before must be gone afterwards.
        server.on("requestTradeMessageList", call -> stubserver.Call.fail("002", "没有数据"));
        ((SmartRefreshLayout) notices.getView().findViewById(R.id.refresh)).autoRefresh();
        answered();
        idle();
        assertEquals(0, rows.getChildCount());
    }
}
