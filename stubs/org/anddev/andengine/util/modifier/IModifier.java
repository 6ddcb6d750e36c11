// Stand-in for AndEngine GLES1: something that changes an item over time.
package org.anddev.andengine.util.modifier;

/**
 * Runs on every frame of the item it is registered on until it is finished.
 */
public interface IModifier<T> {

	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/**
	 * Told when a modifier starts and when it ends.
	 */
	public interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
