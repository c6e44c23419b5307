package com.elrivio.scores.fragments;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field take only text whose number lies between min and max, both included.
 */
public class GameInputFilter implements InputFilter {

	private int min;
	private int max;

	public GameInputFilter(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// the text the field would hold once this edit is made
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			return null;
		}
		try {
			int value = Integer.parseInt(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			// not a number: refused below
		}
		return "";
	}
}
