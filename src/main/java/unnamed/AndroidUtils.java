/*
 * Static helpers used across the app: turning a URI into a file path, cropping, scaling and saving
 * bitmaps as JPEG, runtime permission checks, and byte and hex conversion for printer commands. It
 * also holds a factory that picks a printer driver by model id. getPathFromUri hands every
 * content-provider case to queryDataColumn. buildCommand and the toByteArray variants narrow each
 * int through toSignedByte. Several methods absorb failures: they swallow or print exceptions and
 * return null or nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AndroidUtils {

	public static final int ZERO = 0x0;
	public static final Object[] EMPTY_OBJECTS = new Object[0];
	public static final int[] VIEW_ATTRS = { android.R.attr.name, android.R.attr.id, android.R.attr.tag };
	public static final SharedRegistry sharedRegistry = new SharedRegistry();
	/**
	 * requestAppPermissions requests this whole array whenever any of its checks fails. The field
	 * is public and not final, so other code can replace it.
	 */
	public static String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_CONNECT",
			"android.permission.BLUETOOTH_SCAN",
			"android.permission.READ_MEDIA_IMAGES" };
	public static final ModeSelector modeSelector = new ModeSelector(1);
	public static final int[] EMPTY_INTS = new int[0x0];

	/**
	 * Deletes only the direct entries of the directory, and File.delete fails on a non-empty
	 * subdirectory. A path that is not a directory does nothing, and any exception, such as one
	 * from a null list() result, is swallowed.
	 */
	public static void deleteDirectoryContents(String path) {
		try {
			File file = new File(path);
			if (file.isDirectory()) {
				String[] names = file.list();
				int index = ZERO;
				while (index < names.length) {
					new File(file, names[index]).delete();
					index++;
				}
			}
		} catch (Exception unused) {
		}
	}

	/**
	 * Document URIs are resolved by provider authority, other content URIs are queried directly,
	 * and file URIs return their own path. The method returns null when no branch applies.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String documentId;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For "primary:Download/a.pdf" the result is the external storage directory plus
				// "/Download/a.pdf". Any other volume falls through to the final return null.
				String[] parts = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(parts[ZERO])) {
					return Environment.getExternalStorageDirectory() + "/" + parts[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// Recent releases give "raw:" and the file's path, or "msf:" and a media store id,
				// instead of a numeric downloads ID.
				documentId = DocumentsContract.getDocumentId(uri);
				// substring(4) drops the four-character prefix, so "raw:/storage/x.pdf" yields
				// "/storage/x.pdf".
				if (documentId.startsWith("raw:")) {
					return documentId.substring(4);
				} else if (documentId.startsWith("msf:")) {
					return queryDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[] { documentId.substring(4) });
				}
				// Any other id must be numeric, because Long.valueOf throws NumberFormatException
				// out of this method for anything else.
				return queryDataColumn(context, ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)),
						null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				String[] mediaParts = DocumentsContract.getDocumentId(uri).split(":");
				String type = mediaParts[ZERO];
				// For "image:42" this picks the Images collection and then queries _id = 42. A
				// type other than image, video or audio leaves contentUri null.
				Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						: "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
								: "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
				documentId = mediaParts[1];
				return queryDataColumn(context, contentUri, "_id=?", new String[] { documentId });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
				return uri.getLastPathSegment();
			}
			return queryDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any file at path. Errors are only
	 * printed, never rethrown, and the finally block closes the stream on both paths.
	 */
	public static void saveBitmapAsJpeg(Bitmap bitmap, String path) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
		}
	}

	/**
	 * setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so the
	 * user closes it with the OK button, which is handled by FinishOnClickListener.
	 */
	public static void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setNeutralButton("OK", new FinishOnClickListener());
		builder.setTitle("Error");
		builder.setMessage(message);
		builder.show();
	}

	/**
	 * Reads only the _data column of the first row and returns null when the cursor is null or
	 * empty. The cursor is closed on every path, including when getColumnIndexOrThrow throws, and
	 * the throwable is rethrown unchanged.
	 */
	public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				cursor.close();
				return string;
			}
			if (cursor != null) {
				cursor.close();
			}
			return null;
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			throw th;
		}
	}

	/**
	 * Casts each of the first length bytes to a char and appends it in order. length must not
	 * exceed bytes.length, and a length of 0 gives an empty string.
	 */
	public static String bytesToString(byte[] bytes, int length) {
		String str = "";
		for (int index = ZERO; index < length; index++) {
			str = TextBuilder.from(str).append((char) bytes[index]).toString();
		}
		return str;
	}

	/**
	 * Joins seven printer commands, each a CodePageUtils prefix followed by its argument bytes,
	 * into one array in the order written.
	 */
	public static byte[] buildCommand(SizeConfig lineModeConfig) {
		ByteListWriter commandBuilder = new ByteListWriter();
		commandBuilder.writeBytes(toByteArrayWithExtra(CodePageUtils.CMD_ESC_33, ZERO));
		commandBuilder.writeInts(CodePageUtils.CMD_ESC_193_ZERO);
		commandBuilder.writeInts(CodePageUtils.CMD_ESC_77_ZERO);
		commandBuilder.writeBytes(toByteArrayWithExtra(CodePageUtils.CMD_ESC_97, ZERO));
		// Both arrays are indexed at 0, so the argument byte is 0 | 0 = 0.
		commandBuilder.writeBytes(toByteArrayWithExtra(CodePageUtils.CMD_GS_33, new int[] { ZERO, 1, 2, 3, 4, 5, 6, 7 }[ZERO]
				| new int[] { ZERO, 16, 32, 48, 64, 80, 96, 112 }[ZERO]));
		commandBuilder.writeBytes(toByteArrayWithExtras(CodePageUtils.CMD_GS_76, ZERO, ZERO));
		// The last command carries lineModeConfig.lineSpacing as its one argument byte, passed through
		// toSignedByte.
		commandBuilder.writeBytes(toByteArrayWithExtra(CodePageUtils.CMD_ESC_51, lineModeConfig.lineSpacing));
		return commandBuilder.toByteArray();
	}

	/**
	 * Optionally crops to the dark content, then scales to targetWidth and keeps the aspect ratio.
	 * cropMode 1 takes its bounds from columns only, cropMode 2 from rows only, and any other
	 * value from both. The method returns null only when no dark sample is found and nullIfBlank
	 * is set; otherwise a blank bitmap is scaled whole.
	 */
	public static Bitmap cropAndScaleBitmap(Bitmap bitmap, int targetWidth, int cropMode, boolean nullIfBlank, boolean crop) {
		Bitmap source = bitmap;
		int top = 1;
		if (crop) {
			int minX = 16777215;
			int minY = 16777215;
			int maxX = -1;
			int maxY = -1;
			boolean found = false;
			// Sample every sixth pixel to find the bounds of the dark content
			for (int y = ZERO; y < bitmap.getHeight(); y += 6) {
				for (int x = ZERO; x < bitmap.getWidth(); x += 6) {
					int pixel = ZERO;
					try {
						pixel = bitmap.getPixel(x, y);
					} catch (Exception unused) {
					}
					int red = Color.red(pixel);
					int green = Color.green(pixel);
					int blue = Color.blue(pixel);
					// A grey pixel keeps its channel value, and a coloured one becomes luminance
					// with weights 0.3, 0.59 and 0.11, so (255, 0, 0) gives 76. Samples below 250
					// count as content.
					if (!(red == green && green == blue)) {
						blue = (int) ((red * 0.3d) + (green * 0.59d) + (blue * 0.11d));
					}
					if (blue < 250) {
						if (cropMode != 2) {
							if (x < minX) {
								minX = x;
							}
							if (x > maxX) {
								maxX = x;
							}
						}
						if (cropMode != 1) {
							if (y < minY) {
								minY = y;
							}
							if (y > maxY) {
								maxY = y;
							}
						}
						found = true;
					}
				}
			}
			if (found) {
				// The box grows by one pixel on each side and is clamped to the bitmap: samples
				// from x 12 to 300 give left 11, right 301 and a width of 290.
				int left = minX - 1;
				if (left < 0) {
					left = ZERO;
				}
				int contentTop = minY - 1;
				if (contentTop < 0) {
					contentTop = ZERO;
				}
				int right = maxX + 1;
				if (right >= bitmap.getWidth() - 1) {
					right = bitmap.getWidth() - 1;
				}
				int bottom = maxY + 1;
				if (bottom > bitmap.getHeight() - 1) {
					bottom = bitmap.getHeight() - 1;
				}
				// In mode 2 the columns run from 1 to width-1. In mode 1 the rows run from the
				// initial top of 1 to height-1.
				if (cropMode == 2) {
					right = bitmap.getWidth() - 1;
					left = 1;
				}
				if (cropMode == 1) {
					bottom = bitmap.getHeight() - 1;
				} else {
					top = contentTop;
				}
				source = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
			} else if (nullIfBlank) {
				source = null;
			}
			if (source == null) {
				return null;
			}
		}
		int width = source.getWidth();
		int height = source.getHeight();
		// Integer division: a 290x500 source at targetWidth 384 gives 192000 / 290 = 662 rows, and
		// the matrix scales by 384/290 and 662/500.
		int scaledHeight = (height * targetWidth) / width;
		Matrix matrix = new Matrix();
		matrix.postScale((float) targetWidth / width, (float) scaledHeight / height);
		Bitmap scaled = Bitmap.createBitmap(targetWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaled);
		canvas.setMatrix(matrix);
		// setFilterBitmap(false) below clears Paint.FILTER_BITMAP_FLAG again. Scaling
		// therefore samples pixels without smoothing and adds no in-between colours.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(false);
		paint.setDither(false);
		paint.setFilterBitmap(false);
		canvas.drawBitmap(source, 0.0f, 0.0f, paint);
		return scaled;
	}

	/**
	 * delegate.bridge must hold a View.AccessibilityDelegate, or the cast throws
	 * ClassCastException.
	 */
	public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
		view.setAccessibilityDelegate((View.AccessibilityDelegate) delegate.bridge);
	}

	/**
	 * Returns TRUE only when the storage, Bluetooth and both location permissions are held.
	 * Otherwise it requests the whole permissions array under request code 1 and returns FALSE at
	 * once; the user's answer arrives later in the activity's onRequestPermissionsResult.
	 */
	public static Boolean requestAppPermissions(Activity activity) {
		int writeStorage = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		int readStorage = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
		int readMediaImages = activity.checkSelfPermission("android.permission.READ_MEDIA_IMAGES");
		int bluetoothConnect = activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT");
		int bluetoothScan = activity.checkSelfPermission("android.permission.BLUETOOTH_SCAN");
		int coarseLocation = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
		int fineLocation = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
		// A release grants only the permissions it has: pictures as READ_MEDIA_IMAGES from Android
		// 13 (API 33) on and as storage read and write before it, and BLUETOOTH_CONNECT and
		// BLUETOOTH_SCAN from Android 12 (API 31) on.
		boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? readMediaImages == PackageManager.PERMISSION_GRANTED
				: writeStorage == PackageManager.PERMISSION_GRANTED && readStorage == PackageManager.PERMISSION_GRANTED;
		boolean bluetooth = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
				|| bluetoothConnect == PackageManager.PERMISSION_GRANTED && bluetoothScan == PackageManager.PERMISSION_GRANTED;
		if (storage && bluetooth && coarseLocation == PackageManager.PERMISSION_GRANTED
				&& fineLocation == PackageManager.PERMISSION_GRANTED) {
			return Boolean.TRUE;
		}
		activity.requestPermissions(permissions, 1);
		return Boolean.FALSE;
	}

	/**
	 * Searches the first size entries of an ascending array and returns the index of a match, or
	 * the complement of the insertion point. For {2, 5, 9} and key 6, low ends at 2 and the result
	 * is ~2 = -3, from which ~result recovers the slot.
	 */
	public static int binarySearch(int[] values, int size, int key) {
		int high = size - 1;
		int low = ZERO;
		while (low <= high) {
			// The unsigned shift keeps the midpoint right even when low + high overflows int.
			int mid = (low + high) >>> 1;
			int midValue = values[mid];
			if (midValue < key) {
				low = mid + 1;
			} else if (midValue <= key) {
				return mid;
			} else {
				high = mid - 1;
			}
		}
		return ~low;
	}

	/**
	 * Two nulls compare equal, and equals is called only on a non-null obj.
	 */
	public static boolean objectsEqual(Object obj, Object other) {
		return obj == other || (obj != null && obj.equals(other));
	}

	/**
	 * Action 0x0105 gives (0x0105 & 0xFF00) >> 8 = pointer index 1.
	 */
	public static int getActionIndex(MotionEvent motionEvent) {
		return (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	public static int getViewLayoutDirection(View view) {
		return view.getLayoutDirection();
	}

	/**
	 * Returns the driver for the first class whose modelIds contains modelId, so this order
	 * decides the driver for an id found in more than one list. An unknown id, or an exception
	 * from a check or a constructor, gives null.
	 */
	public static BasePrinter createProtocolHandler(int modelId, ByteTransport baseTransport) {
		try {
			if (containsInt(modelId, CustomK3LotteryPrinter.modelIds)) {
				return new CustomK3LotteryPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, CustomK80Printer.modelIds)) {
				return new CustomK80Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, KubePrinter.modelIds)) {
				return new KubePrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, CustomKpm150Printer.modelIds)) {
				return new CustomKpm150Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, CustomKpm180Printer.modelIds)) {
				return new CustomKpm180Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, Tg2460hPrinter.modelIds)) {
				return new Tg2460hPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Tg2480hPrinter.modelIds)) {
				return new Tg2480hPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, TlPrinter60.modelIds)) {
				return new TlPrinter60(modelId, baseTransport);
			}
			if (containsInt(modelId, CustomTL80Printer.modelIds)) {
				return new CustomTL80Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, KPM216HII300Printer.modelIds)) {
				return new KPM216HII300Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, KPM216HII200Printer.modelIds)) {
				return new KPM216HII200Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, Kpm216h300DpiPrinter.modelIds)) {
				return new Kpm216h300DpiPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Kpm216h200DpiPrinter.modelIds)) {
				return new Kpm216h200DpiPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Q1Q3Printer.modelIds)) {
				return new Q1Q3Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, SPrintPrinter.modelIds)) {
				return new SPrintPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Kpm302Printer.modelIds)) {
				return new Kpm302Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, MPlus2Printer.modelIds)) {
				return new MPlus2Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, Plus4Printer.modelIds)) {
				return new Plus4Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, TG02HPrinter.modelIds)) {
				return new TG02HPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, DOnePrinter.modelIds)) {
				return new DOnePrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, CustomTL60EJPrinter.modelIds)) {
				return new CustomTL60EJPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Tptcm60Printer.modelIds)) {
				return new Tptcm60Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, Tptcm112Printer.modelIds)) {
				return new Tptcm112Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, FusionPrinterDriver.modelIds)) {
				return new FusionPrinterDriver(modelId, baseTransport);
			}
			if (containsInt(modelId, Km216hcPrinter.modelIds)) {
				return new Km216hcPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, KM216HC300Printer.modelIds)) {
				return new KM216HC300Printer(modelId, baseTransport);
			}
			if (containsInt(modelId, GlpFlexPrinter.modelIds)) {
				return new GlpFlexPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, TTouchPrinter.modelIds)) {
				return new TTouchPrinter(modelId, baseTransport);
			}
			if (containsInt(modelId, Kpm862Printer.modelIds)) {
				return new Kpm862Printer(modelId, baseTransport);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean containsInt(int value, int[] values) {
		for (int index = ZERO; index < values.length; index++) {
			if (values[index] == value) {
				return true;
			}
		}
		return false;
	}

	public static byte[] toByteArray(int[] values) {
		byte[] bytes = new byte[values.length];
		for (int index = ZERO; index < values.length; index++) {
			bytes[index] = toSignedByte(values[index]);
		}
		return bytes;
	}

	/**
	 * Appends extra as one trailing byte, so {1, 2} with extra 200 gives {1, 2, -56}.
	 */
	public static byte[] toByteArrayWithExtra(int[] values, int extra) {
		byte[] bytes = new byte[values.length + 1];
		for (int index = ZERO; index < values.length; index++) {
			bytes[index] = toSignedByte(values[index]);
		}
		bytes[values.length] = toSignedByte(extra);
		return bytes;
	}

	/**
	 * Appends two trailing bytes, first and then second.
	 */
	public static byte[] toByteArrayWithExtras(int[] values, int first, int second) {
		byte[] bytes = new byte[values.length + 2];
		for (int index = ZERO; index < values.length; index++) {
			bytes[index] = toSignedByte(values[index]);
		}
		bytes[values.length] = toSignedByte(first);
		bytes[values.length + 1] = toSignedByte(second);
		return bytes;
	}

	// Little-endian, unsigned value of up to the first four bytes
	public static long bytesToLong(byte[] bytes) {
		long value = 0;
		for (int index = ZERO; index < bytes.length && index < 4; index++) {
			// Java bytes are signed, so 0xFF arrives as -1 and becomes 255 before the shift. For
			// {0x01, 0xFF} the result is 1 | 255 << 8 = 65281.
			int unsigned = bytes[index];
			if (unsigned < 0) {
				unsigned += 256;
			}
			value |= ((long) unsigned) << (index * 8);
		}
		return value;
	}

	/**
	 * Byte -1 becomes 255 and prints as "0xFF".
	 */
	public static String formatHexByte(byte b) {
		int value = b;
		if (value < 0) {
			value += 256;
		}
		return String.format("0x%02X", Integer.valueOf(value));
	}

	/**
	 * Maps 128 to 255 onto negative bytes, so 200 becomes -56. Values under 128, including
	 * negatives, are cast directly.
	 */
	public static byte toSignedByte(int value) {
		return value < 128 ? (byte) value : (byte) (value - 256);
	}

	/**
	 * Posting schedules the redraw for the next animation frame instead of drawing right away.
	 */
	public static void postInvalidate(View view) {
		view.postInvalidateOnAnimation();
	}

	public static void setLayerTypeWithPaint(View view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}
}
