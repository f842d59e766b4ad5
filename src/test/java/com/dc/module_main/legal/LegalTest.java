/*
 * Tests the legal aid screen's two lists, channels and lawyers, the law file list with its
 * preview, and their paging. Before the class runs, twoPageSeed copies the stub server's seed.json
 * into a temporary directory, pads three collections to 25 rows and sets the stubserver.dir system
 * property to that directory; stockSeed clears the property and removes the copy afterwards. Lists
 * are found through the fragment manager, scrolled with one large scrollBy and refreshed with
 * synthetic touch events, and tapText clicks a view found by its visible text.
 */
package com.dc.module_main.legal;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.AppTest;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;
import com.dc.module_main.law.LawListActivity;
import com.dc.module_main.protectpower.FilePriviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LegalTest extends AppTest {
    private static File seedDir;

    /** The stub server's seed plus rows up to 25 legal-aid channels, lawyers and law files: two pages of 20. */
    @BeforeClass
    public static void twoPageSeed() throws IOException {
        // The relative path is resolved against the working directory the tests run in.
        File stock = new File("stubs/stubserver").getAbsoluteFile();
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File(stock, "seed.json").toPath()),
                UTF_8)).getAsJsonObject();
        for (String coll : new String[]{"lawAids", "lawyers", "lawInfos"}) {
            JsonArray rows = seed.getAsJsonArray(coll);
            // Padding continues the ids after the existing rows; with 3 seeded rows, for example,
            // ids 4 to 25 are added. Each new row is a deep copy of row 0, so changing it leaves
            // row 0 untouched.
            for (int i = rows.size() + 1; i <= 25; i++) {
                JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
                row.addProperty("id", i);
                // Channels carry their name in orgName, lawyers and law files in name.
                row.addProperty(coll.equals("lawAids") ? "orgName" : "name", "第" + i + "家");
                rows.add(row);
            }
        }
        // The media directory is linked rather than copied, so the padded seed serves the same
        // files.
        seedDir = Files.createTempDirectory("seed").toFile();
        Files.write(new File(seedDir, "seed.json").toPath(), seed.toString().getBytes(UTF_8));
        Files.createSymbolicLink(new File(seedDir, "media").toPath(), new File(stock, "media").toPath());
        // Set last, once the padded seed and the media link are in place.
        System.setProperty("stubserver.dir", seedDir.getPath());
    }

    @AfterClass
    public static void stockSeed() {
        System.clearProperty("stubserver.dir");
        // File.delete removes the symbolic link itself, not its target; both entries go first
        // because a directory can be deleted only when it is empty.
        new File(seedDir, "seed.json").delete();
        new File(seedDir, "media").delete();
        seedDir.delete();
    }

    @Test
    public void legalAidListsChannelsAndLawyersWithLoadMoreAndDials() {
        MainActivity main = signIn(WORKER, "999999");
        tapText(main.getWindow().getDecorView(), "法律援助");
        LegalAidActivity legal = next(LegalAidActivity.class);
        assertEquals("法律援助", text(legal.getWindow().getDecorView(), R.id.tv_title));
        // tabMain and mViewPager are read directly because this test shares the activity's
        // package.
        assertEquals("法律援助渠道", legal.tabMain.getTabAt(0).getText().toString());

        RecyclerView channels = list(legal, LegalAidChannelFragment.class);
        await(() -> rows(channels) == 20);
        // Only rows that are laid out have view holders; position 0 is on screen after the first
        // page.
        View row = channels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("东城区法律援助中心", text(row, R.id.tv_item_name));
        assertEquals("机构地址:北京市东城区钱粮胡同3号", text(row, R.id.tv_item_address));
        assertEquals("咨询电话:01064000001", text(row, R.id.tv_item_tel));
        click(row.findViewById(R.id.tv_item_tel));
        assertDial("tel:01064000001");
        scrollToEnd(channels);
        await(() -> rows(channels) == 25);
        assertEquals(25, channels.getAdapter().getItemCount());

        // Clicking the tab's own view switches pages the way a tap does, which the pager position
        // then confirms.
        click(legal.tabMain.getTabAt(1).view);
        assertEquals(1, legal.mViewPager.getCurrentItem());
        RecyclerView lawyers = list(legal, LegalAidAttorneyFragment.class);
        await(() -> rows(lawyers) == 20);
        row = lawyers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("陈律师", text(row, R.id.tv_item_name));
        assertEquals("北京正义律师事务所", text(row, R.id.tv_item_company));
        assertEquals("办公地址:北京市东城区东直门南大街5号", text(row, R.id.tv_item_address));
        assertEquals("擅长领域:劳动争议、工资追讨", text(row, R.id.tv_item_good));
        click(row.findViewById(R.id.tv_item_phone));
        assertDial("tel:01060000001");
        scrollToEnd(lawyers);
        await(() -> rows(lawyers) == 25);
    }

    @Test
    public void lawListOpensTheFilePreview() {
        MainActivity main = signIn(WORKER, "999999");
        tapText(main.getWindow().getDecorView(), "劳动权利");
        LawListActivity laws = next(LawListActivity.class);
        assertEquals("劳动权利", text(laws.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = laws.findViewById(R.id.recyclerView);
        await(() -> rows(list) == 20);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("劳动合同法要点", text(row, R.id.tv_item_name));
        assertEquals("2024-03-05 08:00:00", text(row, R.id.tv_item_date));
        click(row);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilePriviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("劳动合同法要点", preview.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/media/guide.txt", preview.getStringExtra("url"));
    }

    /** After the last page, no further load; a pull-to-refresh starts again at page 1 and paging works again. */
    @Test
    public void pagingStopsAtCountAndRestartsAfterRefresh() {
        signIn(WORKER, "999999");
        // Opens the screen by its ARouter path instead of tapping through the home screen.
        ARouter.getInstance().build("/module_main/legal_aid").navigation();
        LegalAidActivity legal = next(LegalAidActivity.class);
        RecyclerView channels = list(legal, LegalAidChannelFragment.class);
        await(() -> rows(channels) == 20);
        scrollToEnd(channels);
        await(() -> rows(channels) == 25);
        // The list's parent is the layout that pullDown drags; its third child is read as the
        // load-more footer, so the index follows that layout's child order.
        View footer = ((ViewGroup) channels.getParent()).getChildAt(2);
        scrollToEnd(channels);
        assertEquals(View.GONE, footer.getVisibility()); // no load started past the count
        assertNull(lastToast());

        // Scrolling back to the top and idling first means the drag starts with the list at its
        // top.
        channels.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown((ViewGroup) channels.getParent());
        await(() -> channels.getAdapter().getItemCount() == 20);
        scrollToEnd(channels);
        await(() -> rows(channels) == 25);
    }

    /** A load-more that failed is asked for again, not skipped: channels, lawyers and law files. */
    @Test
    public void failedLoadMoreIsAskedAgainInEachList() {
        signIn(WORKER, "999999");
        requestsInLine();
        ARouter.getInstance().build("/module_main/legal_aid").navigation();
        LegalAidActivity legal = next(LegalAidActivity.class);
        RecyclerView channels = list(legal, LegalAidChannelFragment.class);
        await(() -> rows(channels) == 20);
        failedLoadMoreIsAskedAgain(channels, 25);
        click(legal.tabMain.getTabAt(1).view);
        RecyclerView lawyers = list(legal, LegalAidAttorneyFragment.class);
        await(() -> rows(lawyers) == 20);
        failedLoadMoreIsAskedAgain(lawyers, 25);

        // The law list is opened by its route as well; next returns the activity that route
        // started.
        ARouter.getInstance().build("/module_main/law/list").navigation();
        RecyclerView laws = next(LawListActivity.class).findViewById(R.id.recyclerView);
        await(() -> rows(laws) == 20);
        failedLoadMoreIsAskedAgain(laws, 25);
    }

    // ---- helpers ----

    private static RecyclerView list(LegalAidActivity legal, Class<? extends Fragment> type) {
        // Searches the activity's fragments by class; the first match wins, and when none matches
        // the test fails with the class's simple name.
        for (Fragment f : legal.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Rows in the list. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView list) {
        // A million pixels reaches the last row in one call; idling lets the resulting load-more
        // start.
        list.scrollBy(0, 1_000_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDial(String number) {
        // Reads the next started intent, so each dial check consumes the intent the tap produced.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }

    /** Taps the clickable view that holds the given text, as a finger on it would. */
    static void tapText(View root, String label) {
        View[] found = new View[1];
        // The found view is stored in a one-slot array because the lambda can only write through
        // an effectively final holder.
        await(() -> (found[0] = find(root, label)) != null);
        View v = found[0];
        // Climbs to the nearest ancestor with a click listener; the text view itself is used when
        // it has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View find(View v, String label) {
        // Depth-first in child order, matching the whole text exactly; the first hit is returned.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A finger pulling the list down well past the refresh header. */
    private static void pullDown(ViewGroup layout) {
        // Down at y 10, moves to 40 and then 600, and up there: a 590-pixel drag at x 100 with
        // events 50 ms apart.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // Idling lets the refresh that the release started run on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
