package com.fenlazo.com.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin.
 */
public final class PinyinUtils {

	/** Each Chinese character becomes its first toneless pinyin; other characters stay. */
	public static String toPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder pinyin = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = null;
			try {
				spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// Only tone marks without unicode throw; this format has no tones.
			}
			if (spellings != null && spellings.length > 0) {
				pinyin.append(spellings[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
