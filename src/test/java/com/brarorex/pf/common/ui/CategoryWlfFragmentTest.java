/*
 * Two tests that walk the category pages against the stub server's catalogue and check the Intent
 * each tap starts. The first uses the home screen's category tab. The second swaps the older
 * CategoryFragment into the tab area and follows it into CategoryTwoActivity. Each tap's Intent is
 * taken with nextStarted right after the tap, so the queue of started screens stays in step with
 * the taps.
 */
package com.brarorex.pf.common.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.dialled;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.CategoryFragment;
import com.brarorex.pf.ui.CategoryTwoActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.SearchActivity;
import com.brarorex.pf.ui.SpecialActivity;

/** The category tab (two levels and the advert) and the older category pages. */
@RunWith(AppTestRunner.class)
public class CategoryWlfFragmentTest {

	@Before
	public void setUp() {
		Browsing.server();
		// These statics of MainActivity are set to fixed values, so the outcome does not depend on
		// what an earlier test left in them.
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = false;
	}

	/** The second level as the right grid shows it. */
	private static GridView children(MainActivity main) {
		ListView right = (ListView) main.findViewById(R.id.listview2);
		// The right list's first row holds a grid of the chosen category's second level. row
		// builds it fresh, so it always reflects the current choice.
		return (GridView) row(right, 0).findViewById(R.id.gridview);
	}

	private static void tapChild(MainActivity main, String title) {
		GridView grid = children(main);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View child = grid.getAdapter().getView(i, null, grid);
			if (texts(child).contains(title)) {
				// The tap goes to the cell's title view, not through the grid's item-click path.
				child.findViewById(R.id.title).performClick();
				return;
			}
		}
		throw new AssertionError("no category " + title);
	}

	@Test
	public void twoLevelsLeadToTheGoodsAndTheAdvertToItsSpecial() {
		final MainActivity main = launchHome();
		main.findViewById(R.id.categoryRelative).performClick();
		// Idles once, so the tab switch posted by the click takes effect before the lists are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView left = (ListView) main.findViewById(R.id.listview1);
		waitFor("the categories", new Callable<Boolean>() {
			public Boolean call() {
				// This is the left list's adapter as set, because the list is read here without
				// unwrapping.
				return left.getAdapter().getCount() == 3;
			}
		});
		assertEquals(Arrays.asList("生鲜水果", "粮油副食", "日用百货"), rows(left));
		// The first category is chosen at start, so the grid shows its children with the all entry
		// first.
		assertEquals(Arrays.asList("全部", "苹果梨", "柑橘香蕉", "禽蛋", "时令鲜果"), rows(children(main)));

		// Position 1 with id 1 picks the second category, and the grid is rebuilt for it.
		left.performItemClick(row(left, 1), 1, 1);
		assertEquals(Arrays.asList("全部", "米面", "食用油"), rows(children(main)));
		tapChild(main, "米面");
		Intent goods = nextStarted(GoodsListsActivity.class);
		assertEquals("201", goods.getStringExtra("pid"));
		assertEquals("type", goods.getStringExtra("flag"));
		tapChild(main, "全部");
		// The all entry opens the goods list with the parent category's id, 20 here, while that
		// category's first child has id 201.
		assertEquals("20", nextStarted(GoodsListsActivity.class).getStringExtra("pid"));

		View advert = main.findViewById(R.id.img);
		assertEquals(View.VISIBLE, advert.getVisibility());
		advert.performClick();
		assertEquals("21", nextStarted(SpecialActivity.class).getStringExtra("sid"));

		main.findViewById(R.id.rly_kefu).performClick();
		// dialled only checks that a dialler was started.
		dialled();
		main.findViewById(R.id.search).performClick();
		nextStarted(SearchActivity.class);
	}

	@Test
	public void theOlderCategoryPageLeadsThroughItsSecondLevel() {
		MainActivity main = launchHome();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, new CategoryFragment()).commit();
		// Runs the commit now, so the fragment's views exist before findViewById looks for them.
		main.getSupportFragmentManager().executePendingTransactions();
		ListView list = list(main, R.id.listView1);
		waitForRows(list, 3);
		List<String> shown = rows(list);
		assertEquals("生鲜水果", shown.get(0));
		// rows flattens each row's texts, so index 0 is the first category's name and index 1 is
		// its children joined together, each child followed by a space.
		assertEquals("苹果梨 柑橘香蕉 禽蛋 时令鲜果 ", shown.get(1));

		// performItemClick counts header rows in its positions, so the header count is added to
		// reach the second category.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		CategoryTwoActivity second = start(CategoryTwoActivity.class, nextStarted(CategoryTwoActivity.class));
		assertEquals("粮油副食", texts(second.findViewById(R.id.title)).get(0));
		ListView subs = (ListView) second.findViewById(R.id.leftListView);
		assertEquals("米面", texts(row(subs, 0)).get(0));
		// Row 1 is the second subcategory, and it opens goods with id 202, the next id after 201
		// from the first test.
		subs.performItemClick(row(subs, 1), 1, 1);
		Intent goods = nextStarted(GoodsListsActivity.class);
		assertEquals("202", goods.getStringExtra("pid"));
		assertEquals("type", goods.getStringExtra("flag"));
	}
}
