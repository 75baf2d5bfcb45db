/*
 * Holds a piece of text with its position, colour, scale and optional wrapping width and alignment
 * for drawing.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class TextItem {

	public String text;
	public Vector2 position;
	/**
	 * Refers to the shared accent colour object rather than a copy.
	 */
	public Color color = Settings.accentColor;
	public float scale = 1f;
	public float lineWidth;
	public int alignment;
	public boolean wrapped;

	public TextItem(String text, Vector2 position) {
		super();
		this.text = text;
		this.position = position;
	}

	public TextItem(String text, float x, float y) {
		// Wraps x and y in a new Vector2.
		this(text, new Vector2(x, y));
	}

	/**
	 * Only this constructor sets wrapped. The others leave lineWidth and alignment at 0.
	 */
	public TextItem(String text, float x, float y, float lineWidth, int alignment) {
		this(text, new Vector2(x, y));
		this.lineWidth = lineWidth;
		this.alignment = alignment;
		wrapped = true;
	}
}
