/*
 * Turns numbers and HTML into display strings through static helpers that keep no shared state.
 * Helpers that need resources read them through BaseApplication.getAppContext(), so that context
 * must exist before they are called. Number formats other than formatMoney use Locale.US symbols,
 * so output does not change with the device locale. replaceEach and replaceEachRepeatedly share
 * one scanning routine that always replaces the earliest match among all search strings.
 */
package com.belrito.market.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.belrito.commonlib.base.BaseApplication;
import com.belrito.market.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormatter {

	/**
	 * Counts above 99 become 99, and negative counts are not clamped. Text of two or more
	 * characters gets an AbsoluteSizeSpan sized by notify_message_number_text_size, while one
	 * character comes back as a plain String: 150 gives a spanned "99" and 7 gives "7".
	 */
	public static CharSequence formatBadgeCount(int count) {
		if (count > 99) {
			count = 99;
		}
		String str = String.valueOf(count);

		CharSequence s = (str.length() > 1) ? new SpannableString(str) : str;
		if (s instanceof SpannableString) {
			SpannableString ss = (SpannableString) s;
			Resources res = BaseApplication.getAppContext().getResources();
			int textSize = res.getDimensionPixelSize(R.dimen.notify_message_number_text_size);
			int end = ss.length();
			ss.setSpan(new AbsoluteSizeSpan(textSize), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return s;
	}

	public static String formatPoints(int point) {
		return formatNumber(point) + "P";
	}

	public static String formatNumber(long number) {
		// The "#,###" pattern groups digits by three with a comma, so 1234567 becomes "1,234,567"
		// and 0 becomes "0".
		NumberFormat nf = new DecimalFormat(
				"#,###", new DecimalFormatSymbols(Locale.US));
		String numberStr = nf.format(number);
		return numberStr;
	}

	/**
	 * 数字格式化显示
	 *
	 * @param num 数值
	 * @return 格式化显示
	 */
	public static String formatDecimal(float num) {
		// Rounds to two decimals with DecimalFormat's default half-even rounding, then BigDecimal
		// drops trailing zeros: 3.1 gives "3.10" then "3.1", 2.0 gives "2", and 0.001 rounds to
		// "0.00", which the zero check turns into "0".
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		BigDecimal decimal = new BigDecimal(df.format(num));
		return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.stripTrailingZeros().toPlainString();
	}

	/**
	 * 几天前 / 小时前
	 *
	 * @param time 时间
	 * @return 显示
	 */
	public static String formatTimeAgo(long time) {
		// time is taken as seconds since the epoch and scaled to milliseconds; a time in the
		// future gives a negative difference and falls through to the time_interval_just string.
		long times = System.currentTimeMillis() - (time * 1000);
		Context ct = BaseApplication.getAppContext();
		String descript; //时间描述
		final long single = 1000;        //1秒
		final long minute = single * 60; //1分钟
		final long hour = minute * 60;   //1小时
		final long day = hour * 24;      //1天
		final long week = day * 7;       //1周
		final long month = day * 30;     //1个月
		final long year = day * 365;     //1年

		// Units are tested from largest down with strict comparisons, and integer division
		// truncates the count, so exactly one hour reports 60 minutes and 3.5 days reports 3 days.
		// A month counts as 30 days and a year as 365; up to five minutes gives
		// time_interval_just.
		if (times > (long) year) {
			descript = ct.getString(R.string.time_interval_year, times / (long) year);
		} else if (times > (long) month) {
			descript = ct.getString(R.string.time_interval_month, times / (long) month);
		} else if (times > (long) week) {
			descript = ct.getString(R.string.time_interval_week, times / (long) week);
		} else if (times > (long) day) {
			descript = ct.getString(R.string.time_interval_day, times / (long) day);
		} else if (times > (long) hour) {
			descript = ct.getString(R.string.time_interval_hour, times / (long) hour);
		} else if (times > (long) minute * 5) {
			descript = ct.getString(R.string.time_interval_minute, times / (long) minute);
		} else {
			descript = ct.getString(R.string.time_interval_just);
		}

		return descript;
	}

	public static String formatMoney(double amount) {
		// Unlike the other helpers, this uses the device's default locale for separators. The
		// amount is divided by 10000 and shown with at most four fraction digits: 12345678 gives
		// "$1,234.5678" in a US locale.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(4);
		format.setGroupingUsed(true);
		return "$" + format.format(amount * 1.0 / 10000);
	}

	public static String wrapLazyImages(String content) {
		//去除图片中会导致加载原图的标签
		content = content.replaceAll("<script\\s*[^>]*>[^<]*</script\\s*>", "");
		content = content.replaceAll("\\ssrcset\\s*=\\s*['|\"][^'\"]*['|\"]", "");
		content = content.replaceAll("\\ssizes\\s*=\\s*['|\"][^'\"]*['|\"]", "");

		//使用占位图
		StringBuffer sb = new StringBuffer();
		Pattern pattern = Pattern.compile("<img\\s*[^>]*src\\s*=\\s*[\"|'](http[^'\"]*)[^>]*>");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String imageUrl = matcher.group(1);
			String img = matcher.group();
			// String.replace swaps every occurrence of the URL inside the tag, not only the src
			// value. substring(4) then cuts the leading "<img" so the remaining attributes follow
			// the new data-original attribute.
			img = img.replace(imageUrl, "image_bg_click.png");
			img = img.substring(4);
			String newImg = "<img data-original=\"" + imageUrl + "\" " + img;
			// quoteReplacement stops '$' and '\' in URLs from being read as group references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<div class=\"img_parent\">" + newImg + "</div>"));
		}
		matcher.appendTail(sb);
		content = sb.toString();

		return content;
	}


	/**
	 * Runs one pass, and text produced by a replacement is not searched again: "abcde" with
	 * ["ab","d"] → ["w","t"] gives "wcte".
	 */
	public static String replaceEach(final String text, final String[] searchList, final String[] replacementList) {
		return replaceEachInternal(text, searchList, replacementList, false, 0);
	}


	public static String replaceEachRepeatedly(final String text, final String[] searchList, final String[] replacementList) {

		// Each pass lowers this budget by one, and a budget below zero throws. With ["a","b"] →
		// ["b","c"], "aba" becomes "bcb", then "ccc", and the third pass finds nothing and
		// returns. With ["a"] → ["a"], the third call throws.
		final int timeToLive = searchList == null ? 0 : searchList.length;
		return replaceEachInternal(text, searchList, replacementList, true, timeToLive);
	}

	private static String replaceEachInternal(final String text, final String[] searchList, final String[] replacementList, final boolean repeat, final int timeToLive) {

		// These checks come before the budget check, so a pass whose output is empty ends the
		// recursion instead of throwing.
		if (text == null || text.isEmpty() || searchList == null ||
				searchList.length == 0 || replacementList == null || replacementList.length == 0) {
			return text;
		}

		if (timeToLive < 0) {
			throw new IllegalStateException("Aborting to protect against StackOverflowError - output of one loop is the input of another");
		}

		final int searchLength = searchList.length;
		final int replacementLength = replacementList.length;

		// make sure lengths are ok, these need to be equal
		if (searchLength != replacementLength) {
			throw new IllegalArgumentException("Search and Replace array lengths don't match: "
					+ searchLength
					+ " vs "
					+ replacementLength);
		}

		// keep track of which still have matches
		final boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];

		// index on index that the match was found
		int textIndex = -1;
		int replaceIndex = -1;
		int tempIndex = -1;

		// index of replace array that will replace the search string found
		// NOTE: logic duplicated below END

		for (int i = 0; i < searchLength; i++) {
			if (noMoreMatchesForReplIndex[i] || searchList[i] == null ||
					searchList[i].isEmpty() || replacementList[i] == null) {
				continue;
			}
			tempIndex = text.indexOf(searchList[i]);

			// see if we need to keep searching for this
			if (tempIndex == -1) {
				noMoreMatchesForReplIndex[i] = true;
			} else {
				// The earliest index wins, and because the comparison is strict a tie goes to the
				// lower array index: in "abc", ["ab","a"] replaces "ab" but ["a","ab"] replaces
				// only "a".
				if (textIndex == -1 || tempIndex < textIndex) {
					textIndex = tempIndex;
					replaceIndex = i;
				}
			}
		}

		// no search strings found, we are done
		if (textIndex == -1) {
			return text;
		}

		int start = 0;

		// get a good guess on the size of the result buffer so it doesn't have to double if it goes over a bit
		int increase = 0;

		// count the replacement text elements that are larger than their corresponding text being replaced
		for (int i = 0; i < searchList.length; i++) {
			if (searchList[i] == null || replacementList[i] == null) {
				continue;
			}
			final int greater = replacementList[i].length() - searchList[i].length();
			if (greater > 0) {
				increase += 3 * greater; // assume 3 matches
			}
		}
		// have upper-bound at 20% increase, then let Java take over
		increase = Math.min(increase, text.length() / 5);

		// The capacity guess for a 100-character text with one replacement 10 characters longer is
		// min(3 × 10, 100 / 5) = 20, giving 120.
		final StringBuilder buf = new StringBuilder(text.length() + increase);

		while (textIndex != -1) {

			for (int i = start; i < textIndex; i++) {
				buf.append(text.charAt(i));
			}
			buf.append(replacementList[replaceIndex]);

			start = textIndex + searchList[replaceIndex].length();

			textIndex = -1;
			replaceIndex = -1;
			tempIndex = -1;
			// find the next earliest match
			// NOTE: logic mostly duplicated above START
			for (int i = 0; i < searchLength; i++) {
				if (noMoreMatchesForReplIndex[i] || searchList[i] == null ||
						searchList[i].isEmpty() || replacementList[i] == null) {
					continue;
				}
				tempIndex = text.indexOf(searchList[i], start);

				// see if we need to keep searching for this
				if (tempIndex == -1) {
					noMoreMatchesForReplIndex[i] = true;
				} else {
					if (textIndex == -1 || tempIndex < textIndex) {
						textIndex = tempIndex;
						replaceIndex = i;
					}
				}
			}
			// NOTE: logic duplicated above END

		}
		final int textLength = text.length();
		for (int i = start; i < textLength; i++) {
			buf.append(text.charAt(i));
		}
		final String result = buf.toString();
		if (!repeat) {
			return result;
		}

		// Only a pass that finds no match, or gets empty input, returns without recursing again.
		return replaceEachInternal(result, searchList, replacementList, repeat, timeToLive - 1);
	}

	/**
	 * Steps in units of 1024 and always prints two decimals with a dot: 1536 gives "1.50K", or
	 * "1.50KB" with needSuffix. Sizes below 1024, negative ones included, print the raw integer,
	 * such as "500B".
	 */
	public static String formatFileSize(long size, boolean needSuffix) {

		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		String fileSizeString = "";
		if (size >= 1024 * 1024 * 1024) {
			fileSizeString = df.format(size / (float) (1024 * 1024 * 1024)) + "G" + (needSuffix ? "B" : "");
		} else if (size >= 1024 * 1024) {
			fileSizeString = df.format(size / (float) (1024 * 1024)) + "M" + (needSuffix ? "B" : "");
		} else if (size >= 1024) {
			fileSizeString = df.format(size / (float) (1024)) + "K" + (needSuffix ? "B" : "");
		} else {
			fileSizeString = size + (needSuffix ? "B" : "");
		}
		return fileSizeString;
	}
}
