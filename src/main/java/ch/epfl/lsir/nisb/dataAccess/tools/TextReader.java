package ch.epfl.lsir.nisb.dataAccess.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A line-buffered text reader whose number parsing is based on
 * regular expressions.
 *
 */
public class TextReader {
	/**
	 * An exception of this type is thrown when there is an attempt
	 * to read input past the end of the input stream.
	 */
	public static class EndOfStreamException extends IOException {
		public EndOfStreamException() {
			super("Attempt to read past end-of-stream.");
		}
	}

	/**
	 * Bad data was found in the input stream.  No legal token could
	 * be found in the input.
	 */
	public static class BadDataException extends IOException {
		public BadDataException(String errorMessage) {
			super(errorMessage);
		}
	}

	/**
	 * This constant is returned by peek() when the peek position is at
	 * the end of the input data.
	 */
	public final static char EOF = (char)0xFFFF;

	/**
	 * This constant is returned by peek() when the peek position is at
	 * the end of a line.  This comes up only when lines have to be
	 * treated separately.
	 */
	public final char EOLN = '\n';

	/**
	 * Creates a reader over the given character stream.
	 * @param s A reader that presumable contains character text.
	 */
	public TextReader(Reader s) {
		if (s == null)
			throw new NullPointerException(
					"Can't create a TextReader for a null stream.");
		// A BufferedReader passed in is reused, not wrapped, so close() also closes the caller's
		// reader.
		if (s instanceof BufferedReader)
			in = (BufferedReader) s;
		else
			in = new BufferedReader(s);
	}

	/**
	 * Creates a reader over the given InputStream.
	 */
	public TextReader(InputStream s) {
		// InputStreamReader without a charset decodes with the platform default charset.
		this(new InputStreamReader(s));
	}

	private BufferedReader in;                        // For reading from a stream.

	/**
	 * Close the input stream.  After this is called,
	 * no more reading is possible.
	 */
	public void close() {
		// Close errors are swallowed. Characters already buffered from the current line can still
		// be read; the next line fetch goes to the closed reader.
		try {
			in.close();
		} catch (IOException e) {
			// Ignore error.
		}
	}

	/**
	 * Tests whether the peek position is at the end of the current line.
	 */
	public boolean eoln()  throws IOException {
		// May pull the next line from the stream once the previous end-of-line has been consumed,
		// so on interactive input this can block.
		if (peek() == EOLN)
			return true;
		else
			return false;
	}

	/**
	 * Test whether the peek position is at the end of the file.
	 * Equivalent to (peek() == EOF).
	 */
	public boolean eof() throws IOException {
		if (peek() == EOF)
			return true;
		else
			return false;
	}

	/**
	 * Test whether the peek position is at the end of the line or at
	 * the end of the file.
	 * Equivalent to (peek() == EOF || peek() == EOLN).
	 *
	 */
	public boolean eoc() throws IOException {
		if (eoln() || eof())
			return true;
		else
			return false;
	}

	/**
	 * Read the next character, without skipping blanks or end-of-lines.
	 * @throws EndOfStreamException if the end of the input has been reached
	 */
	public char getAnyChar() throws IOException {
		// At end of line returns EOLN and moves on to the next line; only at end of input does it
		// throw.
		return readChar();
	}

	/**
	 * Returns a character from the stream without actually
	 * consuming that character; this lets a program "look ahead"
	 * to see what's coming next.  At the end of a line EOLN is
	 * returned, at the end of the input EOF.
	 */
	public char peek() throws IOException {
		return lookChar();
	}

	/**
	 * Skip over any blanks, tabs, and end-of-lines.
	 * After this is called, the next call to one of
	 * the getXXX() functions will begin at the next non-blank character.
	 * If end-of-file is reached, it is as if the whole rest of the file
	 * was blank.
	 */
	public void skipBlanks() throws IOException {
		char ch = lookChar();
		while ( ch != EOF && ( ch == EOLN || Character.isWhitespace(ch) ) ) {
			readChar();
			ch = lookChar();
		}
	}

	/**
	 * Skip over whitespace characters. Since EOLN counts as whitespace,
	 * end-of-lines are skipped as well; stops at the next non-blank
	 * character or at the end of the file.
	 */
	private void skipWhitespace() throws IOException {
		char ch = lookChar();
		while ( ch != EOF && Character.isWhitespace(ch) ) {
			readChar();
			ch = lookChar();
		}
	}

	// --------------- getlnXXX() ------------------

	/*
	 * Read an item of a particular type, then discard the rest of
	 * the current line.
	 */

	/**
	 * Read a byte value and discard the rest of the line.
	 * @return A single byte from the input.
	 * @throws BadDataException if a byte value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public byte getlnByte() throws IOException {
		// emptyBuffer drops the rest of the line, including text after the value: on "7 abc" this
		// returns 7 and the next read starts on the following line.
		byte x = getByte();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a short integer and discard the rest of the line.
	 * @return A single short integer from the input.
	 * @throws BadDataException if a short value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public short getlnShort() throws IOException {
		short x = getShort();
		emptyBuffer();
		return x;
	}

	/**
	 * Read an integer and discard the rest of the line.
	 * @return A single integer from the input.
	 * @throws BadDataException if an integer value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public int getlnInt() throws IOException {
		int x = getInt();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a long integer and discard the rest of the line.
	 * @return A single long integer from the input.
	 * @throws BadDataException if a long value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public long getlnLong() throws IOException {
		long x = getLong();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a float value and discard the rest of the line.
	 * @return A single float value from the input.
	 * @throws BadDataException if a float value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public float getlnFloat() throws IOException {
		float x = getFloat();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a double value and discard the rest of the line.
	 * @return A single double value from the input.
	 * @throws BadDataException if a double value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public double getlnDouble() throws IOException {
		double x = getDouble();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a non-blank character and discard the rest of the line.
	 * @return A single character from the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public char getlnChar() throws IOException {
		char x = getChar();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a boolean value and discard the rest of the line.
	 * @return A single boolean value from the input.
	 * @throws BadDataException if a boolean value cannot be found
	 * in the input.
	 * @throws IOException if there is trouble reading the input
	 */
	public boolean getlnBoolean() throws IOException {
		boolean x = getBoolean();
		emptyBuffer();
		return x;
	}

	/**
	 * Read a "word" (where a word is defined to be a sequence of
	 * non-whitespace characters) and discard the rest of the line.
	 * @return A String consisting of non-whitespace characters.
	 * @throws IOException if there is trouble reading the input
	 */
	public String getlnWord() throws IOException {
		String x = readWord();
		emptyBuffer();
		return x;
	}

	/**
	 * Get an entire line from the input.
	 * @return A String consisting of all characters from the
	 * current position to the end of the line, with no translation.
	 * @throws IOException if there is trouble reading the input
	 */
	public String getlnString() throws IOException {
		return getln();
	}

	// ---------------  getXXX() --------------------

	/**
	 * Get a line of input.  This reads an entire line of input.
	 * If the current position is at the beginning of a line, the
	 * return value is the entire line.  If the current position is
	 * somewhere in the middle of the line (this could be as a
	 * result of reading tokens with the getXxx() methods), then
	 * the return value is the rest of the line, from the current
	 * position to the end of the line.  If the current
	 * position is at the end of the line, then the return value
	 * is an empty string "", without any end-of-line chararacter.
	 * @return A String consisting of all characters from the
	 * current position to the end of the line, with no translation.
	 * @throws EndOfStreamException if the end of the input has been reached
	 * @throws IOException if there is trouble reading the input
	 */
	public String getln() throws IOException {
		// EOLN is consumed, so the next read starts on the following line. A last line without a
		// line break still ends in EOLN, because readLine strips the terminator either way. After
		// a getlnXxx call this returns the whole next line.
		StringBuffer s = new StringBuffer(100);
		char ch = readChar();
		while (ch != EOLN) {
			s.append(ch);
			ch = readChar();
		}
		return s.toString();
	}

	/**
	 * Read an integer value from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be in the format of '[sign]\d+'.
	 *
	 * @return the data read as a byte value
	 * @throws BadDataException if an integer value cannot be found
	 * in the input, or if its value is outside the legal range
	 * for type byte.
	 * @throws IOException if there is trouble reading the input
	 */
	public byte getByte() throws IOException {
		// The cast cannot truncate: readInteger has already rejected values outside the byte
		// range, e.g. "200".
		return (byte)readInteger(Byte.MIN_VALUE, Byte.MAX_VALUE);
	}

	/**
	 * Read an integer value from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be in the format of '[sign]\d+'.
	 *
	 * @return the data read as a short value.
	 * @throws BadDataException if an integer value cannot be found
	 * in the input, or if its value is outside the legal range
	 * for type short.
	 * @throws IOException if there is trouble reading the input
	 */
	public short getShort() throws IOException {
		return (short)readInteger(Short.MIN_VALUE, Short.MAX_VALUE);
	}

	/**
	 * Read an integer value from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be in the format of '[sign]\d+'.
	 *
	 * @return the data read as an int value
	 * @throws BadDataException if an integer value cannot be found
	 * in the input, or if its value is outside the legal range
	 * for type int.
	 * @throws IOException if there is trouble reading the input
	 */
	public int getInt() throws IOException {
		return (int)readInteger(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Read an integer value from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be in the format of '[sign]\d+'.
	 *
	 * @return the long value read from the current line.
	 */
	public long getLong() throws IOException {
		// For long the range check cannot fail. Overflow such as "9223372036854775808" is reported
		// through Long.parseLong's NumberFormatException as illegal input instead.
		return readInteger(Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Reads a single character from the current position,
	 * skipping any blanks.
	 * We might run out of input looking for the character.
	 *
	 * @return the first non-whitespace character from the current position
	 * @throws IOException if there is trouble reading the input
	 */
	public char getChar() throws IOException {
		// Skips end-of-lines too, so this never returns EOLN. At end of input readChar throws
		// EndOfStreamException.
		skipWhitespace();
		return readChar();
	}

	/**
	 * Read a value of type float from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be inthe format to be accepted by Java Float.parseFloat method.
	 *
	 * @return the float value read from the current line.
	 * @throws BadDataException if no legal float value is found
	 */
	public float getFloat() throws IOException {
		float x = 0;
		// errorMessage always throws BadDataException, so this loop never repeats; the first
		// failure ends the call. The same holds for getDouble, getBoolean and readInteger.
		while (true) {
			String number = readRealString();
			if (number == null) {
				errorMessage("Floating point number not found.",
						"Real number in the range " + (-Float.MAX_VALUE) +
						" to " + Float.MAX_VALUE);
				continue; // Move on to next attempt to read a float.
			}
			try {
				// Example: "-.5e3" parses to -500.0.
				x = Float.parseFloat(number);
			}
			catch (NumberFormatException e) {
				errorMessage("Illegal floating point input, " + number + ".",
						"Real number in the range " + (-Float.MAX_VALUE) +
						" to " + Float.MAX_VALUE);
				continue;
			}
			// A value that matches and parses but overflows, such as "1e39", becomes infinite and
			// is rejected here.
			if (Float.isInfinite(x) == true) {
				errorMessage("Floating point input outside of legal range, " + number + ".",
						"Real number in the range " + (-Float.MAX_VALUE) +
						" to " + Float.MAX_VALUE);
				continue;
			}
			break;
		}
		return x;
	}

	/**
	 * Read a value of type double from the current position, skipping
	 * over any blanks to find the value.
	 * The number can be inthe format to be accepted by Java Double.parseDouble method.
	 *
	 * @return the double value read from the current line.
	 * @throws BadDataException if no legal double value is found
	 */
	public double getDouble() throws IOException {
		double x = 0;
		while (true) {
			String number = readRealString();
			if (number == null) {
				errorMessage("Floating point number not found.",
						"Real number in the range " + (-Double.MAX_VALUE) +
						" to " + Double.MAX_VALUE);
				continue; // Move on to next attempt to read a double.
			}
			try {
				x = Double.parseDouble(number);
			}
			catch (NumberFormatException e) {
				errorMessage("Illegal floating point input, " + number + ".",
						"Real number in the range " + (-Double.MAX_VALUE) +
						" to " + Double.MAX_VALUE);
				continue; // Move on to next attempt to read a double.
			}
			// For double the same happens with, e.g., "1e309".
			if (Double.isInfinite(x) == true) {
				errorMessage("Floating point input outside of legal range, " + number + ".",
						"Real number in the range " + (-Double.MAX_VALUE) +
						" to " + Double.MAX_VALUE);
				continue; // Move on to next attempt to read a double.
			}
			break;
		}
		return x;
	}

	/**
	 * Read a "word" (where a word
	 * is defined to be a sequence of non-whitespace characters),
	 * and return that String.  Leading and trailing blanks are skipped.
	 *
	 * @return A String consisting of non-whitespace characters from the
	 * current position to the end of the line
	 * @throws IOException if there is trouble reading the input
	 */
	public String getWord() throws IOException {
		String word = readWord();
		// This also consumes line ends, so it may read following lines from the stream before
		// returning.
		skipBlanks();
		return word;
	}

	/**
	 * Skips leading blanks and reads the non-whitespace characters that follow, leaving the
	 * trailing blanks and the line end unread.
	 */
	private String readWord() throws IOException {
		skipBlanks();
		StringBuffer word = new StringBuffer(50);
		char ch = lookChar();
		while (ch == EOF || ! Character.isWhitespace(ch)) { // at EOF, readChar() throws EndOfStreamException
			word.append( readChar() );
			ch = lookChar();
		}
		return word.toString();
	}

	/**
	 * Read a boolean value.
	 * Leading blanks are skipped.
	 * The data is expected to be one of the values "0", "1",
	 * "T", "F", "Y", "N", "YES", "NO", "TRUE" or "FALSE".  Capitalization
	 * of these is irrelevant.
	 *
	 * @return the boolean value read from the current line
	 * @throws BadDataException if a boolean value cannot be found
	 * in the input
	 * @throws IOException if there is trouble reading the input
	 */
	public boolean getBoolean()  throws IOException {
		boolean ans = false;
		while (true) {
			String s = getWord();
			// "1" and "0" must match exactly, and the whole word is compared, so "yes," is
			// rejected.
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y") || s.equals("1")) {
				ans = true;
				break;
			}
			else if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("f") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("n") || s.equals("0")) {
				ans = false;
				break;
			}
			else {
				errorMessage("Illegal boolean input value.", "one of:  true, false, t, f, yes, no, y, n, 0, or 1");
			}
		}
		return ans;
	}

	// ---------------- Code for reading numbers -----------

	private final Pattern integerRegex = Pattern.compile("(\\+|-)?[0-9]+");
	/**
	 * Accepts forms such as "1", "1.", ".5" and "-2.5E+3". It rejects "NaN", "Infinity", hex and a
	 * trailing f or d, even though parseFloat would accept them.
	 */
	private final Pattern floatRegex = Pattern.compile("(\\+|-)?(([0-9]+(\\.[0-9]*)?)|(\\.[0-9]+))((e|E)(\\+|-)?[0-9]+)?");
	private Matcher integerMatcher;
	private Matcher floatMatcher;
	/**
	 * buffer holds the current line without its terminator, and pos runs from 0 to
	 * buffer.length(), where pos == length stands for EOLN. pos == length + 1 means that EOLN was
	 * consumed. null means no line is loaded: before the first read, after emptyBuffer, or at end
	 * of input.
	 */
	private String buffer = null;
	private int pos = 0;

	/**
	 * Get a real number from the input stream, where real numbers are in the format acceptable to Java Float.parseFloat and Double.parseFloat.
	 * Moves the current position to the next character after the real number.
	 * @return The String image of the thing to be interpreted as a real number, or null if none is found.
	 * @throws IOException if there is trouble reading the input.
	 */
	private String readRealString() throws IOException {
		skipWhitespace();
		// skipWhitespace loads lines as needed, so past this check buffer is non-null.
		if (lookChar() == EOF) {
			return null;
		}
		if (floatMatcher == null) {
			// The matcher is bound to this buffer string. fillBuffer discards it with every new
			// line, so it never scans a stale one.
			floatMatcher = floatRegex.matcher(buffer);
		}
		floatMatcher.region(pos, buffer.length());
		// lookingAt anchors at pos but need not reach the line end: "12abc" yields 12 and leaves
		// "abc" unread. With no match pos stays on the offending character. A number never spans
		// lines.
		if(floatMatcher.lookingAt()) {
			String number = floatMatcher.group();
			pos = floatMatcher.end();
			return number;
		}
		else {
			return null;
		}
	}

	/**
	 * Get an integer image from the input stream.
	 * Moves the current position to the next character after the Integer image.
	 * @return A String, the image of the thing to be intrepreted as an integer, or null if none is found.
	 */
	private String readIntegerString() throws IOException {
		skipWhitespace();
		if (lookChar() == EOF) {
			return null; // Error: No input found.
		}
		if (integerMatcher == null) {
			integerMatcher = integerRegex.matcher(buffer);
		}
		integerMatcher.region(pos, buffer.length());
		if(integerMatcher.lookingAt()) {
			String digits = integerMatcher.group();
			pos = integerMatcher.end();
			return digits;
		}
		else {
			return null;
		}
	}

	/**
	 * Read an integer value from the input, within a specified range of values.
	 * @return the integer value read from the current line
	 * @throws BadDataException if an integer value cannot be found
	 * in the input, or if its value is outside the legal range
	 */
	private long readInteger(long min, long max) throws IOException {
		long x = 0;
		while (true) {
			String s = readIntegerString();
			if (s == null) {
				errorMessage("Integer value not found in input.",
						"Integer in the range " + min + " to " + max);
				continue; // Move on to next attempt to read an integer.
			}
			String text = s.toString();
			try {
				x = Long.parseLong(text);
			}
			catch (NumberFormatException e) {
				errorMessage("Illegal integer input, " + text + ".",
						"Integer in the range " + min + " to " + max);
				continue; // Move on to next attempt to read an integer.
			}
			// Example: getByte on "200" fails here.
			if (x < min || x > max){
				errorMessage("Integer input outside of legal range, " + text + ".",
						"Integer in the range " + min + " to " + max);
				continue; // Move on to next attempt to read an integer.
			}
			break;
		}
		return x;
	} // end readInteger()

	/**
	 * Every read that reaches this ends with BadDataException instead of retrying.
	 */
	private void errorMessage(String message, String expecting) throws IOException {
		throw new BadDataException("Error in input:  " + message + "; Expecting " + expecting);
	}

	/**
	 * Reads a character from the current position in the input.
	 * No characters are skipped, and the current position is not advanced.
	 * @return The next character from the input, or EOLN or EOF is appropriate.
	 */
	private char lookChar() throws IOException {
		// Loads a line on first use, after emptyBuffer, or once the current EOLN is consumed. For
		// line "ab": pos 0 and 1 give 'a' and 'b', 2 gives EOLN, 3 loads the next line.
		if (buffer == null || pos > buffer.length()) {
			fillBuffer();
		}
		if (buffer == null) {
			return EOF;
		}
		else if (pos == buffer.length()) {
			return EOLN;
		}
		else {
			return buffer.charAt(pos);
		}
	}

	/**
	 * Read the next character from the current position in the input.
	 * The current position is advanced.
	 * @return The character at the current position, or EOLN at the end of a line.
	 * @throws EndOfStreamException if the end of the input has been reached
	 */
	private char readChar() throws IOException {
		char ch = lookChar();
		// buffer is null here only when lookChar reached end of input.
		if (buffer == null) {
			throw new EndOfStreamException();
		}
		else {
			// Advances past EOLN too, which makes the next lookChar load a new line.
			pos++;
			return ch;
		}
	}

	/**
	 * Discard the rest of the current line, so that the next read
	 * starts on a new line.
	 */
	private void emptyBuffer() {
		// The matchers are reset by fillBuffer on the next lookChar, not here.
		buffer = null;
	}

	/**
	 * Fill the buffer with a new line from the reader, ignoring the line mark.
	 * Reset the position to zero. Invalidate the last matcher for real and integer numbers.
	 */
	private void fillBuffer() throws IOException {
		// readLine strips the terminator and returns null at end of input, which lookChar reports
		// as EOF.
		buffer = in.readLine();
		pos = 0;
		floatMatcher = null;
		integerMatcher = null;
	}
}
