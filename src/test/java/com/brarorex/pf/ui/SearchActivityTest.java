/*
 * Exercises the search screen against the stub server. It covers the hot and recommended word
 * lists filled from the catalogue. A tapped word or a typed keyword starts the goods list in
 * search mode, and a blank keyword is refused with a toast. The local history is checked after a
 * pause and resume, and only a search that found goods is expected to be kept.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;

import stubserver.StubServer;

/** Search: hot and recommended words, the keyword check, the results and the local history. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Browsing.server();
	}

	@Test
	public void hotWordsSearchAndAnEmptyKeywordIsRefused() {
		final SearchActivity search = start(SearchActivity.class);
		final ListView hot = (ListView) search.findViewById(R.id.hot);
		waitFor("the hot words", new Callable<Boolean>() {
			public Boolean call() {
				return hot.getAdapter() != null;
			}
		});
		// The hot list shows two words per row, so row 0 holds 苹果 and 大米. Its second slot,
		// searchWord2, is the one that sends 大米 below.
		assertEquals(Arrays.asList("苹果", "大米", "鸡蛋", "草莓"), rows(hot));
		ListView recommended = (ListView) search.findViewById(R.id.recommand);
		assertEquals(Arrays.asList("脐橙", "花生油", "抽纸"), rows(recommended));
		row(hot, 0).findViewById(R.id.searchWord2).performClick();
		Intent goods = nextStarted(GoodsListsActivity.class);
		assertEquals("大米", goods.getStringExtra("keyword"));
		assertEquals("search", goods.getStringExtra("flag"));

		((EditText) search.findViewById(R.id.editText)).setText("  ");
		// The text above is two spaces, which counts as an empty keyword, so the tap gives the
		// toast instead of starting a search.
		search.findViewById(R.id.search).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchWithResultsIsRememberedUntilCleared() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
				intent(SearchActivity.class)).setup();
		SearchActivity search = controller.get();
		// 榴莲 is searched first and 苹果 second. The expectation below that only 苹果 is kept rests on
		// 榴莲 finding nothing.
		for (String keyword : new String[] { "榴莲", "苹果" }) {
			((EditText) search.findViewById(R.id.editText)).setText(keyword);
			search.findViewById(R.id.search).performClick();
			Intent results = nextStarted(GoodsListsActivity.class);
			assertEquals(keyword, results.getStringExtra("keyword"));
			final GoodsListsActivity goods = start(GoodsListsActivity.class, results);
			// Each results screen must settle, either on its empty-result tip or on a filled list,
			// before the next search, because the history check depends on each search's outcome.
			waitFor("the results of " + keyword, new Callable<Boolean>() {
				public Boolean call() {
					return goods.findViewById(R.id.nothingTip).getVisibility() == View.VISIBLE
							|| !rows(list(goods, R.id.listview)).isEmpty();
				}
			});
		}
		ListView list = (ListView) search.findViewById(R.id.listview);
		// The history is read after a pause and resume, as when coming back from the results.
		controller.pause().resume();
		assertEquals(Collections.singletonList("苹果"), rows(list));
		// The adapter's view 0 is the history heading, 1 is the remembered word and 2 holds the
		// clear button. That is why the item click goes to position 1 and the clear tap to view 2.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("搜索历史"));

		list.performItemClick(null, 1, 0);
		assertEquals("苹果", nextStarted(GoodsListsActivity.class).getStringExtra("keyword"));
		list.getAdapter().getView(2, null, list).findViewById(R.id.clearSearchWord).performClick();
		assertTrue(rows(list).isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void fourRecommendedWordsFillTwoRows() {
		List<String> words = (List<String>) ((Map<String, Object>) StubServer.state().catalogue.data.get("browse")).get("recommendWords");
		// The catalogue is the stub server's shared state. The added word is therefore removed in
		// finally, even if an assertion fails, so later tests still see three recommended words.
		words.add("大米");
		try {
			SearchActivity search = start(SearchActivity.class);
			final ListView recommended = (ListView) search.findViewById(R.id.recommand);
			waitFor("the recommended words", new Callable<Boolean>() {
				public Boolean call() {
					return recommended.getAdapter() != null;
				}
			});
			assertEquals(Arrays.asList("脐橙", "花生油", "抽纸", "大米"), rows(recommended));
		} finally {
			words.remove("大米");
		}
	}
}
