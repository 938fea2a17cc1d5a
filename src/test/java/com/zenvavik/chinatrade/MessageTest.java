/*
 * Checks the news part of MainActivity, with its search and detail screens, against the stub
 * server. The lists are RecyclerViews that Robolectric does not lay out by itself, so the helpers
 * measure and lay them out at a fixed size before reading laid-out rows or view holders. When a
 * request changes no row count, a test waits instead on how many replies the app has logged under
 * a screen's tag: it reads the count before the request and waits for it to grow. Each step waits
 * with waitFor before it asserts.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;
import com.zenvavik.chinatrade.Activity.Message.Activity.SearchActivity;
import com.zenvavik.chinatrade.Activity.Message.Activity.SearchResultActivity;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import stubserver.Call;

public class MessageTest extends AppHarness {

    /** How many replies the screen has logged under this tag (each list logs every reply it gets). */
    private static int replies(String tag) {
        // Counts ShadowLog entries under the exact tag; a caller reads it before a request and
        // waits for it to rise by one to know that reply was handled.
        return ShadowLog.getLogsForTag(tag).size();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** How many rows the list lays out (anew only if something asked it to). */
    private static int shown(RecyclerView list) {
        // A fixed 1080 by 1920 layout makes the RecyclerView bind the rows that fit, so
        // getChildCount is the number laid out, not the adapter's count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the list is scrolled there and laid out first.
        list.scrollToPosition(position);
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String article(String base, String no) {
        // For example, article(base, "1001") gives base + "/files/news-article.html?no=1001", the
        // URL the detail screen's WebView is expected to load.
        return base + "/files/news-article.html?no=" + no;
    }

    @Test
    public void eachNewsTabListsRefreshesAndLoadsPagesToTheEnd() {
        MainActivity main = startApp();
        SmartTabLayout tabs = main.findViewById(R.id.message_tablayout);
        String[] names = {"时政", "解读", "视点", "市场", "交易", "会员"};
        int[] lists = {R.id.recyclerview_shizheng, R.id.recyclerview_jiedu, R.id.recyclerview_shidian,
                R.id.recyclerview_shichang, R.id.recyclerview_jiaoyi, R.id.recyclerview_huiyuan};
        int[] pulls = {R.id.refresh_shizheng, R.id.refresh_jiedu, R.id.refresh_shidian, R.id.refresh_shichang,
                R.id.refresh_jiaoyi, R.id.refresh_huiyuan};
        String[] firstTitles = {"国务院常务会议部署做好秋粮收购工作", "专家解读：今年粮食市场供需格局", "视点：粮食产业高质量发展之路",
                "本周国内小麦市场价格小幅上涨", "粮食交易中心本周竞价交易结果公告", "关于新增交易会员的公告"};
        for (int i = 0; i < names.length; i++) {
            tabs.getTabAt(i).performClick();
            idle();
            RecyclerView list = main.findViewById(lists[i]);
            SmartRefreshLayout pull = main.findViewById(pulls[i]);
            String tag = names[i] + "列表返回数据:";
            // 时政: the carousel row, then the first page of ten; the other tabs hold three articles each.
            int firstPage = i == 0 ? 11 : 3;
            // Row 0 of 时政 is the carousel, so its first article sits at position 1; the other tabs
            // start at 0.
            int top = i == 0 ? 1 : 0;
            waitFor(() -> rows(list) == firstPage);
            assertEquals(firstTitles[i], row(list, top, R.id.mTitle).getText().toString());
            if (i == 0) {
                answered();
                // A second page adds two articles to 时政, 11 + 2 = 13, with the last one at
                // position 12.
                pull.autoLoadMore();
                waitFor(() -> rows(list) == 13);
                assertEquals("粮食产后服务中心建设扎实推进", row(list, 12, R.id.mTitle).getText().toString());
            }
            int all = rows(list);
            int asked = replies(tag);
            // This load more comes after the last page, so the row count cannot signal its reply.
            // The test waits for one more logged reply, idles so any added rows would show, and
            // expects the count unchanged.
            answered();
            pull.autoLoadMore();
            waitFor(() -> replies(tag) == asked + 1);
            idle();
            assertEquals(all, rows(list));

            // A refresh replaces the pages with the first page, so the count drops back to
            // firstPage and the first title is again at top; by then the reply count is two above
            // where it was.
            pull.autoRefresh();
            waitFor(() -> replies(tag) == asked + 2 && rows(list) == firstPage);
            assertEquals(firstTitles[i], row(list, top, R.id.mTitle).getText().toString());
        }
    }

    @Test
    public void theCarouselShowsTheHeadlinesAndASlideOpensItsArticle() {
        MainActivity main = startApp();
        waitFor(() -> rows(main.findViewById(R.id.recyclerview_shizheng)) == 11);
        answered();
        // 时政's page is let go three tabs away; back on it, the carousel is asked for anew, not added to.
        SmartTabLayout tabs = main.findViewById(R.id.message_tablayout);
        // Tabs 1, 2 and 3 take the user three tabs away before tab 0 brings them back.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getTabAt(tab).performClick();
            idle();
        }
        RecyclerView list = main.findViewById(R.id.recyclerview_shizheng);
        waitFor(() -> rows(list) == 11);
        answered();
        // Laying out row 1 also binds the carousel at position 0, whose Banner holds the ViewPager
        // as its first child; three slides means the second request replaced the slides rather
        // than adding to them.
        row(list, 1, R.id.mTitle);
        Banner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titlebanner);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());

        // The first slide is the first headline, whose article number 1001 must reach the detail
        // WebView.
        slides.getChildAt(0).performClick();
        MessageDetailActivity detail = next(main, MessageDetailActivity.class);
        assertEquals(article(server.base(), "1001"), shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anArticleOpensInTheDetailScreen() {
        MainActivity main = startApp();
        waitFor(() -> rows(main.findViewById(R.id.recyclerview_shizheng)) == 11);
        ((SmartTabLayout) main.findViewById(R.id.message_tablayout)).getTabAt(1).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerview_jiedu);
        waitFor(() -> rows(list) == 3);
        // Binds row 1 so its holder exists; tapping it opens article 1014 in the detail screen,
        // whose back image finishes it.
        row(list, 1, R.id.mTitle);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        MessageDetailActivity detail = next(main, MessageDetailActivity.class);
        assertEquals("资讯详情", ((TextView) detail.findViewById(R.id.textView)).getText().toString());
        assertEquals(article(server.base(), "1014"), shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        click(detail, R.id.back_image);
        assertTrue(detail.isFinishing());
    }

    private SearchResultActivity results(Activity search, int count) {
        // Waits until the result list reaches count rows, so the caller gets a screen whose first
        // reply has arrived.
        SearchResultActivity result = next(search, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerview_searchresult);
        waitFor(() -> rows(list) == count);
        return result;
    }

    @Test
    public void searchesPagesKeepsReusesAndClearsItsHistory() {
        MainActivity main = startApp();
        waitFor(() -> rows(main.findViewById(R.id.recyclerview_shizheng)) == 11);
        click(main, R.id.search_image);
        SearchActivity search = next(main, SearchActivity.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("粮食", true);
        SearchResultActivity result = results(search, 10);
        answered();
        ((SmartRefreshLayout) result.findViewById(R.id.refresh_searchresult)).autoLoadMore();
        RecyclerView list = result.findViewById(R.id.recyclerview_searchresult);
        waitFor(() -> rows(list) == 12);
        assertEquals("会员单位参加粮食交易培训的通知", row(list, 11, R.id.mTitle).getText().toString());
        back(result);
        back(search);

        // The keyword submitted from the keyboard is still in the history on the next visit.
        click(main, R.id.search_image);
        search = next(main, SearchActivity.class);
        RecyclerView history = search.findViewById(R.id.search_history_recycleview);
        assertEquals(1, rows(history));
        assertEquals("粮食", row(history, 0, R.id.search_history_text).getText().toString());
        // Tapping the stored keyword runs the same search and gives the same 10 rows.
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        back(results(search, 10));

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("咖啡", false);
        click(search, R.id.search_textview);
        int asked = replies("搜索列表返回数据:");
        result = next(search, SearchResultActivity.class);
        waitFor(() -> replies("搜索列表返回数据:") == asked + 1);
        idle();
        assertEquals(0, rows(result.findViewById(R.id.recyclerview_searchresult)));
        assertEquals(2, rows(history));

        click(search, R.id.search_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(history));
        assertEquals("", SPTool.getSessionValue("search"));
    }

    @Test
    public void aReplyThatIsNotJsonShowsAServerError() {
        MainActivity main = startApp();
        waitFor(() -> rows(main.findViewById(R.id.recyclerview_shizheng)) == 11);
        answered();
        // Pointing the server address at an HTML page makes every reply unreadable as JSON.
        PublicUtils.serverUrl = server.base() + "/files/news-article.html";
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_shizheng)).autoRefresh();
        // The first load logged one carousel reply and one 时政 reply, and the refresh adds one of
        // each, so 2 + 2 = 4.
        waitFor(() -> replies("轮播图返回数据:") + replies("时政列表返回数据:") == 4);
        // Both replies toast; the second may still be on its way when the first is shown.
        answered();
        idle();
        assertEquals("服务器错误", toast());

        // A reply without its code takes the same path.
        PublicUtils.serverUrl = server.appUrl();
        server.on("requestViewPointList", call -> new JSONObject());
        int shown = ShadowToast.shownToastCount();
        ((SmartTabLayout) main.findViewById(R.id.message_tablayout)).getTabAt(2).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("服务器错误", toast());
    }

    @Test
    public void anEmptyRefreshEmptiesTheListAndComingBackAddsNothing() {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview_shizheng);
        waitFor(() -> rows(list) == 11);
        answered();
        SmartTabLayout tabs = main.findViewById(R.id.message_tablayout);
        tabs.getTabAt(1).performClick();
        RecyclerView jiedu = main.findViewById(R.id.recyclerview_jiedu);
        // Waiting for three laid-out rows as well as three adapter rows makes the later zero a
        // real change in the layout.
        waitFor(() -> rows(jiedu) == 3 && shown(jiedu) == 3);
        // An empty array is sent as a successful reply; after the refresh the 解读 list lays out
        // nothing.
        server.on("requestExpertsAnalyseList", call -> Call.ok(new JSONArray()));
        int asked = replies("解读列表返回数据:");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_jiedu)).autoRefresh();
        waitFor(() -> replies("解读列表返回数据:") == asked + 1);
        idle();
        assertEquals(0, shown(jiedu));

        tabs.getTabAt(0).performClick();
        answered();
        idle();
        // Coming back to 时政 after 解读 keeps its eleven rows and its three slides.
        assertEquals(11, rows(list));
        row(list, 1, R.id.mTitle);
        Banner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titlebanner);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // With 时政's list empty, coming back asks for the carousel again; its slides are not doubled.
        server.on("requestPoliticsList", call -> Call.ok(new JSONArray()));
        int carousels = replies("轮播图返回数据:");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_shizheng)).autoRefresh();
        waitFor(() -> replies("轮播图返回数据:") == carousels + 1 && rows(list) == 1);
        tabs.getTabAt(1).performClick();
        idle();
        tabs.getTabAt(0).performClick();
        // Leaving for 解读 and coming back asks for the carousel once more, so the log count reaches
        // carousels + 2.
        waitFor(() -> replies("轮播图返回数据:") == carousels + 2);
        answered();
        idle();
        // A new holder of view type 0 is made and checked directly; three slides means the second
        // carousel reply did not add to the first.
        banner = list.getAdapter().createViewHolder(list, 0).itemView.findViewById(R.id.titlebanner);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aReplyAfterItsPageWasLetGoIsDropped() {
        // The gate holds the 会员 reply on the server side until the test releases it.
        CountDownLatch gate = new CountDownLatch(1);
        server.on("requestMemberInfoList", call -> {
            hold(gate);
            // A failure reply; what matters is that it arrives only after the page is gone.
            return Call.fail("002", "没有数据");
        });
        MainActivity main = startApp();
        // 会员 is answered only after the user went back to 时政, which lets 会员's page go.
        SmartTabLayout tabs = main.findViewById(R.id.message_tablayout);
        tabs.getTabAt(5).performClick();
        idle();
        tabs.getTabAt(0).performClick();
        idle();
        // Released only after returning to 时政; answered() then lets the late reply be handled, and
        // the test passes if handling it raises nothing.
        gate.countDown();
        answered();
    }

    @Test
    public void aBannerRowMadeAgainShowsEachSlideOnce() {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview_shizheng);
        waitFor(() -> rows(list) == 11);
        answered();
        // The first holder made from view type 0 is thrown away; the second must still show three
        // slides, not six.
        list.getAdapter().createViewHolder(list, 0);
        Banner banner = list.getAdapter().createViewHolder(list, 0).itemView.findViewById(R.id.titlebanner);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }
}
