/*
 * Drives the floating section title of the contact list from scroll callbacks. It shares the
 * frame's selected position, so the title is only rewritten when the first shown row changes.
 */
package com.gl.app;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * Keeps the title above the list on the index letter of the first row shown (the search box is
 * list row 0, so row n is adapter position n - 1); hidden over the search box and while searching.
 */
public class ContactScrollListener implements AbsListView.OnScrollListener {
	private final KcContactFrame frame;

	public ContactScrollListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 1 is the first contact, adapter position 0, while
		// firstVisibleItem 0 gives -1, which is the search box.
		int position = firstVisibleItem - 1;
		if (position < 0 || KcContactFrame.filtering || firstVisibleItem >= totalItemCount) {
			KcContactFrame.getTitleLayout(frame).setVisibility(View.GONE);
			KcContactFrame.setSelectedPosition(frame, -1);
			return;
		}
		// The frame's selected position acts as a cache: the -1 written on reset forces the next
		// real row to redraw the title.
		if (position != KcContactFrame.getSelectedPosition(frame)) {
			AlphabetIndexer indexer = KcContactFrame.getAlphabetIndexer(frame);
			// The section number indexes the frame's alphabet string, so that string must hold the
			// indexer's sections in the same order.
			int section = indexer.getSectionForPosition(position);
			KcContactFrame.getSortKeyTitle(frame).setText(
					String.valueOf(KcContactFrame.getAlphabetChars(frame).charAt(section)));
			KcContactFrame.getTitleLayout(frame).setVisibility(View.VISIBLE);
			KcContactFrame.setSelectedPosition(frame, position);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
