package com.ralmero.jewelsfree;

import java.util.ArrayList;

/**
 * Holds the boxes of a selection or a burst.
 */
public class Que {

	public ArrayList<Box> list = new ArrayList<Box>();
}
