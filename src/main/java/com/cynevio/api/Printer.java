package com.cynevio.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Printer {

	// Status codes to be used in return values
	public static final int PR_SUCCESS = 0;
	/**
	 * Every failure code is negative and success is zero, so callers can test for a non-zero
	 * result. identifyPrinter is the exception: on success it returns a non-negative device id.
	 */
	public static final int PR_FAIL = -1;
	public static final int PR_PAPER_OUT = -2;
	public static final int PR_PLATEN_OPEN = -3;
	public static final int PR_HIGH_HEADTEMP = -4;
	public static final int PR_LOW_HEADTEMP = -5;
	public static final int PR_IMPROPER_VOLTAGE = -7;
	public static final int PR_NO_DATA = -8;
	public static final int PR_BMP_FILE_NOT_FOUND = -9;
	public static final int PR_PARAM_ERROR = -10;
	public static final int PR_NO_RESPONSE = -11;
	public static final int PR_ILLEGAL_LIBRARY = -50;
	public static final int PR_DEMO_VERSION = -51;
	public static final int PR_INACTIVE_PERIPHERAL = -52;
	public static final int PR_INVALID_DEVICE_ID = -53;

	// Font mode codes

	public static final byte PR_FONTLARGENORMAL = 1;
	/**
	 * iPrinterAddData and iPrinterAddLine check mode values 1–16 as one contiguous range. They map
	 * each mode to a printer text-mode byte and a bold flag; bold switches the line width from 24
	 * to 42 columns.
	 */
	public static final byte PR_FONTLARGEBOLD = 2;
	public static final byte PR_FONTSMALLNORMAL = 3;
	public static final byte PR_FONTSMALLBOLD = 4;
	public static final byte PR_FONTULLARGENORMAL = 5;
	public static final byte PR_FONTULLARGEBOLD = 6;
	public static final byte PR_FONTULSMALLNORMAL = 7;
	public static final byte PR_FONTULSMALLBOLD = 8;

	/**
	 * Modes 9–16 map to text-mode bytes 0xD0–0xD7. In iPrinterAddData they also make wrapped
	 * chunks and newline-separated lines come out in reverse order.
	 */
	public static final byte PR_FONT180LARGENORMAL = 9;
	public static final byte PR_FONT180LARGEBOLD = 10;
	public static final byte PR_FONT180SMALLNORMAL = 11;
	public static final byte PR_FONT180SMALLBOLD = 12;
	public static final byte PR_FONT180ULLARGENORMAL = 13;
	public static final byte PR_FONT180ULLARGEBOLD = 14;
	public static final byte PR_FONT180ULSMALLNORMAL = 15;
	public static final byte PR_FONT180ULSMALLBOLD = 16;

	/**
	 * This constant value can be used to print a one dimensional barcode of
	 * 2of5 barcode type with compressed mode option. The specific data to be
	 * printed should be passed as the second argument to the method.
	 * 
	 * @see iPrintBarcode(byte, String)
	 */
	public static final byte BARCODE2OF5COMPRESSED = 1;

	/**
	 * This constant value can be used to print a one dimensional barcode of
	 * 2of5 barcode type with uncompressed mode option. The specific data to be
	 * printed should be passed as the second argument to the method.
	 * 
	 * @see iPrintBarcode(byte, String)
	 */

	public static final byte BARCODE2OF5UNCOMPRESSED = 2;
	/**
	 * This constant value can be used to print a one dimensional barcode of
	 * 3of9 barcode type with compressed mode option. The specific data to be
	 * printed should be passed as the second argument to the method.
	 * 
	 * @see iPrintBarcode(byte, String)
	 */

	public static final byte BARCODE3OF9COMPRESSED = 3;

	/**
	 * This constant value can be used to print a one dimensional barcode of
	 * 3of9 barcode type with uncompressed mode option. The specific data to be
	 * printed should be passed as the second argument to the method.
	 * 
	 * @see iPrintBarcode(byte, String)
	 */

	public static final byte BARCODE3OF9UNCOMPRESSED = 4;

	/**
	 * This constant value can be used to print a one dimensional barcode of
	 * EAN13 barcode type with standard mode option. The specific data to be
	 * printed should be passed as the second argument to the method.
	 * 
	 * @see iPrintBarcode(byte, String)
	 */

	public static final byte BARCODEEAN13STANDARD = 5;

	private static final String TAG = "Prowess SDK Printer";

	/**
	 * The prefix byte of printer command that has to be prefixed to every
	 * printer command
	 */
	private final static byte commandPrefix = (byte) 0x8A;

	/* The termination byte of printer commands */
	private final static byte commandTerminator = 0x04;

	private static final byte packetTerminator = (byte) 0x04;

	/* The command that diagnoses the printer */
	private final static byte diagnoseCommand = (byte) 0xC0;

	/* Reserved Command */
	private static final byte reservedCommand = (byte) 0xC5;

	/**
	 * wrapPacket uses this as the second byte of each text-line packet. Bitmap packets instead
	 * start with the header built in packBitmapRows and buildBitmapPackets.
	 */
	private static final byte bitmapWrapCommand = (byte) 0xC3;
	private static final byte paperFeedCommand = (byte) 0xC2;
	private static final byte testPrintCommand = (byte) 0xC1;

	/* Status code not returned by this class */
	private final static int pendingErrorCode = -6;

	/**
	 * Enables detailed logging
	 */
	static volatile boolean help = Setup.help;

	/**
	 * Keeps the given streams as the current ones until refreshStreams replaces them, and creates
	 * an empty print queue. printQueue is static, so constructing a second Printer discards
	 * anything queued through the first. The Setup streams-changed flag is cleared here, as
	 * refreshStreams also does after it fetches streams.
	 */
	public Printer(final Setup setup, final OutputStream outputStream,
			final InputStream inputStream) {

		if ((setup == null) || (outputStream == null)
				|| (inputStream == null)) {
			// sneakyThrow lets this checked Exception escape a constructor that declares no
			// checked exceptions, so callers do not see it as checked at compile time.
			throw sneakyThrow(new Exception("Null Parameters"));
		}

		this.inputStream = inputStream;
		this.outputStream = outputStream;
		printQueue = new Vector();

		this.setup = setup;
		this.setup.setStreamsChanged(false);

	}

	/* Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		// The cast to the type parameter is erased at runtime, so no ClassCastException occurs and
		// the original throwable propagates unchanged. The RuntimeException return type only
		// exists so callers can write throw sneakyThrow(...) and satisfy flow analysis.
		throw (T) thrown;
	}

	// --------------------------PRINTING OPERATION-------------------------------------

	private static int defaultTimeoutMs = 3000;

	/**
	 * Limit on the encoded row data in a bitmap packet. Before a stored row is appended, the
	 * packet built so far is closed if the row would take it past 240 bytes, so a row is never
	 * split between packets.
	 */
	private static final int maxPacketBytes = 240;

	/**
	 * Flag that specifies whether to abort the printing or not
	 */
	private static boolean aborted;

	/**
	 * Set when a printer response times out
	 */
	static volatile boolean cancelled;

	/* The timer that can be used to implement timeout */
	private static Timer timeoutTimer;

	/* This vector holds the data that has to be sent to printer */
	private static Vector printQueue;

	/**
	 * Static scratch holding the mode chosen by the last iPrinterAddData or iPrinterAddLine call.
	 * Each PrintItem copies both values when it is queued, so later calls do not alter items
	 * already in the queue.
	 */
	private static byte textMode;
	private static boolean bold;

	// ---------------Declaring Variables-----------------
	private TimerTask timeoutTask;
	byte[] receiveBuffer;
	private int bufferCount;
	/**
	 * Packets of the queue item being sent. loopToPrint rebuilds this array only when newItem is
	 * true; otherwise sendPackets resumes the existing array from packetPos.
	 */
	private byte[][] packets;
	private int fileType;
	private int fileSize;
	private int dataOffset;
	private int headerSize;
	private int width;
	private int height;
	private int bitCount;
	private int imageSize;
	byte[] pendingData;
	JunkDataThread junkThread;
	private Timer junkTimer;
	private TimerTask junkTask;
	private int printCount = 0;
	byte lastStatus = 0;
	/**
	 * Holds the last status from helpers that cannot return a code directly; read it through
	 * iGetReturnCode. The bGetBmpPackets family returns null and leaves the reason here, and the
	 * timer helpers store PR_FAIL here when they catch an exception.
	 */
	int returnCode = 0;
	/**
	 * Index of the next packet sendPackets will send. It stops at a packet whose reply is not
	 * 0x80, so that packet is the first one retried by the next call on the same array.
	 */
	private int packetPos = 0;
	/**
	 * Queue position where loopToPrint starts. It becomes the queue size after a full pass, and
	 * startPrintLoop resets it to 0 before every pass.
	 */
	private int printIndex = 1;
	/**
	 * True when the next loopToPrint step must build packets for a fresh queue item. Only a fully
	 * acknowledged sendPackets call or the start of a pass sets it.
	 */
	private boolean newItem = false;
	private int pendingIndex = 0;
	private Vector pendingItems = new Vector();
	private boolean flushEnabled = true;
	/**
	 * Delay before the JunkTimerTask that startJunkTimer schedules runs.
	 */
	private long junkDelayMs = 200L;
	/**
	 * flushJunkData polls this flag in 50 ms steps. It is volatile so the loop sees a value
	 * written by another thread.
	 */
	volatile boolean junkDone = false;
	/* Time in milliseconds after which a printer operation times out */
	private long timeoutMs = 2000L;
	/**
	 * Set by readBmpHeader: true means three bytes are read per pixel, false means four (32-bit).
	 * The converters read it, so readBmpHeader must run before them.
	 */
	private boolean is24Bit = false;

	InputStream inputStream;
	private OutputStream outputStream;
	Setup setup;

	// ---------------End---------------------------------

	private int handlePrinting() {

		if (help)
			Log.d(TAG, "Inside handle Printing");
		int loop = loopToPrint();
		if (help)
			Log.d(TAG, "loop inside" + loop);

		return loop;
	}

	/**
	 * Lets other classes in the package read the shared flag. The flag is static, so it reflects
	 * the last wait of any Printer instance.
	 */
	static boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Reads the pixel bytes that follow the headers and turns each pixel into one bit, set for
	 * dark, packing eight pixels per int with the leftmost pixel in the high bit. The buffer then
	 * goes to packBitmapRows, which encodes and sends it. A width of 384 gives 48 entries per row,
	 * so a height of 100 fills 4800 entries. The stream is closed when the size is rejected and
	 * after all pixels are read.
	 */
	private int convertBmpAndPrint(final File imageFile,
			final OutputStream outStream, final InputStream inStream) {

		int readValueCount = 4; // RGBQUAD bytes for each pixel
		int[] readValues = new int[4];
		int colCode = 0;
		int buffCount = 0;
		int colMask = 128;
		int[] bitmapData;

		try {
			if (help)
				Log.d(TAG, "Width: " + width + ", Height: " + height);
			// Only a width of exactly 384 and a positive, even height are accepted. The last test
			// keeps width*height from overflowing an int. A 383- or 385-pixel-wide image is
			// refused, not cropped or padded.
			if ((width != 384) || (height <= 0) || (height % 2 != 0)
					|| (height > Integer.MAX_VALUE / width)) {
				Log.e(TAG, "Size not Supported  Width: " + width + ", Height: "
						+ height);
				try {
					inStream.close();
				} catch (Exception e) {
				}
				return PR_BMP_FILE_NOT_FOUND;

			}

			bitmapData = new int[(width * height) / 8];

			if (is24Bit) {
				readValueCount = 3;
			}

			// One iteration per pixel, in stream order. When the stream ends early, read returns
			// -1 and the channel loop stops, so that pixel is judged on the channel values left
			// over from the previous pixel.
			for (int pixels = 0; pixels < (width * height); pixels++) {
				int voltsRead = -1;
				for (int j = 0; j < readValueCount; j++) {
					try {
						voltsRead = inStream.read();
					} catch (Exception e) {
						return PR_FAIL;
					}
					if (voltsRead != -1) { // In case of file EOF
						try {
							readValues[j] = voltsRead;
						} catch (Exception e) {
							return PR_FAIL;
						}
						continue;
					}

					else {
						break;
					}
				}

				// For a value from 0 to 255, x ^ 255 equals 255 - x, so each channel counts as
				// dark only below 165. For example, (100,100,100) sets the bit and (200,100,100)
				// does not. In 32-bit data the fourth byte is read but not tested.
				boolean notWhite = false;

				if (is24Bit) {

					// A pixel is dark when all three inverted channels exceed 90
					notWhite = ((readValues[0] ^ 255) > 90)
							&& ((readValues[1] ^ 255) > 90)
							&& ((readValues[2] ^ 255) > 90);
				}

				else {
					notWhite = ((readValues[0] ^ 255) > 90)
							&& ((readValues[1] ^ 255) > 90)
							&& ((readValues[2] ^ 255) > 90);
				}

				if (notWhite) {
					colCode |= colMask;
				}

				// The mask moves from 128 down to 1. After the eighth pixel it reaches 0, and the
				// finished byte is stored before the mask restarts at 128.
				colMask = colMask >> 1;

				if (colMask == 0) {
					bitmapData[buffCount++] = colCode;
					colMask = 128;
					colCode = 0;
				}

			}

			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}

			// packBitmapRows sends the packets itself, so this result is the status of the last
			// exchange, or of the first one that failed.
			int converted = packBitmapRows(bitmapData, outStream);
			if (help)
				Log.d("retvalue ", converted + "");

			return converted;

		} catch (Exception e) {
			e.printStackTrace();
			return PR_FAIL;
		}
	}

	/**
	 * Header parsing must come first because it fills width, height and is24Bit for the converter.
	 * flushJunkData then runs before any bitmap packet goes out.
	 */
	private int printBmpFile(final OutputStream outpStream, final File bmpFile,
			final InputStream inpStream) {

		if (!readBmpHeader(bmpFile, inpStream)) {
			try {
				inpStream.close();
			} catch (Exception e) {
			}
			return PR_BMP_FILE_NOT_FOUND;
		}

		flushJunkData();

		int value = convertBmpAndPrint(bmpFile, outpStream, inpStream);
		if (help)
			Log.d(TAG, "Conv And Print Value reg" + value);

		return value;

	}

	/**
	 * Builds a single command and waits for a one-byte reply. The command is the 0x8A prefix,
	 * 0xC4, a type byte chosen from the barcode constant, the data as hex, and the 0x04
	 * terminator. Types map in order 1→0x92, 2→0x93, 3→0x90, 4→0x91 and 5→0x94, so the type byte
	 * is not simply the constant plus an offset.
	 */
	private int printBarcode(final OutputStream outStream,
			final InputStream inStream, final byte type, final String data) {
		byte[] response = new byte[1];

		byte[] command;
		if (inStream == null || outStream == null)
			return PR_PARAM_ERROR;

		if (data == null) {
			return PR_PARAM_ERROR;
		}

		// Only the five BARCODE constants are accepted; 0, negative values and anything from 6 up
		// return PR_PARAM_ERROR before anything is written.
		if (type <= 0 || type > 5)
			return PR_PARAM_ERROR;

		flushJunkData();

		// Cleared before the timer starts so that a flag left over from an earlier timeout cannot
		// end this wait at once. The other request methods clear it for the same reason.
		cancelled = false;
		command = new byte[0];
		if (type == 1) {

			command = HexString.hexToBuffer("8AC492"
					+ HexString.stringToHex(data) + "04");
			if (help)
				Log.d(TAG, "Barcode print 1 command :\n"
						+ HexString.bufferToHex(command));

		} else if (type == 2) {

			command = HexString.hexToBuffer("8AC493"
					+ HexString.stringToHex(data) + "04");
			if (help)
				Log.d(TAG, "Barcode print 2 command :\n"
						+ HexString.bufferToHex(command));

		} else if (type == 3) {

			command = HexString.hexToBuffer("8AC490"
					+ HexString.stringToHex(data) + "04");
			if (help)
				Log.d(TAG, "Barcode print 3 command :\n"
						+ HexString.bufferToHex(command));

		} else if (type == 4) {

			command = HexString.hexToBuffer("8AC491"
					+ HexString.stringToHex(data) + "04");
			if (help)
				Log.d(TAG, "Barcode print 4 command :\n"
						+ HexString.bufferToHex(command));

		} else if (type == 5) {

			command = HexString.hexToBuffer("8AC494"
					+ HexString.stringToHex(data) + "04");
			if (help)
				Log.d(TAG, "Barcode print 5 command :\n"
						+ HexString.bufferToHex(command));

		}

		try {

			// The timer starts before the flush and write, so the 500 ms sleep falls inside the
			// timeoutMs window of 2000 ms. That leaves about 1.5 s for the reply to start
			// arriving.
			startTimeout();
			outStream.flush();
			outStream.write(command);
			SystemClock.sleep(500);

			// Locking the stream keeps other code that synchronizes on the same stream from
			// reading during this wait. The do-while spins without sleeping until a byte is
			// available or cancelled is set, and cancelTimeout runs on both exits.
			synchronized (inStream) {

				do {
					if (cancelled) {
						returnCode = PR_FAIL;
						cancelTimeout();
						return PR_NO_RESPONSE;
					}
				} while (inStream.available() <= 0);
				cancelTimeout();
				inStream.read(response);
			}

			if (help)
				Log.d(TAG,
						"barcode print success"
								+ HexString.bufferToHex(response));

		} catch (IOException e) {

			if (help)
				Log.d(TAG, "Exception Generated...!");
			e.printStackTrace();
		}

		// If write or read threw, response[0] is still 0, and mapStatusCode turns that into
		// PR_FAIL. The IOException itself is only printed.
		return mapStatusCode(response[0]);
	}

	/**
	 * Sends packets built by bGetBmpPackets one at a time, each waiting for its own reply. It
	 * stops at the first reply whose first byte is not 0x80 and maps that reply to the result. An
	 * empty array sends nothing and leaves response[0] at 0, so the result is PR_FAIL.
	 */
	private int printGraphicsPackets(final OutputStream outStream,
			final InputStream inStream, final byte[][] logoPackets) {

		packetPos = 0;
		byte[] response = new byte[10];

		if ((inStream == null) || (outStream == null) || (logoPackets == null)) {
			return PR_PARAM_ERROR;
		}

		try {
			for (int i = 0; i < logoPackets.length; i++) {
				cancelled = false;

				outStream.flush();
				startTimeout();
				outStream.write(logoPackets[i]);
				synchronized (inStream) {

					do {
						if (cancelled) {
							returnCode = PR_NO_RESPONSE;
							cancelTimeout();
							return PR_NO_RESPONSE;
						}
					} while (inStream.available() <= 0);
					cancelTimeout();
					// Waits 100 ms after the first reply byte becomes available, then reads up to
					// 10 bytes. Only response[0] is examined.
					SystemClock.sleep(100);
					inStream.read(response);
				}

				if (response[0] != (byte) 0x80) {
					break;
				}

			}
			if (help)
				Log.d(TAG,
						"Graphics print success"
								+ HexString.bufferToHex(response));
		} catch (IOException e) {

			if (help)
				Log.d(TAG, "Exception Generated...!");
			e.printStackTrace();
		}
		return mapStatusCode(response[0]);
	}

	/**
	 * Sends one bitmap packet for packBitmapRows and maps the first reply byte. It writes to the
	 * given stream but waits on and reads from the inputStream field, so both must belong to the
	 * same connection.
	 */
	private int sendPacket(final OutputStream outStream, final byte[] packet)

	{
		byte[] response = new byte[10];
		cancelled = false;
		try {
			outStream.flush();

			startTimeout();

			outStream.write(packet);

			if (help)
				Log.d(TAG,
						" sendPrinterPackets success option"
								+ HexString.bufferToHex(packet));
			SystemClock.sleep(5);

			synchronized (inputStream) {

				do {
					if (cancelled) {
						cancelTimeout();
						return PR_NO_RESPONSE;
					}
				} while (inputStream.available() <= 0);
				cancelTimeout();
				inputStream.read(response);
			}

			if (help)
				Log.d(TAG,
						"SendPrinterPackets Success"
								+ HexString.bufferToHex(response));

		} catch (IOException ex) {

			ex.printStackTrace();
		}

		return mapStatusCode(response[0]);
	}

	/**
	 * XORs the first offset ints, not a range that starts at offset. For example, {0x24, 0x01,
	 * 0x12} with offset 3 gives 0x24^0x01^0x12 = 0x37, and offset 0 gives 0.
	 */
	private int xorChecksum(final int[] byteArray, final int offset) {
		int returnCheckSum = 0x0;
		for (int i = 0; i < offset; i++) {
			returnCheckSum ^= byteArray[i];
		}
		return returnCheckSum;
	}

	/*
	 * Packs the bitmap rows (bottom row first) and sends them to the printer.
	 * Row encoding: 0x24 = literal block (count, bytes), 0x5E = run of 0x00,
	 * 0x40 = run of 0xFF, 0x25 = end of row. Repeated rows are counted in the
	 * first entry of the stored row.
	 */
	private int packBitmapRows(final int[] bitmapData, final OutputStream os) {

		// Bytes 0–2 of the header are fixed. header[3] is overwritten with the data length each
		// time a packet is closed, and the checksum also mixes in that length.
		int[] header = new int[4];
		int literalCount = 0;
		header[0] = 0x8A;
		header[1] = 0xC6;
		header[2] = 0x94;

		int[] trailer = new int[2];

		// row holds one 48-byte bitmap row (384/8), and literals collects bytes waiting to go out
		// as a 0x24 block. buffer is the encoding of the current row, with index 0 left free for a
		// repeat count. completeBuffer holds the previous distinct row with its count in index 0,
		// and packetData gathers committed rows for the packet being built.
		int[] row = new int[48];
		int[] literals = new int[48];
		int[] completeBuffer = new int[290];
		int[] buffer = new int[290];
		int[] packetData = new int[290];

		// Rows are encoded from the last one in bitmapData to the first. counter only numbers
		// packets in the debug log.
		int rowIndex = height - 1;
		int packetLength = 0;
		int lastRowLength = 0;
		int counter = 1;

		while (rowIndex >= 0) {
			for (int j = 0; j < width / 8; j++) {
				row[j] = bitmapData[width / 8 * rowIndex + j];
			}

			/* 0 = none, 1 = run of 0x00, 2 = run of 0xFF, 3 = literal */
			int lastPattern = 0;
			int zeroRun = 0;
			int ffRun = 0;
			// Writing starts at index 1 because buffer[0] becomes the repeat count once the row is
			// copied into completeBuffer.
			int inPos = 1;

			for (int loop = 0; loop < width / 8; loop++) {
				int byteVal = row[loop];
				// A 0x00 byte starts or extends a zero run. Take a row of 0x12 followed by 47
				// zeros. 0x12 becomes a one-byte literal, and the first zero sets zeroRun to 1.
				// The third zero finds zeroRun at 2 with a literal pending, so it writes 0x24 1
				// 0x12. The remaining zeros count up to 47, which the end-of-row step writes as
				// 0x5E 47.
				if (byteVal == 0x00) {
					if (lastPattern != 0) {
						if (lastPattern == 1) {
							if (literalCount != 0 && zeroRun == 2) {
								zeroRun++;
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								ffRun = 0;
								literalCount = 0;
							} else {
								zeroRun++;
							}
						} else {
							if (lastPattern == 2) {
								if (literalCount != 0) {
									// With a literal pending, an 0xFF run longer than 3 is written
									// as its own 0x40 block after the literal. A run of 3 or less
									// is appended to the literal as raw bytes, so literal {0x12}
									// followed by FF FF and then 0x00 becomes literal {0x12, 0xFF,
									// 0xFF}.
									if (ffRun > 3) {
										buffer[inPos++] = 0x24;
										buffer[inPos++] = literalCount;
										for (int k = 0; k < literalCount; k++) {
											buffer[inPos++] = literals[k];
										}
										buffer[inPos++] = 0x40;
										buffer[inPos++] = ffRun;
										ffRun = 0;
										literalCount = 0;
									} else {
										for (int k = 0; k < ffRun; k++) {
											literals[literalCount + k] = 0xFF;
										}
										literalCount += ffRun;
										ffRun = 0;
									}
								} else {
									// With no literal pending, a run of one or two 0xFF bytes
									// becomes the start of a literal. Both literals[0] and
									// literals[1] are set, and literalCount says how many of them
									// count. A run of three or more is written as 0x40 and its
									// length.
									if (ffRun < 3) {
										literals[0] = 0xFF;
										literals[1] = 0xFF;
										literalCount = ffRun;
									} else {
										buffer[inPos++] = 0x40;
										buffer[inPos++] = ffRun;
									}
									ffRun = 0;
								}
							}
							zeroRun = 1;
						}
					} else {
						// First byte of the row: any run or literal state carried over from the
						// previous row is reset.
						ffRun = 0;
						literalCount = 0;
						zeroRun = 1;
					}
					lastPattern = 1;
				} else if (byteVal == 0xFF) {
					// Mirrors the zero branch for 0xFF runs, which are written with the 0x40
					// marker instead of 0x5E.
					if (lastPattern != 0) {
						if (lastPattern == 2) {
							if (literalCount != 0 && ffRun == 2) {
								ffRun++;
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								literalCount = 0;
								zeroRun = 0;
							} else {
								ffRun++;
							}
						} else if (lastPattern == 1) {
							if (literalCount != 0) {
								if (zeroRun > 3) {
									buffer[inPos++] = 0x24;
									buffer[inPos++] = literalCount;
									for (int k = 0; k < literalCount; k++) {
										buffer[inPos++] = literals[k];
									}
									buffer[inPos++] = 0x5E;
									buffer[inPos++] = zeroRun;
									ffRun = 1;
									literalCount = 0;
								} else {
									for (int k = 0; k < zeroRun; k++) {
										literals[literalCount + k] = 0x00;
									}
									literalCount += zeroRun;
									ffRun = 1;
								}
							} else {
								if (zeroRun < 3) {
									literals[0] = 0x00;
									literals[1] = 0x00;
									literalCount = zeroRun;
								} else {
									buffer[inPos++] = 0x5E;
									buffer[inPos++] = zeroRun;
								}
								ffRun = 1;
							}
							zeroRun = 0;
						} else {
							ffRun = 1;
						}
					} else {
						ffRun = 1;
						literalCount = 0;
						zeroRun = 0;
					}
					lastPattern = 2;
				} else {
					// Any other byte always joins the literal block. A preceding run of more than
					// three identical bytes, or any run with no literal pending that is three or
					// longer, is written as its own marker first; a shorter run is copied into the
					// literal ahead of the byte. For example, FF FF FF then 0x12 writes 0x40 3 and
					// starts literal {0x12}, while FF then 0x12 gives literal {0xFF, 0x12}.
					int newZeroRun = 0;
					int newLiteralCount;
					if (lastPattern != 0) {
						if (lastPattern == 1) {
							if (literalCount != 0) {
								if (zeroRun > 3) {
									buffer[inPos++] = 0x24;
									buffer[inPos++] = literalCount;
									for (int k = 0; k < literalCount; k++) {
										buffer[inPos++] = literals[k];
									}
									buffer[inPos++] = 0x5E;
									buffer[inPos++] = zeroRun;
									literals[0] = byteVal;
									newLiteralCount = 1;
								} else {
									int litPos = literalCount;
									literals[litPos++] = 0x00;
									if (zeroRun == 2) {
										literals[litPos++] = 0x00;
									}
									literals[litPos++] = byteVal;
									newLiteralCount = litPos;
								}
							} else if (zeroRun < 3) {
								literals[0] = 0x00;
								if (zeroRun == 2) {
									literals[1] = 0x00;
									literals[2] = byteVal;
									newLiteralCount = 3;
								} else {
									literals[1] = byteVal;
									newLiteralCount = 2;
								}
							} else {
								buffer[inPos++] = 0x5E;
								buffer[inPos++] = zeroRun;
								literals[0] = byteVal;
								newLiteralCount = 1;
							}
							ffRun = 0;
						} else if (lastPattern == 2) {
							if (literalCount != 0) {
								if (ffRun > 3) {
									buffer[inPos++] = 0x24;
									buffer[inPos++] = literalCount;
									for (int k = 0; k < literalCount; k++) {
										buffer[inPos++] = literals[k];
									}
									buffer[inPos++] = 0x40;
									buffer[inPos++] = ffRun;
									literals[0] = byteVal;
									newLiteralCount = 1;
								} else {
									int litPos = literalCount;
									literals[litPos++] = 0xFF;
									if (ffRun == 2) {
										literals[litPos++] = 0xFF;
									}
									literals[litPos++] = byteVal;
									newLiteralCount = litPos;
								}
							} else if (ffRun < 3) {
								literals[0] = 0xFF;
								if (ffRun == 2) {
									literals[1] = 0xFF;
									literals[2] = byteVal;
									newLiteralCount = 3;
								} else {
									literals[1] = byteVal;
									newLiteralCount = 2;
								}
							} else {
								buffer[inPos++] = 0x40;
								buffer[inPos++] = ffRun;
								literals[0] = byteVal;
								newLiteralCount = 1;
							}
							ffRun = 0;
						} else if (lastPattern == 3) {
							literals[literalCount] = byteVal;
							newLiteralCount = literalCount + 1;
							ffRun = 0;
						} else {
							newZeroRun = zeroRun;
							newLiteralCount = literalCount;
						}
					} else {
						literals[0] = byteVal;
						ffRun = 0;
						newLiteralCount = 1;
					}
					lastPattern = 3;
					literalCount = newLiteralCount;
					zeroRun = newZeroRun;
				}
			}

			/* flush the pending run or literal block of the row */
			if (lastPattern == 1) {
				// At the end of a row, a trailing zero run of three or more gets its own 0x5E
				// marker. One or two zeros are folded into the final literal by adding them to its
				// count, so literal {0x12} plus two zeros becomes 0x24 3 0x12 0x00 0x00. Unlike
				// the mid-row rule of more than 3, a pending run of exactly 3 already gets a
				// marker here.
				if (literalCount != 0) {
					if (zeroRun > 2) {
						buffer[inPos++] = 0x24;
						buffer[inPos++] = literalCount;
						for (int k = 0; k < literalCount; k++) {
							buffer[inPos++] = literals[k];
						}
						buffer[inPos++] = 0x5E;
						buffer[inPos++] = zeroRun;
					} else {
						buffer[inPos++] = 0x24;
						buffer[inPos++] = literalCount + zeroRun;
						for (int k = 0; k < literalCount; k++) {
							buffer[inPos++] = literals[k];
						}
						buffer[inPos++] = 0x00;
						if (zeroRun == 2) {
							buffer[inPos++] = 0x00;
						}
					}
				} else if (zeroRun > 2) {
					buffer[inPos++] = 0x5E;
					buffer[inPos++] = zeroRun;
				} else {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = zeroRun;
					buffer[inPos++] = 0x00;
					if (zeroRun == 2) {
						buffer[inPos++] = 0x00;
					}
				}
			} else if (lastPattern != 2) {
				// The row ended in a literal, so it is written as one 0x24 block with its count.
				buffer[inPos++] = 0x24;
				buffer[inPos++] = literalCount;
				for (int k = 0; k < literalCount; k++) {
					buffer[inPos++] = literals[k];
				}
			} else if (literalCount != 0) {
				// Same end-of-row rule for a trailing 0xFF run: more than two gets a 0x40 marker,
				// and one or two are folded into the literal block.
				if (ffRun > 2) {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = literalCount;
					for (int k = 0; k < literalCount; k++) {
						buffer[inPos++] = literals[k];
					}
					buffer[inPos++] = 0x40;
					buffer[inPos++] = ffRun;
				} else {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = literalCount + ffRun;
					for (int k = 0; k < literalCount; k++) {
						buffer[inPos++] = literals[k];
					}
					buffer[inPos++] = 0xFF;
					if (ffRun == 2) {
						buffer[inPos++] = 0xFF;
					}
				}
			} else if (ffRun > 2) {
				buffer[inPos++] = 0x40;
				buffer[inPos++] = ffRun;
			} else {
				buffer[inPos++] = 0x24;
				buffer[inPos++] = ffRun;
				buffer[inPos++] = 0xFF;
				if (ffRun == 2) {
					buffer[inPos++] = 0xFF;
				}
			}

			// Every row ends with 0x25. rowLength includes the reserved index 0, so an all-zero
			// row encoded as 0x5E 48 0x25 has a rowLength of 4.
			buffer[inPos++] = 0x25;
			int rowLength = inPos;

			boolean sameRow = false;
			// Two rows match only when their encodings have the same length and are equal from
			// index 1 on; index 0 of completeBuffer holds the count, not row data. The first row
			// never matches because lastRowLength starts at 0.
			if (lastRowLength == rowLength) {
				sameRow = true;
				for (int cmpLoop = 1; cmpLoop < rowLength; cmpLoop++) {
					if (completeBuffer[cmpLoop] != buffer[cmpLoop]) {
						sameRow = false;
						break;
					}
				}
			}

			byte[] headerByteArray = null;
			byte[] currentByteArray = null;
			byte[] trailerByteArray = null;

			// A changed row first commits the previously stored row to packetData, with its repeat
			// count in byte 0, and then becomes the stored row with count 1. The current row is
			// only written out when a later, different row or the final flush commits it.
			if (!sameRow) {
				if (lastRowLength != 0) {
					// If the stored row would take packetData past maxPacketBytes, the data so far
					// is closed into header, data and trailer arrays. packetLength then restarts
					// at 0 before the row is added.
					if (packetLength + lastRowLength > maxPacketBytes) {
						header[3] = packetLength;
						try {
							headerByteArray = new byte[header.length];
							for (int k = 0; k < header.length; k++) {
								headerByteArray[k] = (byte) header[k];
							}
							// Worked example: for data {0x01, 0x5E, 0x30, 0x25} with length 4, the
							// XOR is 0x4A. Folding in 0x0D, the length 4 and 4 gives 0x47.
							int checkSum = xorChecksum(packetData, packetLength)
									^ 0xd ^ packetLength ^ 4;
							currentByteArray = new byte[packetLength];
							for (int k = 0; k < packetLength; k++) {
								currentByteArray[k] = (byte) packetData[k];
							}
							trailer[0] = commandTerminator;
							trailer[1] = checkSum;
							trailerByteArray = new byte[2];
							for (int k = 0; k < 2; k++) {
								trailerByteArray[k] = (byte) trailer[k];
							}
							packetLength = 0;
						} catch (Exception e) {
							return PR_FAIL;
						}
					}
					System.arraycopy(completeBuffer, 0, packetData,
							packetLength, lastRowLength);
					packetLength += lastRowLength;
				}
				for (int k = 0; k < rowLength; k++) {
					completeBuffer[k] = buffer[k];
				}
				completeBuffer[0] = 1;
			} else {
				// An identical row normally just increments the count. Once the stored row's count
				// has reached 0x3C (60), the row is committed with that count and the count
				// restarts at 1. For example, 61 identical rows give one committed entry with
				// count 60 and a stored row with count 1.
				if (completeBuffer[0] >= 0x3C) {
					if (packetLength + rowLength > maxPacketBytes) {
						header[3] = packetLength;
						try {
							headerByteArray = new byte[header.length];
							for (int k = 0; k < header.length; k++) {
								headerByteArray[k] = (byte) header[k];
							}
							int checkSum = xorChecksum(packetData, packetLength)
									^ 0xd ^ packetLength ^ 4;
							currentByteArray = new byte[packetLength];
							for (int k = 0; k < packetLength; k++) {
								currentByteArray[k] = (byte) packetData[k];
							}
							trailer[0] = commandTerminator;
							trailer[1] = checkSum;
							trailerByteArray = new byte[2];
							for (int k = 0; k < 2; k++) {
								trailerByteArray[k] = (byte) trailer[k];
							}
							packetLength = 0;
						} catch (Exception e) {
							return PR_FAIL;
						}
					}
					System.arraycopy(completeBuffer, 0, packetData,
							packetLength, rowLength);
					packetLength += rowLength;
					completeBuffer[0] = 0;
				}
				completeBuffer[0]++;
			}

			// Only an iteration that closed a packet has non-null parts. Otherwise packetSize
			// stays 0 and nothing is sent for this row.
			int packetSize = 0;
			if (headerByteArray != null && headerByteArray.length > 0) {
				packetSize += headerByteArray.length;
			}
			if (currentByteArray != null && currentByteArray.length > 0) {
				packetSize += currentByteArray.length;
			}
			if (trailerByteArray != null && trailerByteArray.length > 0) {
				packetSize += trailerByteArray.length;
			}
			byte[] completePacketArray = new byte[packetSize];
			int offset = 0;
			if (headerByteArray != null && headerByteArray.length > 0) {
				System.arraycopy(headerByteArray, 0, completePacketArray,
						offset, headerByteArray.length);
				offset += headerByteArray.length;
			}
			if (currentByteArray != null && currentByteArray.length > 0) {
				System.arraycopy(currentByteArray, 0, completePacketArray,
						offset, currentByteArray.length);
				offset += currentByteArray.length;
			}
			if (trailerByteArray != null && trailerByteArray.length > 0) {
				System.arraycopy(trailerByteArray, 0, completePacketArray,
						offset, trailerByteArray.length);
			}

			if (completePacketArray.length > 0) {
				// Every assembled byte except the last is sent, so the transmitted packet ends
				// with the 0x04 terminator and the checksum computed above is not included.
				byte[] tmpArray = new byte[completePacketArray.length - 1];
				System.arraycopy(completePacketArray, 0, tmpArray, 0,
						completePacketArray.length - 1);
				if (help)
					Log.d("Prowess SDK Printer", "Current Packet <" + counter++
							+ "> :\n" + HexString.bufferToHex(tmpArray));
				int value = sendPacket(os, tmpArray);
				// Any non-zero status ends the image at once and is returned; rows not yet sent
				// are dropped.
				if (value != 0) {
					return value;
				}
			}

			rowIndex--;
			lastRowLength = rowLength;
			// literalCount is reset for each row; the other run counters are local to the loop
			// body and start fresh anyway.
			literalCount = 0;
		}

		// After the last row, the stored row and its count are appended without a size check, so
		// this final packet can exceed maxPacketBytes. It is always sent, even when it holds only
		// that one row.
		System.arraycopy(completeBuffer, 0, packetData, packetLength,
				lastRowLength);
		int finalLength = packetLength + lastRowLength;
		header[3] = finalLength;

		byte[] headerByteArray;
		byte[] currentByteArray;
		byte[] trailerByteArray;
		try {

			headerByteArray = new byte[header.length];
			for (int k = 0; k < header.length; k++) {
				headerByteArray[k] = (byte) header[k];
			}

			int checkSum = xorChecksum(packetData, finalLength) ^ 0xd
					^ finalLength ^ 4;

			currentByteArray = new byte[finalLength];
			for (int k = 0; k < finalLength; k++) {
				currentByteArray[k] = (byte) packetData[k];
			}

			trailer[0] = commandTerminator;
			trailer[1] = checkSum;
			trailerByteArray = new byte[2];
			for (int k = 0; k < 2; k++) {
				trailerByteArray[k] = (byte) trailer[k];
			}

		} catch (Exception e) {

			return PR_FAIL;
		}

		int packetSize = 0;
		if (headerByteArray.length > 0) {
			packetSize += headerByteArray.length;
		}
		if (currentByteArray.length > 0) {
			packetSize += currentByteArray.length;
		}
		if (trailerByteArray.length > 0) {
			packetSize += trailerByteArray.length;
		}
		byte[] completePacketArray = new byte[packetSize];
		int offset = 0;
		if (headerByteArray.length > 0) {
			System.arraycopy(headerByteArray, 0, completePacketArray, offset,
					headerByteArray.length);
			offset += headerByteArray.length;
		}
		if (currentByteArray.length > 0) {
			System.arraycopy(currentByteArray, 0, completePacketArray, offset,
					currentByteArray.length);
			offset += currentByteArray.length;
		}
		if (trailerByteArray.length > 0) {
			System.arraycopy(trailerByteArray, 0, completePacketArray, offset,
					trailerByteArray.length);
		}

		int value1 = 0;
		if (completePacketArray.length > 0) {

			byte[] tmpArray1 = new byte[completePacketArray.length - 1];
			System.arraycopy(completePacketArray, 0, tmpArray1, 0,
					completePacketArray.length - 1);

			if (help)
				Log.d("Prowess SDK Printer", "Current Packet <" + counter
						+ "> :\n" + HexString.bufferToHex(tmpArray1));
			// The image's result is the status of this final packet.
			value1 = sendPacket(os, tmpArray1);

			if (help)
				Log.d("value2", "value1" + value1);
		}

		return value1;

	}

	/**
	 * Sends packets from packetPos onward, waiting for a reply to each, and stops at the first
	 * reply whose byte 0 is not 0x80. An IOException on a packet is printed, and the loop moves on
	 * to the next packet without checking a status.
	 */
	private int sendPackets(final byte[][] packets)

	{
		int i;
		int offset = packetPos;
		byte[] response = new byte[10];
		newItem = false;

		for (i = offset; i < packets.length; i++) {
			if (help)
				Log.d("Prowess SDK Printer", "Packet="
						+ HexString.bufferToHex(packets[i]));
			cancelled = false;

			byte status;
			try {
				outputStream.flush();
				// The 50 ms pause before every packet, plus the 5 ms after each write, means a
				// 10-line item (3 packets) spends at least 165 ms in fixed sleeps.
				SystemClock.sleep(50);

				startTimeout();

				outputStream.write(packets[i]);

				SystemClock.sleep(5);

				synchronized (inputStream) {

					do {
						if (cancelled) {
							cancelTimeout();
							return PR_NO_RESPONSE;
						}
					} while (inputStream.available() <= 0);
					cancelTimeout();
					inputStream.read(response);
				}

				if (help)
					Log.d("Prowess SDK Printer",
							" sendPrinterPackets success"
									+ HexString.bufferToHex(response));
				status = response[0];

			} catch (IOException ex) {
				if (help)
					Log.d("Prowess SDK Printer", "exception in send data");
				ex.printStackTrace();
				continue;
			}

			if (status != (byte) 0x80) {
				break;
			}

		}

		// Saved even on success, when it equals packets.length, so a repeat call with the same
		// array sends nothing more.
		packetPos = i;
		// Success is judged by the last reply read. newItem becomes true only here, which tells
		// loopToPrint to build the next item's packets.
		if (response[0] == (byte) 0x80)

		{
			if (help)
				Log.d("Prowess SDK Printer", "Printer Success");
			if (help)
				Log.d("Prowess SDK Printer", "Packetcount is " + packetPos);
			newItem = true;

			return PR_SUCCESS;
		}

		return mapStatusCode(response[0]);
	}

	private static String wrapText(final String text, final int wrap,
			final boolean flag) {
		String returnString = "";

		// wrap must be positive; the callers here pass 24 or 42.
		int loop = text.length() / wrap;
		int reminder = text.length() % wrap;

		int size = reminder == 0 ? loop : loop + 1;

		String[] str = new String[size];

		for (int i = 0; i < str.length; i++) {
			str[i] = text.substring(i * wrap,
					Math.min((i + 1) * wrap, text.length()));
		}

		// flag reverses the chunk order. "ABCDEFGHIJ" with wrap 4 gives "ABCD\nEFGH\nIJ" when flag
		// is false and "IJ\nEFGH\nABCD" when it is true. Empty text gives an empty string.
		if (flag) {
			for (int i = str.length - 1; i >= 0; i--) {
				returnString += i == 0 ? str[i] : str[i] + "\n";
			}

		} else {
			for (int i = 0; i < str.length; i++) {
				returnString += i == str.length - 1 ? str[i] : str[i] + "\n";
			}

		}

		return returnString;
	}

	private void feedBlankLines(final short numOfLines) {
		if (!aborted) {
			byte[][] packets = blankLinePackets(numOfLines);
			sendPackets(packets);
		}
	}

	private static byte[] fillArray(final int length, final byte value) {
		byte[] returnArray = new byte[length];

		for (int i = 0; i < returnArray.length; i++) {
			returnArray[i] = value;
		}
		return returnArray;
	}

	/**
	 * Uses the same pixel thresholding as convertBmpAndPrint but hands the bits to
	 * buildBitmapPackets and returns the packets unsent. On failure it returns null and leaves the
	 * reason in returnCode.
	 */
	private byte[][] convertBmpToPackets(final File imageFile,
			final InputStream inStream) {

		byte[][] packets = null;
		if (help)
			Log.d("Prowess SDK Printer", ">>>>>>>>> convertAndPrintNew...");
		int i = 0;
		int j = 0;

		int readValueCount = 4; // RGBQUAD bytes for each pixel
		int[] readValues = new int[4];
		int colCode = 0;
		int buffCount = 0;
		int colMask = 128;
		int[] bmpBuffer;
		{

			// Same size rule as convertBmpAndPrint: width exactly 384, height positive and even,
			// and no int overflow in width*height.
			if ((width != 384) || (height <= 0) || (height % 2 != 0)
					|| (height > Integer.MAX_VALUE / width)) {
				Log.e("Prowess SDK Printer", "Size not Supported  Width: "
						+ width + ", Height: " + height);
				try {
					inStream.close();
				} catch (Exception e) {
				}
				returnCode = PR_BMP_FILE_NOT_FOUND;
				return null;
			}

			bmpBuffer = new int[(width * height) / 8];

			if (is24Bit) {
				readValueCount = 3;
			}

			for (i = 0; i < (width * height); i++) {
				int voltsRead = -1;
				int tempWidth = width;
				int tempHeight = height;

				for (j = 0; j < readValueCount; j++) {

					try {
						voltsRead = inStream.read();
					} catch (Exception e) {
						returnCode = PR_FAIL;
						return null;
					}

					if (voltsRead != -1) { // In case of file EOF
						readValues[j] = voltsRead;
					}

					else {
						break;
					}

				}

				boolean notWhite = false;
				if (is24Bit) {

					// A pixel is dark when all three inverted channels exceed 90
					notWhite = ((readValues[0] ^ 255) > 90)
							&& ((readValues[1] ^ 255) > 90)
							&& ((readValues[2] ^ 255) > 90);
				}

				else {
					if (help)
						Log.d("Prowess SDK Printer", "Image Info Byte 1\n");
					notWhite = ((readValues[0] ^ 255) > 90)
							&& ((readValues[1] ^ 255) > 90)
							&& ((readValues[2] ^ 255) > 90);
				}

				if (notWhite) {
					colCode |= colMask;
				}

				colMask = colMask >> 1;

				if (colMask == 0) {
					bmpBuffer[buffCount++] = colCode;
					colMask = 128;
					colCode = 0;
				}

			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
					if (help)
						Log.d("Prowess SDK Printer",
								"Image Pack Exception in packet formation\n");

				}
			}

			int remainder = bmpBuffer.length % 48;

			if (help)
				Log.d("Prowess SDK Printer", "~~~~~~~~~~~~~~~~~~~~");
			if (help)
				Log.d("Prowess SDK Printer",
						"The bmpbuffer after decoding - Length: "
								+ bmpBuffer.length + ", is multiple of 48....> "
								+ (remainder));
			if (help)
				Log.d("Prowess SDK Printer", "~~~~~~~~~~~~~~~~~~~~");

			packets = buildBitmapPackets(bmpBuffer);

		}

		returnCode = PR_SUCCESS;

		return packets;

	}

	private byte[][] buildTextPackets(final String textLine,
			final byte packedType, byte appendByte, final boolean flag) {
		byte[][] text = splitTextLines(textLine, flag);

		// Every line gets the same leading mode byte.
		byte[] command = fillArray(text.length, packedType);

		for (int i = 0; i < text.length; i++) {
			text[i] = prependByte(command[i], text[i]);
		}

		byte[][] printPackets = null;

		int length = text.length;

		// appendByte is the number of lines per packet, and loopToPrint passes 4. Ten lines give 3
		// packets of 4, 4 and 2 lines; eight lines give 2 packets of 4. Each line is 25 bytes
		// (mode byte plus 24 columns), or 43 when bold, so a full non-bold packet is 4*25+3 = 103
		// bytes.
		boolean bCond = length % appendByte == 0;

		int reminder2 = bCond ? length / appendByte : length / appendByte + 1;

		printPackets = new byte[reminder2][];

		int loop = 0;

		for (int i = 0; i < printPackets.length; i++) {
			if (i == printPackets.length - 1) {
				appendByte = (byte) (length - loop);
			}

			ByteBuffer byteBuffer = new ByteBuffer();
			for (int j = 0; j < appendByte; j++) {
				byteBuffer.appendBytes(text[loop++]);
			}
			printPackets[i] = wrapPacket(byteBuffer.getBuffer());
		}

		return printPackets;
	}

	/**
	 * Splits on '\n' only and keeps empty pieces. "AB\n" gives "AB" and an empty line, and ""
	 * gives one empty line, so the result always has at least one line. A '\r' stays in the text.
	 */
	private static byte[][] splitTextLines(final String textLine,
			final boolean flag) {
		Vector lines = new Vector();
		int index = 0;
		int currentIndex = 0;

		while (true) {
			index = textLine.indexOf('\n', currentIndex);
			if (index == -1) {
				index = textLine.length();
			}
			lines.addElement(textLine.substring(currentIndex, index));

			if (index == textLine.length()) {
				break;
			}
			currentIndex = index + 1;
		}

		// flag is the item's bold setting: 42 columns when bold, 24 otherwise.
		return padLines(lines, (flag) ? (byte) 42 : (byte) 24);
	}

	/**
	 * Encodes each line with the platform default charset, cuts it to maxLength bytes and pads it
	 * with spaces; "HI" at 24 becomes 2 bytes plus 22 spaces. The limit counts bytes, not
	 * characters.
	 */
	private static byte[][] padLines(final Vector lines, final byte maxLength) {
		byte[][] segments = new byte[lines.size()][maxLength];

		for (int i = 0; i < segments.length; i++) {
			byte[] rawSegment = ((String) lines.elementAt(i)).getBytes();
			int length = rawSegment.length;

			if (length > maxLength) {
				length = maxLength;
			}
			System.arraycopy(rawSegment, 0, segments[i], 0, length);

			for (int j = segments[i].length - 1; j >= length; j--) {
				segments[i][j] = (byte) ' ';
			}
		}

		return segments;
	}

	/*
	 * Packs the bitmap rows (bottom row first) into printer packets, using the
	 * same row encoding as packBitmapRows, without sending them.
	 */
	private byte[][] buildBitmapPackets(final int[] bmpBuffer) {
		if (help)
			Log.d("Prowess SDK Printer", "finalPacketFnNew...");

		// Fixed room for 2000 packets; the result is trimmed to validCounter entries at the end.
		// The row markers, thresholds, repeat counting and 240-byte packet limit are the same as
		// in packBitmapRows, but packets are collected instead of sent.
		byte[][] finalStringPrintPackets = new byte[2000][];
		int[] header = new int[4];
		int literalCount = 0;
		header[0] = 0x8A;
		header[1] = 0xC6;
		header[2] = 0x94;

		int[] trailer = new int[2];

		int[] row = new int[48];
		int[] literals = new int[48];
		int[] completeBuffer = new int[290];
		int[] buffer = new int[290];
		int[] packetData = new int[290];

		int rowIndex = height - 1;
		int lastRowLength = 0;
		int packetLength = 0;
		int validCounter = 0;
		int counter = 1;

		while (rowIndex >= 0) {
			for (int j = 0; j < width / 8; j++) {
				row[j] = bmpBuffer[rowIndex * (width / 8) + j];
			}

			/* 0 = none, 1 = run of 0x00, 2 = run of 0xFF, 3 = literal */
			int lastPattern = 0;
			int zeroRun = 0;
			int ffRun = 0;
			int inPos = 1;

			for (int loop = 0; loop < width / 8; loop++) {
				int byteVal = row[loop];
				if (byteVal == 0x00) {
					if (lastPattern != 0) {
						if (lastPattern == 1) {
							if (literalCount != 0 && zeroRun == 2) {
								zeroRun++;
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								literalCount = 0;
								ffRun = 0;
							} else {
								zeroRun++;
							}
						} else if (lastPattern == 2) {
							if (literalCount == 0) {
								if (ffRun < 3) {
									literals[0] = 0xFF;
									literals[1] = 0xFF;
									literalCount = ffRun;
								} else {
									buffer[inPos++] = 0x40;
									buffer[inPos++] = ffRun;
								}
							} else if (ffRun > 3) {
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								buffer[inPos++] = 0x40;
								buffer[inPos++] = ffRun;
								literalCount = 0;
							} else {
								for (int k = 0; k < ffRun; k++) {
									literals[literalCount + k] = 0xFF;
								}
								literalCount += ffRun;
							}
							zeroRun = 1;
							ffRun = 0;
						} else {
							zeroRun = 1;
						}
					} else {
						literalCount = 0;
						zeroRun = 1;
						ffRun = 0;
					}
					lastPattern = 1;
				} else if (byteVal == 0xFF) {
					if (lastPattern != 0) {
						if (lastPattern == 2) {
							if (literalCount != 0 && ffRun == 2) {
								ffRun++;
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								literalCount = 0;
								zeroRun = 0;
							} else {
								ffRun++;
							}
						} else if (lastPattern == 1) {
							if (literalCount == 0) {
								if (zeroRun < 3) {
									literals[0] = 0x00;
									literals[1] = 0x00;
									literalCount = zeroRun;
								} else {
									buffer[inPos++] = 0x5E;
									buffer[inPos++] = zeroRun;
								}
							} else if (zeroRun > 3) {
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								buffer[inPos++] = 0x5E;
								buffer[inPos++] = zeroRun;
								literalCount = 0;
							} else {
								for (int k = 0; k < zeroRun; k++) {
									literals[literalCount + k] = 0x00;
								}
								literalCount += zeroRun;
							}
							ffRun = 1;
							zeroRun = 0;
						} else {
							ffRun = 1;
						}
					} else {
						literalCount = 0;
						ffRun = 1;
						zeroRun = 0;
					}
					lastPattern = 2;
				} else {
					int newLiteralCount;
					if (lastPattern != 0) {
						if (lastPattern == 1) {
							if (literalCount == 0) {
								if (zeroRun < 3) {
									literals[0] = 0x00;
									if (zeroRun == 2) {
										literals[1] = 0x00;
										literals[2] = byteVal;
										newLiteralCount = 3;
									} else {
										literals[1] = byteVal;
										newLiteralCount = 2;
									}
								} else {
									buffer[inPos++] = 0x5E;
									buffer[inPos++] = zeroRun;
									literals[0] = byteVal;
									newLiteralCount = 1;
								}
							} else if (zeroRun > 3) {
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								buffer[inPos++] = 0x5E;
								buffer[inPos++] = zeroRun;
								literals[0] = byteVal;
								newLiteralCount = 1;
							} else {
								int litPos = literalCount;
								literals[litPos++] = 0x00;
								if (zeroRun == 2) {
									literals[litPos++] = 0x00;
								}
								literals[litPos++] = byteVal;
								newLiteralCount = litPos;
							}
							zeroRun = 0;
							ffRun = 0;
						} else if (lastPattern == 2) {
							if (literalCount == 0) {
								if (ffRun < 3) {
									literals[0] = 0xFF;
									if (ffRun == 2) {
										literals[1] = 0xFF;
										literals[2] = byteVal;
										newLiteralCount = 3;
									} else {
										literals[1] = byteVal;
										newLiteralCount = 2;
									}
								} else {
									buffer[inPos++] = 0x40;
									buffer[inPos++] = ffRun;
									literals[0] = byteVal;
									newLiteralCount = 1;
								}
							} else if (ffRun > 3) {
								buffer[inPos++] = 0x24;
								buffer[inPos++] = literalCount;
								for (int k = 0; k < literalCount; k++) {
									buffer[inPos++] = literals[k];
								}
								buffer[inPos++] = 0x40;
								buffer[inPos++] = ffRun;
								literals[0] = byteVal;
								newLiteralCount = 1;
							} else {
								int litPos = literalCount;
								literals[litPos++] = 0xFF;
								if (ffRun == 2) {
									literals[litPos++] = 0xFF;
								}
								literals[litPos++] = byteVal;
								newLiteralCount = litPos;
							}
							zeroRun = 0;
							ffRun = 0;
						} else if (lastPattern == 3) {
							literals[literalCount] = byteVal;
							newLiteralCount = literalCount + 1;
							zeroRun = 0;
							ffRun = 0;
						} else {
							newLiteralCount = literalCount;
						}
					} else {
						literals[0] = byteVal;
						zeroRun = 0;
						ffRun = 0;
						newLiteralCount = 1;
					}
					literalCount = newLiteralCount;
					lastPattern = 3;
				}
			}

			/* flush the pending run or literal block of the row */
			if (lastPattern == 1) {
				if (literalCount != 0) {
					if (zeroRun > 2) {
						buffer[inPos++] = 0x24;
						buffer[inPos++] = literalCount;
						for (int k = 0; k < literalCount; k++) {
							buffer[inPos++] = literals[k];
						}
						buffer[inPos++] = 0x5E;
						buffer[inPos++] = zeroRun;
					} else {
						buffer[inPos++] = 0x24;
						buffer[inPos++] = literalCount + zeroRun;
						for (int k = 0; k < literalCount; k++) {
							buffer[inPos++] = literals[k];
						}
						buffer[inPos++] = 0x00;
						if (zeroRun == 2) {
							buffer[inPos++] = 0x00;
						}
					}
				} else if (zeroRun > 2) {
					buffer[inPos++] = 0x5E;
					buffer[inPos++] = zeroRun;
				} else {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = zeroRun;
					buffer[inPos++] = 0x00;
					if (zeroRun == 2) {
						buffer[inPos++] = 0x00;
					}
				}
			} else if (lastPattern != 2) {
				buffer[inPos++] = 0x24;
				buffer[inPos++] = literalCount;
				for (int k = 0; k < literalCount; k++) {
					buffer[inPos++] = literals[k];
				}
			} else if (literalCount != 0) {
				if (ffRun > 2) {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = literalCount;
					for (int k = 0; k < literalCount; k++) {
						buffer[inPos++] = literals[k];
					}
					buffer[inPos++] = 0x40;
					buffer[inPos++] = ffRun;
				} else {
					buffer[inPos++] = 0x24;
					buffer[inPos++] = literalCount + ffRun;
					for (int k = 0; k < literalCount; k++) {
						buffer[inPos++] = literals[k];
					}
					buffer[inPos++] = 0xFF;
					if (ffRun == 2) {
						buffer[inPos++] = 0xFF;
					}
				}
			} else if (ffRun > 2) {
				buffer[inPos++] = 0x40;
				buffer[inPos++] = ffRun;
			} else {
				buffer[inPos++] = 0x24;
				buffer[inPos++] = ffRun;
				buffer[inPos++] = 0xFF;
				if (ffRun == 2) {
					buffer[inPos++] = 0xFF;
				}
			}

			buffer[inPos++] = 0x25;
			int rowLength = inPos;

			boolean sameRow = false;
			if (lastRowLength == rowLength) {
				sameRow = true;
				for (int cmpLoop = 1; cmpLoop < rowLength; cmpLoop++) {
					if (completeBuffer[cmpLoop] != buffer[cmpLoop]) {
						sameRow = false;
						break;
					}
				}
			}

			byte[] headerByteArray = null;
			byte[] currentByteArray = null;
			byte[] trailerByteArray = null;

			if (!sameRow) {
				if (lastRowLength != 0) {
					if (packetLength + lastRowLength > maxPacketBytes) {
						header[3] = packetLength;
						// parts built before a failure are kept
						try {
							headerByteArray = new byte[header.length];
							for (int k = 0; k < header.length; k++) {
								headerByteArray[k] = (byte) header[k];
							}
							int checkSum = xorChecksum(packetData, packetLength)
									^ 0xd ^ packetLength ^ 4;
							currentByteArray = new byte[packetLength];
							for (int k = 0; k < packetLength; k++) {
								currentByteArray[k] = (byte) packetData[k];
							}
							trailer[0] = commandTerminator;
							trailer[1] = checkSum;
							trailerByteArray = new byte[2];
							for (int k = 0; k < 2; k++) {
								trailerByteArray[k] = (byte) trailer[k];
							}
						} catch (Exception e) {
						}
						// packetLength is reset outside the try, so a failure while building the
						// parts still starts a new packet.
						packetLength = 0;
					}
					System.arraycopy(completeBuffer, 0, packetData,
							packetLength, lastRowLength);
					packetLength += lastRowLength;
				}
				for (int k = 0; k < rowLength; k++) {
					completeBuffer[k] = buffer[k];
				}
				completeBuffer[0] = 1;
			} else {
				if (completeBuffer[0] >= 0x3C) {
					if (packetLength + rowLength > maxPacketBytes) {
						header[3] = packetLength;
						// parts built before a failure are kept
						try {
							headerByteArray = new byte[header.length];
							for (int k = 0; k < header.length; k++) {
								headerByteArray[k] = (byte) header[k];
							}
							int checkSum = xorChecksum(packetData, packetLength)
									^ 0xd ^ packetLength ^ 4;
							currentByteArray = new byte[packetLength];
							for (int k = 0; k < packetLength; k++) {
								currentByteArray[k] = (byte) packetData[k];
							}
							trailer[0] = commandTerminator;
							trailer[1] = checkSum;
							trailerByteArray = new byte[2];
							for (int k = 0; k < 2; k++) {
								trailerByteArray[k] = (byte) trailer[k];
							}
						} catch (Exception e) {
						}
						packetLength = 0;
					}
					System.arraycopy(completeBuffer, 0, packetData,
							packetLength, rowLength);
					packetLength += rowLength;
					completeBuffer[0] = 0;
				}
				completeBuffer[0]++;
			}

			int packetSize = 0;
			if (headerByteArray != null && headerByteArray.length > 0) {
				packetSize += headerByteArray.length;
			}
			if (currentByteArray != null && currentByteArray.length > 0) {
				packetSize += currentByteArray.length;
			}
			if (trailerByteArray != null && trailerByteArray.length > 0) {
				packetSize += trailerByteArray.length;
			}
			byte[] completePacketArray = new byte[packetSize];
			int offset = 0;
			if (headerByteArray != null && headerByteArray.length > 0) {
				System.arraycopy(headerByteArray, 0, completePacketArray,
						offset, headerByteArray.length);
				offset += headerByteArray.length;
			}
			if (currentByteArray != null && currentByteArray.length > 0) {
				System.arraycopy(currentByteArray, 0, completePacketArray,
						offset, currentByteArray.length);
				offset += currentByteArray.length;
			}
			if (trailerByteArray != null && trailerByteArray.length > 0) {
				System.arraycopy(trailerByteArray, 0, completePacketArray,
						offset, trailerByteArray.length);
			}

			if (completePacketArray.length > 0) {
				if (help)
					Log.d("Prowess SDK Printer",
							"==================================================");
				if (help)
					Log.d("Prowess SDK Printer", "Packet :" + counter++
							+ " Length : " + completePacketArray.length);
				if (help)
					Log.d("Prowess SDK Printer", "Packet Data :\n"
							+ HexString.bufferToHex(completePacketArray, 0,
									completePacketArray.length));
				// Stored without the last byte, as packBitmapRows sends its packets. iLogoPrint
				// later sends each entry unchanged.
				finalStringPrintPackets[validCounter] = new byte[completePacketArray.length - 1];
				System.arraycopy(completePacketArray, 0,
						finalStringPrintPackets[validCounter], 0,
						completePacketArray.length - 1);
				validCounter++;
			}

			rowIndex--;
			lastRowLength = rowLength;
			literalCount = 0;
		}

		// Final flush: the stored row and its count join the remaining data without a size check,
		// and this last packet is always added.
		System.arraycopy(completeBuffer, 0, packetData, packetLength,
				lastRowLength);
		int finalLength = packetLength + lastRowLength;
		header[3] = finalLength;

		byte[] headerByteArray = null;
		byte[] currentByteArray = null;
		byte[] currentTrailerByteArray = null;
		// parts built before a failure are kept
		try {

			headerByteArray = new byte[header.length];
			for (int k = 0; k < header.length; k++) {
				headerByteArray[k] = (byte) header[k];
			}

			int checkSum = xorChecksum(packetData, finalLength) ^ 0xd
					^ finalLength ^ 4;

			currentByteArray = new byte[finalLength];
			for (int k = 0; k < finalLength; k++) {
				currentByteArray[k] = (byte) packetData[k];
			}

			trailer[0] = commandTerminator;
			trailer[1] = checkSum;

			currentTrailerByteArray = new byte[2];
			for (int k = 0; k < 2; k++) {
				currentTrailerByteArray[k] = (byte) trailer[k];
			}

		} catch (Exception e) {
		}

		int packetSize = 0;
		if (headerByteArray != null && headerByteArray.length > 0) {
			packetSize += headerByteArray.length;
		}
		if (currentByteArray != null && currentByteArray.length > 0) {
			packetSize += currentByteArray.length;
		}
		if (currentTrailerByteArray != null
				&& currentTrailerByteArray.length > 0) {
			packetSize += currentTrailerByteArray.length;
		}
		byte[] completePacketArray = new byte[packetSize];
		int offset = 0;
		if (headerByteArray != null && headerByteArray.length > 0) {
			System.arraycopy(headerByteArray, 0, completePacketArray, offset,
					headerByteArray.length);
			offset += headerByteArray.length;
		}
		if (currentByteArray != null && currentByteArray.length > 0) {
			System.arraycopy(currentByteArray, 0, completePacketArray, offset,
					currentByteArray.length);
			offset += currentByteArray.length;
		}
		if (currentTrailerByteArray != null
				&& currentTrailerByteArray.length > 0) {
			try {
				System.arraycopy(currentTrailerByteArray, 0,
						completePacketArray, offset,
						currentTrailerByteArray.length);
			} catch (Exception e) {
				if (help)
					Log.d("Prowess SDK Printer", "Error in logo packet...");
				e.printStackTrace();
			}
		}

		if (completePacketArray.length > 0) {
			finalStringPrintPackets[validCounter] = new byte[completePacketArray.length - 1];
			System.arraycopy(completePacketArray, 0,
					finalStringPrintPackets[validCounter], 0,
					completePacketArray.length - 1);
			validCounter++;
		}

		/** Bitmap data packet generation ends here **/

		if (help)
			Log.d("Prowess SDK Printer", "Total packets : " + validCounter);
		byte[][] packet;
		try {

			packet = new byte[validCounter][];
			if (help)
				Log.d("Prowess SDK Printer",
						"\n<><><><><><><><><><><><><><><><><><><><><><><>");
			if (help)
				Log.d("Prowess SDK Printer", "Total Packets: " + packet.length);
			for (int i = 0; i < validCounter; i++) {
				int currentLength = finalStringPrintPackets[i].length;
				packet[i] = new byte[currentLength];
				if (help)
					Log.d("Prowess SDK Printer", "Row : " + i
							+ " Curr Len : " + currentLength);
				System.arraycopy(finalStringPrintPackets[i], 0, packet[i], 0,
						currentLength);
				if (help)
					Log.d("Prowess SDK Printer",
							"Content : " + HexString.bufferToHex(packet[i]));
			}
			if (help)
				Log.d("Prowess SDK Printer",
						"\n************************************************");

		} catch (Exception e) {
			e.printStackTrace();

			returnCode = PR_FAIL;
			return null;
		}

		returnCode = PR_SUCCESS;
		return packet;
	}

	/**
	 * Builds a two-byte hex string and parses it, so the result is always 0 to 65535. In
	 * little-endian order byte 1 is the high byte, so {0x42, 0x4D} gives 0x4D42.
	 */
	private int readUInt16(final byte[] buffer, final int offSet,
			final boolean bigEndian) {
		byte[] tempVar = new byte[2];

		if (bigEndian) {
			tempVar[0] = buffer[offSet];
			tempVar[1] = buffer[offSet + 1];
		} else {
			tempVar[0] = buffer[offSet + 1];
			tempVar[1] = buffer[offSet];
		}

		return Integer.parseInt(HexString.bufferToHex(tempVar), 16);
	}

	private TimerTask newJunkTask() {
		return new JunkTimerTask(this);
	}

	/**
	 * Reads the 14-byte BMP file header and then the 40-byte info header from the current stream
	 * position, little-endian. Type, size, data offset, width, height, bit depth and image size
	 * are stored in fields for the converters, and only 24- and 32-bit images pass. The stream is
	 * left just past these 54 bytes, where the converters start reading pixels.
	 */
	private boolean readBmpHeader(final File imageFile, final InputStream inStream) {
		int voltsRead = -1;
		byte[] SRC = new byte[14];
		byte[] SRC2 = new byte[40];

		try {

			voltsRead = inStream.read(SRC, 0, 14);

			// A short read of at least one byte is still parsed; only a result of 0 or -1 fails
			// here.
			if (voltsRead > 0 || voltsRead == 14) {

				byte[] bmpHeader = new byte[2];
				System.arraycopy(SRC, 0, bmpHeader, 0, 2);
				fileType = readUInt16(bmpHeader, 0, false);

				byte[] bmpSize = new byte[4];
				System.arraycopy(SRC, 2, bmpSize, 0, 4);
				fileSize = readInt32(bmpSize, 0, false);

				byte[] bmpOffset = new byte[4];
				System.arraycopy(SRC, 10, bmpOffset, 0, 4);
				dataOffset = readInt32(bmpOffset, 0, false);

				// 0x4D42 is the "BM" signature read little-endian. This is the only failure branch
				// that closes the stream before returning false.
				if (0x4D42 == fileType) {
					voltsRead = inStream.read(SRC2, 0, 40);

					if (voltsRead > 0 || voltsRead == 40) {

						byte[] headerSiz = new byte[4];
						System.arraycopy(SRC2, 0, headerSiz, 0, 4);
						headerSize = readInt32(headerSiz, 0, false);

						byte[] bmpWidth = new byte[4];
						System.arraycopy(SRC2, 4, bmpWidth, 0, 4);
						width = readInt32(bmpWidth, 0, false);

						byte[] bmpHeight = new byte[4];
						System.arraycopy(SRC2, 8, bmpHeight, 0, 4);
						height = readInt32(bmpHeight, 0, false);

						byte[] bmpBitCount = new byte[2];
						System.arraycopy(SRC2, 14, bmpBitCount, 0, 2);
						is24Bit = false;
						// The bit count is checked as raw bytes: 24 or 32 in the low byte and 0 in
						// the high byte. Any other depth, such as 1, 8 or 16 bits, returns false.
						if ((bmpBitCount[0] == 24) && (bmpBitCount[1] == 0)) {
							is24Bit = true;

							if (help)
								Log.d("Prowess SDK Printer",
										"By Data Image is of 24 bit\n");

						} 
						else if ((bmpBitCount[0] == 32)
								&& (bmpBitCount[1] == 0)) {
							is24Bit = false;
							if (help)
								Log.d("Prowess SDK Printer",
										"By Data Image is of 32 bit\n");


						} 
						else {
							if (help)
								Log.d("Prowess SDK Printer",
										"By Data Image is of UNKNOWN bit\n");
							return false;
						}

						bitCount = readUInt16(bmpBitCount, 0, false);

						byte[] bmpImgSize = new byte[4];
						System.arraycopy(SRC2, 20, bmpImgSize, 0, 4);
						imageSize = readInt32(bmpImgSize, 0, false);

					} else {
						return false;
					}
				} else {

					inStream.close();
					return false;
				}

			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	private static byte[] prependByte(final byte statusByte,
			final byte[] printData) {
		byte[] newData = new byte[printData.length + 1];
		newData[0] = statusByte;
		System.arraycopy(printData, 0, newData, 1, printData.length);

		return newData;
	}

	private byte[] toHexBytes(final int value, final boolean flag) {
		byte[] bytes = new byte[2];

		String hexValue = Integer.toHexString(value);
		byte[] fourBytes = HexString.hexToBuffer(hexValue);
		if (fourBytes.length == 1) {

			bytes[1] = fourBytes[0];
			fourBytes = bytes;
		}

		if (flag) {
			return fourBytes;
		}

		byte tmp = fourBytes[0];
		fourBytes[0] = fourBytes[1];
		fourBytes[1] = tmp;

		return fourBytes;
	}

	/**
	 * Every entry refers to the same array, so changing one packet changes them all. The payload
	 * is byte 0x90 (-112 as a signed byte), the mode-1 text byte, followed by 24 spaces.
	 */
	private byte[][] blankLinePackets(final short lineCount) {
		byte[][] packets = new byte[lineCount][];
		byte[] blankPacket = wrapPacket(new byte[] { -112, 32, 32, 32, 32, 32,
				32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
				32, 32, 32 });

		for (int i = 0; i < packets.length; i++) {
			packets[i] = blankPacket;
		}

		return packets;
	}

	/**
	 * Adopts the given streams as the instance streams, then prints the whole queue length times.
	 * printIndex and newItem are reset before each pass, so every pass starts at the first item
	 * with fresh packets. When length is above 1, each pass waits 100 ms first, and only the final
	 * pass's status is returned. The queue is not emptied, so the same items print again on the
	 * next call until iFlushBuf.
	 */
	private int startPrintLoop(final OutputStream outStream,
			final InputStream inStream, final int length) {
		newItem = true;
		printIndex = 0;
		pendingData = null;
		outputStream = outStream;
		inputStream = inStream;
		int loop = 0;

		if (length > 1) {
			if (help)
				Log.d("Prowess SDK Printer", "no of prints first " + length);
			for (int i = 0; i < length; i++) {
				newItem = true;
				printIndex = 0;
				SystemClock.sleep(100);
				loop = handlePrinting();
			}
		} else {
			loop = handlePrinting();
		}

		if (help)
			Log.d("Prowess SDK Printer", "loop continious" + loop);

		return loop;

	}

	/**
	 * The result comes from Integer.parseInt in base 16 on HexString's text for the reordered
	 * bytes. parseInt throws NumberFormatException for text above 7FFFFFFF, and readBmpHeader
	 * catches it.
	 */
	private int readInt32(final byte[] buffer, final int offSet,
			final boolean bigEndian) {
		byte[] tempVar = new byte[4];

		if (bigEndian) {
			tempVar[0] = buffer[offSet];
			tempVar[1] = buffer[offSet + 1];
			tempVar[2] = buffer[offSet + 2];
			tempVar[3] = buffer[offSet + 3];
		} else {
			tempVar[0] = buffer[offSet + 3];
			tempVar[1] = buffer[offSet + 2];
			tempVar[2] = buffer[offSet + 1];
			tempVar[3] = buffer[offSet];
		}

		return Integer.parseInt(HexString.bufferToHex(tempVar), 16);

	}

	/**
	 * Starts a JunkDataThread and a one-shot Timer that runs a JunkTimerTask after junkDelayMs
	 * (200 ms); cancelJunkTimer stops both.
	 */
	private void startJunkTimer() {
		try {
			if (help)
				Log.i("Prowess SDK Printer", "Start Junk Timer.........");
			junkThread = new JunkDataThread(this);
			junkThread.start();

			junkTimer = new Timer();
			junkTask = newJunkTask();
			junkTimer.schedule(junkTask, junkDelayMs);

		} catch (Exception exp) {
			returnCode = PR_FAIL;
		}
	}

	/**
	 * Interrupts the thread and cancels the timer only if they exist, so a second call finds both
	 * null and only sets junkDone again. Setting junkDone also ends any wait in flushJunkData.
	 */
	private void cancelJunkTimer() {
		try {
			if (help)
				Log.i("Prowess SDK Printer", "Cancel Junk Timer.........");
			if (junkThread != null)
				junkThread.interrupt();
			junkThread = null;
			if (junkTimer != null)
				junkTimer.cancel();
			junkTask = null;
			junkTimer = null;
			junkThread = null;
			junkDone = true;

		} catch (Exception exp) {
			returnCode = PR_FAIL;
		}
	}

	/**
	 * Runs before bitmap and barcode output. It starts the junk thread and timer, waits in 50 ms
	 * steps until another thread sets junkDone, stops them and pauses 500 ms, so each call takes
	 * at least 550 ms. Exceptions, including an interrupt during Thread.sleep, are printed and
	 * ignored.
	 */
	private void flushJunkData() {

		try {
			if (help)
				Log.i("Prowess SDK Printer", "FlushJunkData");
			junkDone = false;
			startJunkTimer();

			do {
				if (help)
					Log.e("Prowess SDK Printer", "Waiting for Junk......!");
				Thread.sleep(50);
			} while (!junkDone);

			cancelJunkTimer();
			cancelJunkTimer();
			if (help)
				Log.i("Prowess SDK Printer", "Just a sleep......!");
			Thread.sleep(500);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the first reply byte. 0x80 is success; 'A', 'B', 'H', 'D' and 'P' map to the paper,
	 * platen, head-temperature and voltage codes after a 3 s pause. Any other value, including 0
	 * from an unfilled buffer, returns PR_FAIL without the pause.
	 */
	private int mapStatusCode(final byte statusByte) {
		if (help)
			Log.d("RETURNCODE", "INSIDE VERIFY" + (int) statusByte);
		if (statusByte == (byte) 0x80) {
			return PR_SUCCESS;
		}

		else if ((statusByte == (byte) 'A')) {
			delayAfterError();
			return PR_PAPER_OUT;
		}

		else if (statusByte == (byte) 'B') {
			delayAfterError();
			return PR_PLATEN_OPEN;
		}

		else if (statusByte == (byte) 'H') {
			delayAfterError();
			return PR_HIGH_HEADTEMP;
		}

		else if (statusByte == (byte) 'D') {
			delayAfterError();
			return PR_LOW_HEADTEMP;
		}

		else if (statusByte == (byte) 'P') {
			delayAfterError();
			return PR_IMPROPER_VOLTAGE;
		}

		else {
			return PR_FAIL;
		}
	}

	/**
	 * Sends the four-byte identify command and returns reply byte 4 as a value from 0 to 255;
	 * failures come back as negative PR_ codes. The parameters shadow the stream fields of the
	 * same names, and positions the reply did not fill stay 0.
	 */
	private int identifyPrinter(final OutputStream outputStream,
			final InputStream inputStream) {

		packetPos = 0;
		if (help)
			Log.d("inside", "identity command");

		byte[] response = new byte[10];

		final byte identifyCommand[] = { (byte) 0x8A, (byte) 0xCD, (byte) 0x95,
				0x04 };

		if ((inputStream == null) || (outputStream == null)) {
			return PR_PARAM_ERROR;
		}

		int id = 0x00;
		cancelled = false;
		try {
			outputStream.flush();
			if (help)
				Log.d("inside1", "identity command1");
			startTimeout();
			SystemClock.sleep(50);
			outputStream.write(identifyCommand);

			SystemClock.sleep(500);

			synchronized (inputStream) {

				do {
					if (cancelled) {
						returnCode = PR_FAIL;
						cancelTimeout();
						return PR_NO_RESPONSE;
					}
				} while (inputStream.available() <= 0);
				cancelTimeout();
				inputStream.read(response);

			}

			if (help)
				Log.d("response of", "identity command"
						+ HexString.bufferToHex(response));
		} catch (IOException ex) {
			if (help)
				Log.d("Prowess SDK Printer", "Exception Generated...!");

			return PR_FAIL;
		}

		id = 0x00 | (0xFF & response[4]);
		if (help)
			Log.d("Prowess SDK Printer",
					"Response of identity command : " + Integer.toHexString(id));
		return id;
	}

	private TimerTask newTimeoutTask() {
		return new TimeoutTask(this);
	}

	/**
	 * Sends the self-test command and polls for a reply every 200 ms. A first byte of 0x80
	 * (written -0x80 as a signed byte) is followed by a 4.5 s wait and then PR_SUCCESS; any other
	 * first byte is mapped at once.
	 */
	private int testPrint(final OutputStream outStream,
			final InputStream inpStream) {
		byte[] response = new byte[10];
		byte[] command = new byte[] { (byte) 0x8A, (byte) 0xC1, (byte) 0x04 };

		if (inpStream == null) {
			return PR_FAIL;
		}
		if (outStream == null) {
			return PR_FAIL;
		}

		try {
			cancelled = false;
			outStream.flush();
			// The timer starts before the 200 ms pause, so that pause and every poll sleep count
			// inside timeoutMs.
			startTimeout();
			SystemClock.sleep(200);
			outStream.write(command);

			SystemClock.sleep(50);

			synchronized (inpStream) {

				do {
					if (cancelled) {
						returnCode = PR_NO_RESPONSE;
						cancelTimeout();
						return PR_NO_RESPONSE;
					}
					SystemClock.sleep(200);
				} while (inpStream.available() <= 0);
				cancelTimeout();
				SystemClock.sleep(100);
				inpStream.read(response);

			}

			if (response[0] == -0x80) {
				if (help)
					Log.e("Prowess SDK Printer", "Just Waiting........");
				SystemClock.sleep(4500);
				if (help)
					Log.e("Prowess SDK Printer", "Waiting OVER");
				if (help)
					Log.d("Prowess SDK Printer",
							"Test print success" + response[0] + "\n"
									+ HexString.bufferToHex(response));
			} else {
				return mapStatusCode(response[0]);
			}

		} catch (IOException ex) {
			if (help)
				Log.d("Prowess SDK Printer", "Exception Generated...!");
			ex.printStackTrace();

			return PR_FAIL;
		}
		if (help)
			Log.e("Prowess SDK Printer", "Out of API");
		return mapStatusCode(response[0]);

	}

	/**
	 * Creates a new one-shot Timer for each request and schedules a TimeoutTask after timeoutMs
	 * (2000 ms). timeoutTimer is static, so a timer started by another Printer replaces the
	 * reference this instance would cancel.
	 */
	private void startTimeout() {
		try {
			timeoutTimer = new Timer();
			timeoutTask = newTimeoutTask();

			if (help)
				Log.d("Prowess SDK Printer",
						"<<<<<<<<<<<<<<<<Timer Started>>>>>>>>>>>>>>>");
			timeoutTimer.schedule(timeoutTask, timeoutMs);

		} catch (Exception exp) {
			returnCode = PR_FAIL;
		}
	}

	/**
	 * Sends prefix 0x8A, the 0xC0 diagnose byte and the 0x04 terminator, then maps the first reply
	 * byte. An IOException is printed and ends as PR_FAIL, because response[0] stays 0.
	 */
	private int diagnose(final OutputStream outputStream,
			final InputStream inputStream) {
		byte[] response = new byte[10];
		byte[] diagnoseCommand1 = new byte[] { (byte) 0x8A, (byte) 0xC0, 0x04 };
		if (inputStream == null) {
			return PR_FAIL;
		}
		if (outputStream == null) {
			return PR_FAIL;
		}
		cancelled = false;
		try {

			outputStream.flush();
			startTimeout();
			outputStream.write(diagnoseCommand1);
			SystemClock.sleep(500);
			synchronized (inputStream) {

				do {
					if (cancelled) {
						returnCode = PR_FAIL;
						cancelTimeout();
						return PR_NO_RESPONSE;
					}
				} while (inputStream.available() <= 0);
				cancelTimeout();
				inputStream.read(response);

			}

			if (help)
				Log.d("Prowess SDK Printer",
						"Printer diagnose success"
								+ HexString.bufferToHex(response));
		} catch (IOException ex) {
			if (help)
				Log.d("Prowess SDK Printer", "printer diagnose exception");
			ex.printStackTrace();
		}

		return mapStatusCode(response[0]);
	}

	/**
	 * When no timer is pending, timeoutTimer is null; the NullPointerException is caught and
	 * returnCode becomes PR_FAIL.
	 */
	final void cancelTimeout() {
		try {

			timeoutTimer.cancel();
			timeoutTask = null;
			timeoutTimer = null;
			if (help)
				Log.d("Prowess SDK Printer",
						"<<<<<<<<<<<<<<<<Timer canceled>>>>>>>>>>>>>>>");

		} catch (Exception exp) {
			returnCode = PR_FAIL;
		}
	}

	/**
	 * Unlike the other commands, this starts no timeout. After a 500 ms pause it calls read, which
	 * blocks until a byte arrives or the stream ends, then waits another 1.8 s. At end of stream
	 * read returns -1 and response[0] stays 0, giving PR_FAIL.
	 */
	private int feedPaper(final OutputStream outStream,
			final InputStream inStream) {
		byte[] response = new byte[1];

		final byte[] command = { (byte) 0x8A, (byte) 0xC2, (byte) 0x04 };

		if ((inStream == null) || (outStream == null)) {
			return PR_FAIL;
		}

		try {
			outStream.flush();

			outStream.write(command);

			Thread.sleep(500);

			synchronized (inStream) {
				inStream.read(response);
			}

			Thread.sleep(1800);
			if (help)
				Log.d("Prowess SDK Printer", "PaperFeed"
						+ HexString.bufferToHex(response));
		} catch (Exception ex) {
			if (help)
				Log.d("Prowess SDK Printer", "Exception Generated...!");
			ex.printStackTrace();
		}

		return mapStatusCode(response[0]);
	}

	/**
	 * Frames a payload as commandPrefix, bitmapWrapCommand, the payload and commandTerminator,
	 * making it 3 bytes longer. A 100-byte group of four text lines therefore becomes 103 bytes.
	 */
	private byte[] wrapPacket(final byte[] packet) {
		byte[] wrappedPacket = new byte[packet.length + 3];

		wrappedPacket[0] = commandPrefix;
		wrappedPacket[1] = bitmapWrapCommand;

		System.arraycopy(packet, 0, wrappedPacket, 2, packet.length);
		wrappedPacket[wrappedPacket.length - 1] = commandTerminator;

		return wrappedPacket;
	}

	// ----------------------------------UTILITY METHODS ON
	// STREAMS---------------------------//

	private void refreshStreams() {
		// Replaces both instance streams with Setup's current ones. The public operations call
		// this first when Setup reports an RFCOMM link with pairing done, so a reconnected link is
		// used for the next exchange.
		inputStream = setup.getInputStream();
		outputStream = setup.getOutputStream();
		setup.setStreamsChanged(false);
		if (help)
			Log.d("Prowess SDK Printer", "IO streams Printer re initialized");
	}

	// ---------------------------------------------------------------------------------------------//

	private void abortPrint() {
		// Setting cancelled makes a wait loop in progress return PR_NO_RESPONSE and cancel the
		// pending timer.
		cancelled = true;
		cancelTimeout();
		returnCode = PR_FAIL;
	}

	/*****************************************************************************************/
	// ---------------------------------------CHECK PRINTER READY--------------------------------------

	private synchronized int checkPrinterReady() {
		// Checks, in order, that the peripheral is active (-52, PR_INACTIVE_PERIPHERAL) and the
		// library is valid (-50). It then runs the licence check over the current streams and
		// judges the device state. A device-list state needs a verified device or a verifyDevice
		// result of 10, else -53; full and demo states pass; anything else gives -50. synchronized
		// stops two threads on one Printer from interleaving these exchanges.
		int retValue = 0;
		if (!setup.isPeripheralActive()) {
			retValue = -52;
		} else {
			if (!setup.isLibraryValid()) {
				retValue = -50;
			} else {
				setup.checkLicense(outputStream, inputStream);
				if (setup.getDeviceState() == DeviceState.DEVICE_LIST) {
					if (setup.isDeviceVerified()) {
						retValue = 0;
					} else {
						int ret = setup.verifyDevice(null, outputStream, inputStream);

						if (ret == 10) {
							retValue = 0;
						} else {
						
							retValue = -53;
						}
					}
				} else if ((setup.getDeviceState() == DeviceState.FULL_VERSION)) {

					retValue = 0;

				} else if ((setup.getDeviceState() == DeviceState.DEMO_MODE)) {

					retValue = 0;

				} else {
					retValue = -50;
				}

			}

		}
		return retValue;
	}

	// -----------------------------------------------------------------------------------------

	private void delayAfterError() {
		// Fixed 3 s pause that mapStatusCode applies to every recognised printer error.
		// SystemClock.sleep ignores interrupts, so the pause always runs in full.
		if (help)
			Log.d("Prowess SDK Printer", "<<<<<<<<< Doing Delay >>>>>>>>>>");
		try {
			SystemClock.sleep(3000);
		} catch (Exception e) {
			return;
		}
		if (help)
			Log.d("Prowess SDK Printer", "<<<<<<<<< Done Delay >>>>>>>>>>>>");
	}

	/** preparing loop for multiple queue printing **/
	private int loopToPrint() {
		// Sends queued items from printIndex on, building an item's packets only when newItem is
		// set and sending them through sendPackets. The first non-zero status is returned at once
		// and printIndex is left unchanged. A full pass sets printIndex to the queue size and
		// returns 0; an empty queue returns PR_NO_DATA without contacting the printer.
		int index = 0;
		PrintItem printItem;
		int retValue = PR_SUCCESS;
		int numberOfItems = printQueue.size();
		if (printQueue.isEmpty() != true) {
			if (help)
				Log.d(" loop to print", "loop" + numberOfItems);
			aborted = false;
			for (index = printIndex; index < numberOfItems && !aborted; index++) {
				try {
					if (newItem) {
						if (help)
							Log.d("Prowess SDK Printer",
									"going to getPrintCommands");
						if (help)
							Log.d("index1", "value: " + index);

						printItem = (PrintItem) printQueue.elementAt(index);
						// Four lines per packet; the item's bold flag selects 42 or 24 columns in
						// splitTextLines.
						packets = buildTextPackets(printItem.text,
								printItem.textMode, (byte) 4, printItem.bold);
						packetPos = 0;

					}

					/* send the packets */
					retValue = sendPackets(packets);
					if (help)
						Log.d("Prowess SDK Printer", "loop to print"
								+ retValue);

				} catch (Exception e) {
					if (help)
						Log.d("Prowess SDK Printer",
								"Exception is in loopToPrint");
					e.printStackTrace();
					return PR_FAIL;
				}
				if (retValue != 0) {
					return retValue;
				}

			}
			printIndex = index;
			return 0;
		}
		return PR_NO_DATA;
	}

	// -----------------------------------------------------------------------------------------
	// --------------------------------------PUBLIC API'S------------------------------

	public byte[][] bGetBmpPackets(final Context tmpcontext,
			final int resPath) {
		// Applies the same checks as the print methods, including switching to mode 1, then opens
		// a raw resource and converts it into packets without sending them; the result is meant
		// for iLogoPrint. Every failure returns null with the reason in returnCode: -51 without a
		// licence, -52 when the mode switch fails.
		int retValue = 0;
		if (help)
			Log.d("Prowess SDK Printer", "bGetBmpPackets(File)");
		InputStream inpStream;

		if (!setup.isLicensed()) {
			returnCode = -51;
			return null;
		}

		// Streams are refreshed only for an RFCOMM link with pairing done; otherwise the streams
		// from the constructor or the last refresh are used.
		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		retValue = checkPrinterReady();

		if (retValue != 0) {
			returnCode = retValue;
			return null;
		}

		if (inputStream == null || outputStream == null) {
			returnCode = PR_FAIL;
			return null;
		}

		// setMode is tried only when Setup is not already in mode 1, and only a result of 10
		// counts as success.
		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			returnCode = -52;
			return null;
		}

		try {

			if (help)
				Log.d("Prowess SDK Printer", "Extracting the resourse");
			inpStream = tmpcontext.getResources().openRawResource(resPath);
			if (help)
				Log.d("Prowess SDK Printer", "Resourse extracted");

		} catch (Exception e) {
			if (help)
				Log.d("Prowess SDK Printer", "Resource not found");
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}

		if (!readBmpHeader(null, inpStream)) {
			try {
				inpStream.close();
			} catch (Exception e) {
			}
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}

		if (help)
			Log.d("Prowess SDK Printer", "Got the file INFO........!");
		return convertBmpToPackets(null, inpStream);
	}

	/**
	 * Same checks and steps as the resource overload, reading from a file instead. A missing or
	 * unreadable file gives PR_BMP_FILE_NOT_FOUND.
	 */
	public byte[][] bGetBmpPackets(final File bmpFile) {
		int retValue = 0;

		if (help)
			Log.d("Prowess SDK Printer", "bGetBmpPackets(File)");

		if (!setup.isLicensed()) {
			returnCode = -51;
			return null;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		retValue = checkPrinterReady();

		if (retValue != 0) {
			returnCode = retValue;
			return null;
		}

		if (inputStream == null || outputStream == null) {
			returnCode = PR_FAIL;
			return null;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			returnCode = -52;
			return null;
		}

		InputStream inpStream;
		try {
			inpStream = new FileInputStream(bmpFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}
		if (!readBmpHeader(null, inpStream)) {
			try {
				inpStream.close();
			} catch (Exception e) {
			}
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}
		if (help)
			Log.d("Prowess SDK Printer", "Got the file INFO........!");
		return convertBmpToPackets(null, inpStream);
	}

	/**
	 * A null path also gives PR_BMP_FILE_NOT_FOUND, because new File(null) throws
	 * NullPointerException inside the try. A missing file fails when FileInputStream opens it.
	 */
	public byte[][] bGetBmpPackets(final String bmpFilePath) {
		int ret = 0;
		if (help)
			Log.d("Prowess SDK Printer", "bGetBmpPackets(File)");
		File bmpFile = null;
		InputStream inpStream;

		if (!setup.isLicensed()) {
			returnCode = -51;
			return null;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			returnCode = ret;
			return null;
		}

		if (inputStream == null || outputStream == null) {
			returnCode = PR_FAIL;
			return null;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			returnCode = -52;
			return null;
		}

		try {
			bmpFile = new File(bmpFilePath);
			inpStream = new FileInputStream(bmpFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}

		if (!readBmpHeader(null, inpStream)) {
			try {
				inpStream.close();
			} catch (Exception e) {
			}
			returnCode = PR_BMP_FILE_NOT_FOUND;
			return null;
		}
		if (help)
			Log.d("Prowess SDK Printer", "Got the file INFO........!");
		return convertBmpToPackets(null, inpStream);
	}

	/**
	 * Prints a raw-resource bitmap at once through printBmpFile after the usual checks. The result
	 * is the status of the last packet sent, or of the first one that failed.
	 */
	public int iBmpPrint(final Context tmpcontext, final int bmpResourceId) {
		int ret = 0;
		InputStream inpStream;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		try {

			if (help)
				Log.d("Prowess SDK Printer", "Extracting the resourse");
			inpStream = tmpcontext.getResources().openRawResource(
					bmpResourceId);
			if (help)
				Log.d("Prowess SDK Printer", "Resourse extracted");

		} catch (Exception e) {
			if (help)
				Log.d("Prowess SDK Printer", "Resource not found");
			return PR_BMP_FILE_NOT_FOUND;
		}
		return printBmpFile(outputStream, null, inpStream);

	}

	/**
	 * Same as the resource overload but opens the given file; the file must already exist and be
	 * readable.
	 */
	public int iBmpPrint(final File bmpFileObject) {
		int ret = 0;
		InputStream inpStream;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		try {
			inpStream = new FileInputStream(bmpFileObject);
		} catch (Exception ex) {
			ex.printStackTrace();
			return PR_BMP_FILE_NOT_FOUND;
		}
		return printBmpFile(outputStream, null, inpStream);

	}

	/**
	 * Same as the File overload, building the File from the path first.
	 */
	public int iBmpPrint(final String bmpFilePathObject) {
		int ret = 0;
		File bmpFileObject;
		InputStream inpStream;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		try {
			bmpFileObject = new File(bmpFilePathObject);
			inpStream = new FileInputStream(bmpFileObject);
		} catch (Exception ex) {
			ex.printStackTrace();
			return PR_BMP_FILE_NOT_FOUND;
		}
		return printBmpFile(outputStream, null, inpStream);
	}

	/**
	 * Empties the shared print queue and returns 0. The licence (PR_DEMO_VERSION), readiness and
	 * mode checks run first, so a failed check leaves the queue intact.
	 */
	public int iFlushBuf() {
		int ret = 0;

		if (!setup.isLicensed()) {
			return PR_DEMO_VERSION;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		newItem = true;
		printQueue.removeAllElements();
		if (help)
			Log.d("Prowess SDK Printer", "REMOVE ALL ELEMENTS CLEAR ");

		return 0;
	}

	/**
	 * Only meaningful after a call that reports through returnCode, such as a bGetBmpPackets
	 * overload returning null.
	 */
	public int iGetReturnCode() {
		return returnCode;
	}

	public int iIdentifyPeripherals() {
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return identifyPrinter(outputStream, inputStream);
	}

	/*****************************************************************************************/

	public int iLogoPrint(final byte[][] packets) {
		// Sends packets from bGetBmpPackets. Null streams or a null array give PR_PARAM_ERROR
		// before readiness is checked, whereas the other print calls return PR_FAIL for null
		// streams.
		int ret = 0;

		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		if ((inputStream == null) || (outputStream == null) || (packets == null)) {
			return PR_PARAM_ERROR;
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return printGraphicsPackets(outputStream, inputStream, packets);
	}

	/*****************************************************************************************/

	public int iPaperFeed() {
		// Sends the feed command through feedPaper, which has no timeout and can block while
		// waiting for the printer's reply.
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return feedPaper(outputStream, inputStream);
	}

	/*****************************************************************************************/
	public int iPrintBarcode(final byte mode, final String stringToPrint) {
		// mode is one of the BARCODE constants 1–5. printBarcode does the validation and handles
		// the one-byte reply.
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();
		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return printBarcode(outputStream, inputStream, mode, stringToPrint);
	}

	/*****************************************************************************************/
	public int iPrinterAddData(final byte mode, String mTextBuffer) {
		// Only queues text; nothing is printed until iStartPrinting. It still contacts the printer
		// through checkPrinterReady and may switch modes. Long text is pre-wrapped here, and each
		// '\n' piece is later padded or cut to one line by splitTextLines.
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		if (help)
			Log.d("Prowess SDK Printer", "printer mode add text");
		// A value outside 1–16 is rejected with PR_FAIL, whereas iPrinterAddLine returns
		// PR_PARAM_ERROR for the same case.
		if ((mode < PR_FONTLARGENORMAL) || (mode > PR_FONT180ULSMALLBOLD)) {
			return PR_FAIL;
		}

		/* the 180 degree fonts wrap the text from the end */
		boolean wrapAround = false;

		if (mode == 1) {
			bold = false;
			textMode = (byte) 0x90;
		}

		else if (mode == 2) {
			bold = false;
			textMode = (byte) 0x91;
		}

		else if (mode == 3) {
			bold = true;
			textMode = (byte) 0x92;
		}

		else if (mode == 4) {
			bold = true;
			textMode = (byte) 0x93;
		}

		else if (mode == 5) {
			bold = false;
			textMode = (byte) 0x94;
		}

		else if (mode == 6) {
			bold = false;
			textMode = (byte) 0x95;
		}

		else if (mode == 7) {
			bold = true;
			textMode = (byte) 0x96;
		}

		else if (mode == 8) {
			bold = true;
			textMode = (byte) 0x97;
		}

		else if (mode == 9) {
			bold = false;
			textMode = (byte) 0xD0;
			wrapAround = true;
		}

		else if (mode == 10) {
			bold = false;
			textMode = (byte) 0xD1;
			wrapAround = true;
		}

		else if (mode == 11) {
			bold = true;
			textMode = (byte) 0xD2;
			wrapAround = true;
		}

		else if (mode == 12) {
			bold = true;
			textMode = (byte) 0xD3;
			wrapAround = true;

		}

		else if (mode == 13) {
			bold = false;
			textMode = (byte) 0xD4;
			wrapAround = true;
		}

		else if (mode == 14) {
			bold = false;
			textMode = (byte) 0xD5;
			wrapAround = true;
		}

		else if (mode == 15) {
			bold = true;
			textMode = (byte) 0xD6;
			wrapAround = true;
		}

		else if (mode == 16) {
			bold = true;
			textMode = (byte) 0xD7;
			wrapAround = true;
		}

		// Wrapping happens only when the whole text is longer than the column count: 42 when bold,
		// 24 otherwise. Thirty characters in mode 1 become 24 characters, a newline and 6
		// characters; in mode 9 the 6 come first. Text within the limit is queued unchanged, even
		// if it contains newlines.
		if (bold) {
			if (mTextBuffer.length() > 42) {
				// For the reversed modes with several lines, the line order is reversed and each
				// line over 24 characters is wrapped in reverse, even for bold text. Every piece,
				// the last included, is followed by '\n', so splitTextLines adds a trailing empty
				// line.
				if (mTextBuffer.contains("\n") && (wrapAround == true)) {
					String str = "";
					String[] strArry = mTextBuffer.split("\n");
					for (int i = (strArry.length - 1); i >= 0; i--) {
						System.out.println("wow " + strArry[i]);
						str += strArry[i].length() > 24 ? wrapText(
								strArry[i], 24, true) + "\n"
								: strArry[i] + "\n";
					}
					mTextBuffer = str;
				} else {
					mTextBuffer = wrapText(mTextBuffer, 42, wrapAround);
				}
			}
		} else {
			if (mTextBuffer.length() > 24) {
				if (mTextBuffer.contains("\n") && (wrapAround == true)) {
					String str = "";
					String[] strArry = mTextBuffer.split("\n");
					for (int i = (strArry.length - 1); i >= 0; i--) {
						System.out.println("wow " + strArry[i]);
						str += strArry[i].length() > 24 ? wrapText(
								strArry[i], 24, true) + "\n"
								: strArry[i] + "\n";
					}
					mTextBuffer = str;
				} else {
					mTextBuffer = wrapText(mTextBuffer, 24, wrapAround);
				}
			}
		}
		// The item copies the static mode and bold values, so later calls cannot change what is
		// already queued.
		PrintItem printitem = new PrintItem(this);
		printitem.textMode = textMode;
		printitem.text = mTextBuffer;
		printitem.bold = bold;
		printQueue.addElement(printitem);
		if (help)
			Log.d("Prowess SDK Printer", "Add text" + printitem.text);
		return 0;
	}

	/*****************************************************************************************/
	public int iPrinterAddLine(final byte mode, final char symbol) {

		// Queues one full-width row of a single printable ASCII character from '!' to '~', so
		// space is refused. The row has 42 copies when the mode is bold and 24 otherwise; mode 3
		// with '-' queues 42 dashes.
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		if (symbol < '!' || symbol > '~') {
			return PR_PARAM_ERROR;
		} else if (mode < 1 || mode > 16) {
			return PR_PARAM_ERROR;
		} else {

			if (mode == 1) {
				bold = false;
				textMode = (byte) 0x90;
			}

			else if (mode == 2) {
				bold = false;
				textMode = (byte) 0x91;
			}

			else if (mode == 3) {
				bold = true;
				textMode = (byte) 0x92;
			}

			else if (mode == 4) {
				bold = true;
				textMode = (byte) 0x93;
			}

			else if (mode == 5) {
				bold = false;
				textMode = (byte) 0x94;
			}

			else if (mode == 6) {
				bold = false;
				textMode = (byte) 0x95;
			}

			else if (mode == 7) {
				bold = true;
				textMode = (byte) 0x96;
			}

			else if (mode == 8) {
				bold = true;
				textMode = (byte) 0x97;
			}

			else if (mode == 9) {
				bold = false;
				textMode = (byte) 0xD0;
			}

			else if (mode == 10) {
				bold = false;
				textMode = (byte) 0xD1;
			}

			else if (mode == 11) {
				bold = true;
				textMode = (byte) 0xD2;
			}

			else if (mode == 12) {
				bold = true;
				textMode = (byte) 0xD3;

			}

			else if (mode == 13) {
				bold = false;
				textMode = (byte) 0xD4;
			}

			else if (mode == 14) {
				bold = false;
				textMode = (byte) 0xD5;
			}

			else if (mode == 15) {
				bold = true;
				textMode = (byte) 0xD6;
			}

			else if (mode == 16) {
				bold = true;
				textMode = (byte) 0xD7;
			}
			String printstring = "";
			if (bold) {
				int i;
				for (i = 42; i > 0; i--) {
					printstring = printstring.concat("" + symbol);
				}
			} else {
				int i;
				for (i = 24; i > 0; i--) {
					printstring = printstring.concat("" + symbol);
				}
			}

			if (help)
				Log.d("Prowess SDK Printer", ">>>>>>>> " + printstring);

			PrintItem printitem = new PrintItem(this);
			printitem.textMode = textMode;
			printitem.text = printstring;
			printitem.bold = bold;
			printQueue.addElement(printitem);
			if (help)
				Log.d("Prowess SDK Printer", "Add text" + printitem.text);
			return 0;
		}
	}

	/*****************************************************************************************/

	public int iPrinterDiagnostics() {
		// Unlike most operations, this skips the isLicensed check and goes straight to the stream
		// refresh and readiness check.
		int ret = 0;

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return diagnose(outputStream, inputStream);

	}

	/**
	 * noOfPrints is how many times the whole queue is printed; values below 1 give PR_PARAM_ERROR.
	 * The streams are checked for null before the readiness exchange.
	 */
	public int iStartPrinting(final int noOfPrints) {
		int ret = 0;
		if (!setup.isLicensed()) {
			return -51;
		}

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		if (noOfPrints < 1) {
			return PR_PARAM_ERROR;
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}
		return startPrintLoop(outputStream, inputStream, noOfPrints);
	}

	/*****************************************************************************************/
	public int iTestPrint() {
		// This also skips the isLicensed check. It checks for null streams only after the
		// readiness check and mode switch have already used them.
		int ret = 0;
		if (help)
			Log.e("Prowess SDK Printer", "In the API");

		if (setup.isRfcomm() && setup.isPairingDone()) {
			refreshStreams();
		}

		ret = checkPrinterReady();

		if (ret != 0) {
			return ret;
		}

		if (setup.getMode() != 1
				&& setup.setMode(1, outputStream, inputStream) != 10) {
			return -52;
		}

		if (inputStream == null || outputStream == null) {
			return PR_FAIL;
		}

		return testPrint(outputStream, inputStream);
	}
}
