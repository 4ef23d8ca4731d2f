/*
 * Fills the feedback screen's list with four option strings from resources whenever navigation is
 * about to reach the MAIN_SCREEN/FEEDBACK path. The constructor only looks up the views; the list
 * is built on each visit.
 */
package app.board;

import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ItemListAdapter;
import app.init.ColorIds;
import app.init.ResourceIdsBlockTwo;
import app.init.ViewIds;
import app.navigation.NavigationListener;
import app.session.MainSession;

public class FeedbackMenu implements NavigationListener
{
	private ViewGroup container;
	private ListView list;
	private ViewGroup footer;

	public FeedbackMenu(ViewGroup root, MainSession session)
	{
		container = (ViewGroup) root.findViewById(ViewIds.feedbackContainer);
		list = (ListView) container.findViewById(ViewIds.feedbackList);
		footer = (ViewGroup) container.findViewById(ViewIds.feedbackFooter);
	}

	/**
	 * A new adapter replaces the old one on each visit, so repeated visits do not append duplicate
	 * rows.
	 */
	private void populateList()
	{
		List items = new ArrayList();
		items.add(container.getResources().getString(ResourceIdsBlockTwo.feedbackFirstOption));
		items.add(container.getResources().getString(ResourceIdsBlockTwo.feedbackSecondOption));
		items.add(container.getResources().getString(ResourceIdsBlockTwo.feedbackThirdOption));
		items.add(container.getResources().getString(ResourceIdsBlockTwo.feedbackFourthOption));
		ItemListAdapter adapter = new ItemListAdapter(container.getContext(), items, ColorIds.feedbackListItem);
		list.setAdapter(adapter);
	}

	@Override
	public void onAfterNavigation(String path, Object[] params) {}

	@Override
	public void onBeforeNavigation(String path, Object[] params)
	{
		// Exact match only, so sub-paths do not populate the list; a null path throws.
		if (path.equals("MAIN_SCREEN/FEEDBACK")) populateList();
	}
}
