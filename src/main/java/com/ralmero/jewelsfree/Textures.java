package com.ralmero.jewelsfree;

/**
 * A jewel image: the asset under gfx/ and the size of the atlas it is loaded into.
 */
public class Textures {

	public String name;
	public int width;
	public int height;

	public Textures(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
