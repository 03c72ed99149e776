/*
 * Read-only cursor over the contact adapter in which the row position also serves as the id.
 * AbstractCursor moves the position, and each getter reads the adapter at it.
 */
package com.gl.app;

import android.database.AbstractCursor;
import android.database.DataSetObserver;

import com.quadalor.item.KcContactItem;

/**
 * The contact adapter's rows as a cursor for AlphabetIndexer: column 1 is each row's index letter.
 * A change of the adapter's rows is passed on, so the indexer drops its cached positions.
 */
public class SectionIndexerAdapter extends AbstractCursor {
	private final ContactListAdapter adapter;

	public SectionIndexerAdapter(ContactListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// requery on AbstractCursor notifies the cursor's own data set observers, which is
				// how the indexer learns of the change.
				requery();
			}
		});
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { "_id", "letter" };
	}

	@Override
	public String getString(int column) {
		// Column 1 gives the row's letter; any other column gives the position as text, so row 3
		// has _id "3".
		return column == 1 ? ((KcContactItem) adapter.getItem(getPosition())).letter : String.valueOf(getPosition());
	}

	@Override
	public short getShort(int column) {
		// Every numeric getter returns the position whatever column is asked for, and isNull is
		// always false.
		return (short) getPosition();
	}

	@Override
	public int getInt(int column) {
		return getPosition();
	}

	@Override
	public long getLong(int column) {
		return getPosition();
	}

	@Override
	public float getFloat(int column) {
		return getPosition();
	}

	@Override
	public double getDouble(int column) {
		return getPosition();
	}

	@Override
	public boolean isNull(int column) {
		return false;
	}
}
