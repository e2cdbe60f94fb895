/*
 * Opens the help center from the fourth home tile. It checks that service items, and question
 * items after switching tabs, each open an article dialog with the matching title and text.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HelpCenterTest extends AppTest {

	@Test
	public void servicesAndQuestionsOpenTheirArticles() {
		MainActivity main = login();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Clicks tile 3 with a null view, as the handler needs no row view.
		grid.performItemClick(null, 3, 3);
		HelpCenterActivity help = open(HelpCenterActivity.class, shadowOf(main).getNextStartedActivity());
		ListView services = (ListView) help.findViewById(R.id.listview_help_service);
		waitFor(() -> services.getAdapter() != null);
		assertEquals(2, services.getAdapter().getCount());
		services.performItemClick(null, 1, 1);
		Dialog article = article("上门护理服务说明");
		assertEquals("上门护理按次计费，包括换药、注射、导管护理等，完成后点击结束服务。",
				((TextView) article.findViewById(R.id.dialog_content_tv)).getText().toString());
		// The close button must dismiss the dialog.
		article.findViewById(R.id.close_btn).performClick();
		assertFalse(article.isShowing());

		// Switches to the question tab; its list is read at once, with no wait.
		help.findViewById(R.id.control_question).performClick();
		ListView questions = (ListView) help.findViewById(R.id.listview_help_question);
		assertEquals(3, questions.getAdapter().getCount());
		questions.performItemClick(null, 0, 0);
		article("如何抢单？");
	}

	private static Dialog article(String title) {
		Dialog[] d = new Dialog[1];
		// Waits until the latest dialog is showing and its title text equals title; any other
		// dialog keeps it waiting.
		waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
				&& d[0].findViewById(R.id.dialog_tittle_tv) != null
				&& title.equals(((TextView) d[0].findViewById(R.id.dialog_tittle_tv)).getText().toString()));
		return d[0];
	}
}
