// Stand-in for AndEngine GLES1: a pool of items to reuse.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

/**
 * Hands out recycled items before it makes new ones.
 */
public abstract class GenericPool<T> {

	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	public GenericPool() {
	}

	protected abstract T onAllocatePoolItem();

	protected void onHandleObtainItem(T pItem) {
	}

	protected void onHandleRecycleItem(T pItem) {
	}

	public int getAvailableItemCount() {
		return mAvailableItems.size();
	}

	public T obtainPoolItem() {
		T item = mAvailableItems.isEmpty() ? onAllocatePoolItem()
				: mAvailableItems.remove(mAvailableItems.size() - 1);
		onHandleObtainItem(item);
		return item;
	}

	public void recyclePoolItem(T pItem) {
		if (pItem == null)
			throw new IllegalArgumentException("Cannot recycle null item!");
		onHandleRecycleItem(pItem);
		mAvailableItems.add(pItem);
	}
}
