package com.facebook.login.widget;

// Int constants selecting the tooltip colour scheme.
public final class TooltipStyle {
	public static final int BLUE;
	public static final int BLACK;
	private static final int[] values;

	protected TooltipStyle() {
	}

	static {
		// Any value other than BLUE falls back to the black drawables in TooltipPopup.show.
		BLUE = 1;
		BLACK = 2;
		values = new int[]{BLUE, BLACK};
	}
}
