/*
 * Converts field values between Java values and layout text or SQL literal text, driven by each
 * FileControlLayoutDetailModel's length, scale, padding, alignment, decimal and date settings. On
 * the way in, getSubString cuts a line into raw field strings, and the transform and convert
 * methods parse them through transformToNumberSQL and parseDate. On the way out,
 * getFormattedString, getFormattedNumber and getFormattedDate render values, with
 * getNumberFormatted and getStringFormatted doing the padding and cutting. castDataFromModel,
 * castDataToModel and getInvokeObject create beans and move values in and out of them by
 * reflection. The only shared state is the static logger, so instances can be created freely.
 */
package com.syvaza.fileControl.util;

import com.syvaza.fileControl.model.FileControlLayoutDetailModel;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Formatting and parsing of the layout fields, shared by the export and the import.
 */
public class Utility {

	/**
	 * Used only by castDataToModel, to record each setter call at debug level.
	 */
	private static final transient Logger log = LogManager.getLogger(Utility.class);

	/**
	 * drop a leading byte order mark
	 */
	public static String removeUTF8BOM(String s) {
		// Only one leading mark is dropped, and null is returned unchanged.
		if (s != null && s.startsWith("\uFEFF")) {
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * split a line by the delimiter, or cut it by the field lengths when there is none
	 */
	public String[] getSubString(String line, Vector fileControlLayoutDetailList, String delimiter) throws Exception {
		// Pattern.quote makes a delimiter such as "|" match literally rather than as a regex. The
		// limit of -1 keeps trailing empty fields, so "Bob,," gives three values instead of one.
		if (delimiter != null && !"".equals(delimiter)) {
			return line.split(Pattern.quote(delimiter), -1);
		}
		// Fixed width gives one value per layout entry, in list order, and every entry must be a
		// FileControlLayoutDetailModel. Values keep their padding here.
		String[] values = new String[fileControlLayoutDetailList.size()];
		int start = 0;
		for (int i = 0; i < values.length; i++) {
			int end = start + ((FileControlLayoutDetailModel) fileControlLayoutDetailList.get(i)).getFieldLength();
			// A short line still yields a value for every field. For example, with lengths 6, 8
			// and 8 on the 14-character "Bob   00000007", the third field starts at 14 and becomes
			// "".
			values[i] = start >= line.length() ? "" : line.substring(start, Math.min(end, line.length()));
			// The start moves by the declared length even after the line has run out, so the
			// remaining fields all come out empty.
			start = end;
		}
		return values;
	}

	/**
	 * pad the value to the length (on the left for RIGHT), or cut it to the length
	 */
	public String getStringFormatted(String data, int length, String patch, String align) throws Exception {
		// A null value turns into a result made only of padding.
		if (data == null) data = "";
		// Too long or exact values keep their first characters whatever the alignment, and a
		// length of 0 gives "".
		if (data.length() >= length) return data.substring(0, length);
		// A null or empty pad falls back to a single space.
		String pad = (patch == null || "".equals(patch)) ? " " : patch;
		StringBuilder padding = new StringBuilder();
		while (padding.length() < length - data.length()) padding.append(pad);
		// Only "RIGHT" puts the padding before the value; any other alignment, null included, pads
		// after it. Examples: ("1", 3, " ", "RIGHT") gives "  1", and ("Ann", 6, " ", null) gives
		// "Ann   ".
		return "RIGHT".equals(align) ? padding + data : data + padding;
	}

	/**
	 * A null value gives "" without padding. Delimited output, or a field length of 0 or less,
	 * returns the value untouched. Otherwise the value is padded or cut to the length, with zeros
	 * only when the patch setting is exactly "0", so "Bartholomew" in a 6-character field becomes
	 * "Bartho".
	 */
	public String getFormattedString(FileControlLayoutDetailModel field, String value, String formattedType) throws Exception {
		if (value == null) return "";
		if ("DELIMITER".equals(formattedType) || field.getFieldLength() <= 0) return value;
		return getStringFormatted(value, field.getFieldLength(), "0".equals(field.getPatchFieldString()) ? "0" : " ",
				field.getPatternAlignType());
	}

	/**
	 * A new formatter is built on every call from the field's pattern. The result is not padded to
	 * the field length, and null gives "".
	 */
	public String getFormattedDate(FileControlLayoutDetailModel field, Date date) throws Exception {
		if (date == null) return "";
		return new SimpleDateFormat(field.getPatternDate()).format(date);
	}

	/**
	 * scale decimals, shown or implied, with or without thousands separators, padded to the field length
	 */
	public String getFormattedNumber(FileControlLayoutDetailModel field, double value) throws Exception {
		boolean isPoint = "Y".equals(field.getIsDecimalPoint());
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1.
		// HALF_UP then rounds a value such as 2.005 to 2.01 at scale 2.
		BigDecimal number = BigDecimal.valueOf(value).setScale(field.getScale(), RoundingMode.HALF_UP);
		if (!isPoint) number = number.movePointRight(field.getScale());
		// Locale.US fixes "." and "," as the separators whatever the default locale. The built
		// pattern is, for example, "%,.2f", which formats 1234.25 as "1,234.25".
		String text = String.format(Locale.US, "%" + ("Y".equals(field.getIsComma()) ? "," : "") + "." + (isPoint ? field.getScale() : 0) + "f", number);
		// With no positive length the text is returned whole. Otherwise a number longer than the
		// field keeps its leading characters.
		if (field.getFieldLength() > 0) {
			text = getNumberFormatted(text, field.getFieldLength(), "0".equals(field.getPatchFieldString()) ? "0" : " ",
					"LEFT".equals(field.getPatternAlignType()) ? "LEFT" : "RIGHT");
		}
		return text;
	}

	/**
	 * Null counts as zero, and toPlainString avoids exponent form. The result is always
	 * zero-padded on the left with the sign first, so 734.25 at length 15 gives "000000000734.25".
	 */
	public String getFormattedNumberSummary(BigDecimal value, int length) throws Exception {
		return getNumberFormatted((value == null ? BigDecimal.ZERO : value).toPlainString(), length, "0", "RIGHT");
	}

	/** zeros padded on the left go after the minus sign */
	private String getNumberFormatted(String text, int length, String patch, String align) throws Exception {
		// The minus sign takes one of the positions, so the digits are padded to length minus one.
		// For -500 rendered as "-50000" at length 8 this gives "-0050000". Space padding or left
		// alignment leaves the sign in place, as in "  -5".
		if ("0".equals(patch) && "RIGHT".equals(align) && text.startsWith("-")) {
			return "-" + getStringFormatted(text.substring(1), length - 1, patch, align);
		}
		return getStringFormatted(text, length, patch, align);
	}

	public String transformToStringSQL(FileControlLayoutDetailModel field, String value) throws Exception {
		// Trims the value and doubles each single quote so it can sit inside a quoted SQL literal:
		// "O'Hara" becomes "O''Hara", and null becomes "".
		return value == null ? "" : value.trim().replace("'", "''");
	}

	public static double transformToNumberSQL(FileControlLayoutDetailModel field, String value) throws Exception {
		// Commas are dropped as thousands separators, so "1,234.50" parses as 1234.5. A blank
		// value counts as 0.
		String text = value == null ? "" : value.trim().replace(",", "");
		if ("".equals(text)) return 0;
		double number;
		try {
			number = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// The message quotes the raw value as given, before trimming.
			throw new Exception("ERROR : Not a number [" + value + "]");
		}
		// Implied decimals apply only when the text has no point of its own. With scale 2,
		// "00012345" gives 12345 and then 123.45, while "1,234.50" stays 1234.5 even without the
		// decimal-point flag.
		if (field.getScale() > 0 && !"Y".equals(field.getIsDecimalPoint()) && text.indexOf('.') < 0) {
			number = BigDecimal.valueOf(number).movePointLeft(field.getScale()).doubleValue();
		}
		return number;
	}

	/**
	 * A blank value gives "". Any other value is parsed strictly and rendered as a to_date call in
	 * a fixed 24-hour pattern, so the time of day is kept.
	 */
	public String transformToDateSQL(FileControlLayoutDetailModel field, String value) throws Exception {
		Date date = parseDate(value, field.getPatternDate());
		if (date == null) return "";
		return "to_date('" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "','YYYY-MM-DD HH24:MI:SS')";
	}

	/**
	 * A blank value gives null. The java.sql.Date wraps the parsed milliseconds unchanged.
	 */
	public java.sql.Date convertStringToDate(String value, String pattern) throws Exception {
		Date date = parseDate(value, pattern);
		return date == null ? null : new java.sql.Date(date.getTime());
	}

	/**
	 * Returns the double's own text, so "00012345" at scale 2 gives "123.45" and a blank gives
	 * "0.0".
	 */
	public String convertStringToDouble(FileControlLayoutDetailModel field, String value) throws Exception {
		return String.valueOf(transformToNumberSQL(field, value));
	}

	private Date parseDate(String value, String pattern) throws Exception {
		if (value == null || "".equals(value.trim())) return null;
		// A new SimpleDateFormat per call, since that class must not be shared between threads.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects impossible values such as month 13 in "19801332" instead of
		// rolling them into the next year.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value.trim(), position);
		// The position check rejects text left over after the pattern: "19800115x" with yyyyMMdd
		// stops at index 8 of 9 and throws.
		if (date == null || position.getIndex() != value.trim().length()) {
			throw new Exception("ERROR : Not a date [" + value + "] for pattern " + pattern);
		}
		return date;
	}

	public Object castDataFromModel(Object model, String methodName) throws Exception {
		// Calls a public method of that name with no parameters and returns its result, with
		// primitives boxed; reflection exceptions propagate.
		return model.getClass().getMethod(methodName).invoke(model);
	}

	/**
	 * call the setter, turning a String value into the setter's parameter type
	 */
	public void castDataToModel(Object model, String methodName, String type, Object value) throws Exception {
		// The first public one-parameter method with a matching name wins, and getMethods lists
		// methods in no fixed order. The type argument is used only in the error message.
		for (Method method : model.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
				Class<?> param = method.getParameterTypes()[0];
				// Only int/Integer and double/Double parameters get a String converted. For
				// example, "42" becomes Integer 42 for setAge(int), while an empty or non-numeric
				// string throws NumberFormatException. Values for all other parameter types must
				// already fit.
				if (value instanceof String && (param == int.class || param == Integer.class)) {
					value = Integer.valueOf((String) value);
				} else if (value instanceof String && (param == double.class || param == Double.class)) {
					value = Double.valueOf((String) value);
				}
				log.debug(methodName + " := " + value);
				// invoke unboxes the Integer or Double for a primitive parameter.
				method.invoke(model, value);
				return;
			}
		}
		// Reached only when no public one-parameter method with this name exists.
		throw new Exception("ERROR : Not found method " + methodName + " (" + type + ")");
	}

	public Object getInvokeObject(String className) throws Exception {
		// Needs a public constructor with no arguments, since the class is loaded and instantiated
		// by name.
		return Class.forName(className).newInstance();
	}
}
