package com.lorrera.utils;

/**
 * Text helpers.
 */
public class TextUtil {

    /**
     * True when the text is non-null and has at least one character.
     */
    public static boolean isTextValid(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
