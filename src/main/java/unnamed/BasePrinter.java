package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import it.custom.printer.api.android.nat.nativef;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Shared printing logic over a ByteTransport: status queries, dithered bitmap printing in three
 * encodings, and text with code page switching. Subclasses supply cut and may override the
 * hooks that by default do nothing or fail with code 9.
 */
public abstract class BasePrinter {
	public String description;
	public int paperWidth;
	public int resolution;
	public boolean extraMargin;
	public int compressionMode;
	public SizeConfig settings = new SizeConfig();
	public long lastReadTime = 0L;
	public byte[] cachedStatus = new byte[4];
	public FlagHolder printerStatus = null;
	public boolean trimBlank = false;
	public boolean retryOnError = false;
	public boolean busy = false;
	public boolean useNativeFont = false;
	public boolean specialCodepage = false;
	public ByteTransport transport;

	public BasePrinter(ByteTransport transport) {
		this.transport = transport;
	}
	
	public final PrinterFlags readStatus() throws PrinterException {
		byte[] status;
		/** Read "Printer Status" Command */
		status = readStatusBytes();
		// Discards any unread input so the next command starts with an empty buffer.
		clearPending();
		long flags = AndroidUtils.bytesToLong(status);
		return PrinterFlags.fromBits(flags);
	}
	/**
	 * Reads the status flags from the printer, reusing the last answer if it is less than 500 ms old.
	 */
	public byte[] readStatusBytes() throws PrinterException
	{
		// A cache hit returns the cachedStatus array itself, not a copy. A fresh read returns a
		// new array and copies it into the cache.
		byte[] status = null;
		long elapsed = System.currentTimeMillis() - lastReadTime;
		String flags = "";
		if(elapsed < 500L)
		{			
			/** Use Cached Value */
			for(int i=0; i<4; i++)
				flags += " " + (AndroidUtils.formatHexByte(cachedStatus[i]));
			return cachedStatus;
		}
		/** Or Read "Printer Status" Command */
		if(transport.outOfBandStatus)
		{			
			// With outOfBandStatus set, the status is queried out of band. transportKind() 2 uses the USB control read
			// and 1 the UDP query. Any other value falls through to the normal request below.
			if(transport.transportKind() == 2)
			{
				byte[] r = ((UsbPrinterTransport)transport).controlRead(CodePageUtils.CMD_ZERO_TRIPLE_16);
				/** Return Value */
				if(r == null || r.length != 6) throw new PrinterException(4L);
				
				// A valid answer is exactly six bytes: 0x10 0x0F followed by four status bytes.
				// Those four are returned and cached for 500 ms.
				if(r[0] == 0x10 && r[1] == 0x0F)
				{
					status = new byte[4];
					System.arraycopy(r, 2, status, 0, 4);
					for(int i=0; i<4; i++)
						flags += " " + (AndroidUtils.formatHexByte(status[i]));
					
					lastReadTime = System.currentTimeMillis();
					System.arraycopy(status, 0, cachedStatus, 0, 4);
					
					return status;
				} else {
					for(int i=0; i<6; i++)
						flags += " " + (AndroidUtils.formatHexByte(r[i]));
					throw new PrinterException(4L);
				}
			} else if(transport.transportKind() == 1)
			{
				byte[] r = ((NetworkPrinterConnection)transport).sendUdpQuery(CodePageUtils.CMD_16);

				/** Return Value */
				if(r == null || r.length != 6) throw new PrinterException(4L);
				
				if(r[0] == 0x10 && r[1] == 0x0F)
				{
					status = new byte[4];
					System.arraycopy(r, 2, status, 0, 4);
					for(int i=0; i<4; i++)
						flags += " " + (AndroidUtils.formatHexByte(status[i]));

					lastReadTime = System.currentTimeMillis();
					System.arraycopy(status, 0, cachedStatus, 0, 4);

					return status;
				} else {
					for(int i=0; i<6; i++)
						flags += " " + (AndroidUtils.formatHexByte(r[i]));
					throw new PrinterException(4L);
				}
			}
		}
		
		clearPending();
		// Pending input is cleared first so the six-byte answer is not mixed with stale bytes.
		byte[] r = transceive((AndroidUtils.toByteArray(CodePageUtils.CMD_STATUS_REQUEST)), 6);
		/** Return Value */
		if(r == null) throw new PrinterException(4L);

		if(r[0] == 0x10 && r[1] == 0x0F)
		{
			status = new byte[4];
			System.arraycopy(r, 2, status, 0, 4);
			for(int i=0; i<4; i++)
				flags += " " + (AndroidUtils.formatHexByte(status[i]));
			
			lastReadTime = System.currentTimeMillis();
			System.arraycopy(status, 0, cachedStatus, 0, 4);
			
			return status;
		} else {
			for(int i=0; i<6; i++)
				flags += " " + (AndroidUtils.formatHexByte(r[i]));
			throw new PrinterException(4L);
		}
	}
	public final FlagHolder readResponse() throws PrinterException {
		FlagHolder flags = new FlagHolder();
		byte[] resp = new byte[1024];
		transport.clearPending();
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_FS_221));
		long timer = System.currentTimeMillis();
		int index = 0;

		for(;;) {			
			byte[] tmp = null;
			// A failing drainAll counts as no data, so the read can then only end through the 500
			// ms silence timeout.
			try { tmp = transport.drainAll(); } catch (Exception ex) { }
			if(tmp != null && tmp.length != 0) {
				// Each arrival restarts the 500 ms window, so a slow but steady answer is read in
				// full.
				timer = System.currentTimeMillis();
				System.arraycopy(tmp, 0, resp, index, tmp.length);
				index += tmp.length;
				continue;
			}
			/** Answer is complete once nothing arrived for 500 ms */
			if(System.currentTimeMillis() - timer > 500L) {
				if(0 == index) throw new PrinterException(4L);

				int[] bytes = new int[index];
				for(int i=0; i<index; i++)
				{
					int value = resp[i];
					// Bytes are widened to 0..255, e.g. 0xF3 read as -13 becomes 243.
					if(value < 0) value += 256;
					bytes[i] = value;
				}

				/** message length */
				int len = bytes[0] & 0x000F;

				// The low nibble of the first byte gives the answer length, and one extra trailing
				// byte is tolerated. With 0x07, either 7 or 8 received bytes pass.
				if(len != index && len != index - 1)
					throw new PrinterException(4L);

				int id = bytes[1];
				if(index >= 3) {
					int b2 = bytes[2];
					if(index >= 4) {
						int b3 = bytes[3];
						if(index >= 5) {
							int b4 = bytes[4];
							if(index >= 6) {
								int b5 = bytes[5];
								if(index >= 7) {
									// Only bit 1 of the seventh byte is used. It sets highResolution, and
									// every other field keeps its default.
									if((bytes[6] & 2L) != 0L)
										flags.highResolution = true;
									if(index >= 8) {
										int b7 = bytes[7];
									}
								}
							}
						}
					}
				}
				return flags;
			}
		}
	}

	/**
	 * Uses the same request paths as readStatusBytes, but always queries the printer and never
	 * reads or updates the 500 ms cache.
	 */
	public final PrinterFlags readPrinterStatus() throws PrinterException {
		byte[] status = null;
		/** Read "Printer Status" Command */
		if(transport.outOfBandStatus)
		{			
			if(transport.transportKind() == 2)
			{
				byte[] r = ((UsbPrinterTransport)transport).controlRead(CodePageUtils.CMD_ZERO_TRIPLE_16);
				/** Return Value */
				if(r == null || r.length != 6) throw new PrinterException(4L);
				
				if(r[0] == 0x10 && r[1] == 0x0F)
				{
					status = new byte[4];
					System.arraycopy(r, 2, status, 0, 4);
					String flags = "";
					for(int i=0; i<status.length; i++)
						flags += " " + (AndroidUtils.formatHexByte(status[i]));

					clearPending();
					long flagBits = AndroidUtils.bytesToLong(status);
					return PrinterFlags.fromBits(flagBits);
				} else {
					String flags = "";
					for(int i=0; i<6; i++) flags += " " + (AndroidUtils.formatHexByte(r[i]));
					throw new PrinterException(4L);
				}
			} else if(transport.transportKind() == 1)
			{
				byte[] r = ((NetworkPrinterConnection)transport).sendUdpQuery(CodePageUtils.CMD_16);

				/** Return Value */
				if(r == null || r.length != 6) throw new PrinterException(4L);

				if(r[0] == 0x10 && r[1] == 0x0F)
				{
					status = new byte[4];
					System.arraycopy(r, 2, status, 0, 4);
					String flags = "";
					for(int i=0; i<status.length; i++)
						flags += " " + (AndroidUtils.formatHexByte(status[i]));

					clearPending();
					long flagBits = AndroidUtils.bytesToLong(status);
					return PrinterFlags.fromBits(flagBits);
				} else {
					String flags = "";
					for(int i=0; i<6; i++)
						flags += " " + (AndroidUtils.formatHexByte(r[i]));
					throw new PrinterException(4L);
				}
			}
		}
		
		clearPending();
		byte[] r = transceive((AndroidUtils.toByteArray(CodePageUtils.CMD_STATUS_REQUEST)), 6);
		/** Return Value */
		if(r == null || r[0] != 0x10 || r[1] != 0x0F) throw new PrinterException(4L);

		status = new byte[4];
		System.arraycopy(r, 2, status, 0, 4);
		String flags = "";
		for(int i=0; i<status.length; i++)
			flags += " " + (AndroidUtils.formatHexByte(status[i]));

		clearPending();
		long flagBits = AndroidUtils.bytesToLong(status);
		return PrinterFlags.fromBits(flagBits);
	}
	public final boolean printBitmap(Bitmap bitmap) throws PrinterException {
		boolean ret;
		if(null == bitmap) throw new PrinterException(1L);
		/** Make local copies of various settings 	*/
		int dpi = resolution;
		int rasterMode = compressionMode;
		int p_width = paperWidth;
		boolean extra_margin = extraMargin;
		ByteTransport conn = transport;

		if(conn==null || !conn.connected)
			throw new PrinterException(3L);

		onPrepare();
		
		/** Is Printer "Ready" ? */
		boolean ready;
		// A transport not queueing writes must first answer a status query. A failed query waits
		// 100 ms and then aborts with code 4 before anything is sent.
		if(!transport.queueWrites) {
			try {
				readStatus();
				ready = true;
			} catch(PrinterException pe) {
				try { Thread.sleep(100); } catch (Exception ex) { }
				ready = false;
			}
		} else {
			ready = true;
		}
		
		if(!ready)
			throw new PrinterException(4L);
		
		setBusyFlag(true);
		
		ByteTransport lp = transport;
		boolean trim = trimBlank;
		
		// Rejects a paper width of 0 or less before it becomes the bitmap width.
		if(p_width - 1 < 0)
		{
			throw new PrinterException(2L);
		}
		
		/** Resample Image to the paper width */
		int oh = bitmap.getHeight();
		int ow = bitmap.getWidth();
		int nw = p_width + 0;
		// The height keeps the aspect ratio using integer division: a 400 x 300 bitmap on 576-dot
		// paper gives 300 * 576 / 400 = 432 rows.
		int nh = oh * nw / ow;
		
		/** Create Offscreen Graphics */
		Bitmap image = Bitmap.createBitmap(p_width, nh, Bitmap.Config.ARGB_8888);
		Canvas g = new Canvas(image);
		// The canvas is filled white first so that transparent areas of the source print as blank
		// paper.
		g.drawARGB(0xFF, 255, 255, 255);
		
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
		g.drawBitmap(scaledBitmap, 0, 0.0F, null);
		scaledBitmap.recycle();
		
		int iw = image.getWidth();
		int ih = image.getHeight();
		BitRaster bitRaster = new BitRaster(iw, ih);
		
		/** Error diffusion: [x][0] current row, [x][1] next row */
		int[][] carriedError = new int[iw][2];
		for(int column = 0; column < iw; column++) {
			carriedError[column][1] = 0;
			carriedError[column][0] = 0;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(image.getRowBytes() * ih);
		image.copyPixelsToBuffer(buffer);
		byte[] pixels = buffer.array();
		
		boolean blank = true;
		for(int y=0; y<ih; y++) {
			int rowOffset = image.getRowBytes() * y;
			
			for(int column = 0; column < iw; column++) {
				// Moves the next-row accumulator into the current row and clears it, so each scan
				// line only receives error from the line above.
				carriedError[column][0] = carriedError[column][1];
				carriedError[column][1] = 0; 
			}
			// Dots are packed eight per byte, most significant bit first. Pixel x lands in byte x
			// / 8 under mask 0x80 >> (x % 8); for example, x = 10 is byte 1, mask 0x20.
			int bit = 0x80;
			int index = 0;
			int raw = 0;
			
			for(int x=0; x<iw; x++) {
				// An ARGB_8888 pixel takes four bytes, and rows are addressed through getRowBytes
				// so any row padding is skipped. Only the first three bytes of each pixel feed the
				// gray value.
				int offset = x*4 + rowOffset;
				int gray = CodePageUtils.toGray(pixels[offset], pixels[offset+1], pixels[offset+2]);
				
				// Pure black and pure white pixels ignore the carried error, so solid areas never
				// pick up dither noise.
				if(( (0x00 != gray) && (0xFF != gray) )) {
					gray += carriedError[x][0];
				}
			
				// Threshold at 0x80. Darker pixels set a dot and pass on their gray value as
				// error; lighter ones pass on gray - 255.
				if(gray <= 0x80) {
					raw |= bit;
					blank = false;
				} else {
					gray -= 0xFF;
				}
				bit >>= 1;
				if(bit == 0) {
					// All-zero bytes are never stored, so a row with no dots gets no setBits call
					// at all.
					if(raw != 0) bitRaster.setBits(index, y, raw);
					index++;
					bit = 0x80;
					raw = 0;
				}
				
				/* Right pixel */
				if(x < (iw-1)) {
					// Error is spread as 7/16 right, 3/16 below-left, 5/16 below and 1/16
					// below-right. The shift floors, so an error of -100 sends (-700 >> 4) = -44
					// to the right.
					carriedError[x + 1][0] += ((gray * 7) >> 4);
				}
				
				/* Bottom Pixel */
				if((x > 0) && (y < (ih-1)))
					carriedError[x - 1][1] += ((gray * 3) >> 4);
				if(y < (ih-1))
					carriedError[x][1] += ((gray * 5) >> 4);
				if((x < (iw-1)) && (y < (ih-1)))
					carriedError[x + 1][1] += ((gray * 1) >> 4);
			}
			// Stores the last partial byte when the width is not a multiple of 8.
			if(raw!=0) bitRaster.setBits(index, y, raw);
		}
		
		System.gc();
		
		// With trimBlank, an image without a single dot sends nothing and nh becomes -1. The
		// method then returns false and skips the wait below.
		if(trim && blank) bitRaster = null;
			
		if(trim && (null == bitRaster)) {
			nh = -1;
		} else {
			// A compressionMode other than 1, 2 or 3 sends no image data, but still resets the
			// printer and returns true when nh > 0.
			if (rasterMode == 1)
			{
				ByteListWriter raster = new ByteListWriter();
				// The header declares 16 rows more than the image and places the first row at 16,
				// so the image starts 16 rows down.
				int total_rows = image.getHeight() + 16;
				raster.writeInts(CodePageUtils.CMD_IMAGE_BEGIN);
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_PREFIX);
				raster.writeAsciiInt(dpi);
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_SUFFIX);
				raster.writeInts(CodePageUtils.CMD_HEIGHT_PREFIX);
				raster.writeAsciiInt(total_rows);
				raster.writeInts(CodePageUtils.CMD_HEIGHT_SUFFIX);
				if(extra_margin)
				{
					raster.writeInts(CodePageUtils.CMD_MARGIN_PREFIX);
					raster.writeAsciiInt(image.getWidth() + 16);
					raster.writeInts(CodePageUtils.CMD_MARGIN_SUFFIX);
				}
				raster.writeInts(CodePageUtils.CMD_IMAGE_FORMAT);
				raster.writeInts(CodePageUtils.CMD_ROW_POSITION_PREFIX);
				raster.writeAsciiInt(16);
				raster.writeInts(CodePageUtils.CMD_ROW_POSITION_SUFFIX);
				raster.writeInts(CodePageUtils.CMD_COLUMN_PREFIX);
				raster.writeAsciiInt(0);
				raster.writeInts(CodePageUtils.CMD_COLUMN_SUFFIX);
				/** Raw Bitmap, Top-to-Bottom */
				for(int i=0; i<image.getHeight(); i++)
				{
					ByteListWriter row = new ByteListWriter();
					ByteListWriter rowBytes = new ByteListWriter();
					/** Test for blank lines */
					int count = bitRaster.rows[i].index;
					/** Row contains All Zeros, Skip it! */
					if(count == -1)
					{
						row = null;
					} else {
						// Sends bytes 0 through the stored count, i.e. count + 1 of them.
						++count;
						for(int b=0; b<count; b++)
						{
							rowBytes.writeByte(bitRaster.rows[i].data[b]);
						}
						row.writeInts(CodePageUtils.CMD_ROW_LENGTH_PREFIX);
						row.writeAsciiInt(rowBytes.size());
						row.writeInts(CodePageUtils.CMD_ROW_DATA_PREFIX);
						row.writeBytes(rowBytes.toByteArray());
					}

					/** Add the row if it exists */
					if(row == null)
					{
						raster.writeInts(CodePageUtils.CMD_BLANK_ROW);
					} else {
						raster.writeBytes(row.toByteArray());
						/** Send in chunks of 200 KB */
						if(raster.size() >= 204800)
						{
							lp.sendBytes(raster.toByteArray());
							raster.reset();
						}
					}
				}
				
				raster.writeInts(CodePageUtils.CMD_IMAGE_FORMAT);
				raster.writeInts(CodePageUtils.CMD_IMAGE_END);
				/** Complete the print command */
				lp.sendBytes(raster.toByteArray());
		
			} else if(rasterMode == 2) {
				ByteListWriter raster = new ByteListWriter();
				int total_rows = image.getHeight() + 16;
				raster.writeInts(CodePageUtils.CMD_IMAGE_BEGIN);
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_PREFIX);
				raster.writeAsciiInt(dpi);
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_SUFFIX);
				raster.writeInts(CodePageUtils.CMD_HEIGHT_PREFIX);
				raster.writeAsciiInt(total_rows);
				raster.writeInts(CodePageUtils.CMD_HEIGHT_SUFFIX);
				if(extra_margin)
				{
					raster.writeInts(CodePageUtils.CMD_MARGIN_PREFIX);
					raster.writeAsciiInt(image.getWidth() + 16);
					raster.writeInts(CodePageUtils.CMD_MARGIN_SUFFIX);
				}
				raster.writeInts(CodePageUtils.CMD_IMAGE_FORMAT_RLE);
				raster.writeInts(CodePageUtils.CMD_ROW_POSITION_PREFIX);
				raster.writeAsciiInt(16);
				raster.writeInts(CodePageUtils.CMD_ROW_POSITION_SUFFIX);
				raster.writeInts(CodePageUtils.CMD_COLUMN_PREFIX);
				raster.writeAsciiInt(0);
				raster.writeInts(CodePageUtils.CMD_COLUMN_SUFFIX);

				/** Raw Bitmap, Top-to-Bottom */
				int page_skip = 0;
				for(int i=0; i < image.getHeight(); i++){
					ByteListWriter row = new ByteListWriter();
					ByteListWriter rowBytes = new ByteListWriter();
					/** Test for blank lines */
					int count = bitRaster.rows[i].index;
					/** Row contains All Zeros, Skip it! */
					if(count == -1){
						row = null;
					} else {
						++count;
						/** RLE: a single byte, or the byte twice followed by its run length (max 250) */
						int runByte = -1;
						int runLength = 0;
						int add = 0;
						// Example: row bytes FF FF FF 00 encode as FF FF 03 00 with add = 4. A run
						// of 300 equal bytes splits into runs of 250 and 50.
						for(int b=0; b<count; b++){
							int pixel = bitRaster.rows[i].data[b];
							if(runByte != -1) {
								if(runByte == pixel && runLength < 250) {
									runLength++;
									continue;
								}
								rowBytes.writeByte(runByte);
								if(runLength == 1) {
									add++;
								} else {
									rowBytes.writeByte(runByte);
									rowBytes.writeByte(runLength);
									add += 3;
								}
							}
							runByte = pixel;
							runLength = 1;
						}
						rowBytes.writeByte(runByte);
						if(runLength == 1) {
							add++;
						} else {
							rowBytes.writeByte(runByte);
							rowBytes.writeByte(runLength);
							add += 3;
						}

						row.writeInts(CodePageUtils.CMD_ROW_LENGTH_PREFIX);
						// add counts the encoded bytes, so it equals rowBytes.size() here.
						row.writeAsciiInt(add);
						row.writeInts(CodePageUtils.CMD_ROW_DATA_PREFIX);
						row.writeBytes(rowBytes.toByteArray());
					}

					/** Add the row if it exists */
					if(row == null){
						page_skip += 1;
					} else {
						// Blank rows are dropped in this mode. After a gap, the next printed row
						// gets an explicit position of i + 16, matching the 16-row offset in the
						// header. Trailing blank rows are never sent.
						if(page_skip != 0){
							raster.writeInts(CodePageUtils.CMD_ROW_POSITION_PREFIX);
							raster.writeAsciiInt(i + 16);
							raster.writeInts(CodePageUtils.CMD_ROW_POSITION_SUFFIX);
							page_skip = 0;
						}				
						raster.writeBytes(row.toByteArray());

						/** Send in chunks of 200 KB */
						if(raster.size() >= 204800)
						{
							lp.sendBytes(raster.toByteArray());
							raster.reset();
						}
					}
				}
				
				raster.writeInts(CodePageUtils.CMD_IMAGE_FORMAT);
				raster.writeInts(CodePageUtils.CMD_IMAGE_END);
				/** Complete the print command */
				lp.sendBytes(raster.toByteArray());
			} else if(rasterMode == 3) {
				ByteListWriter raster = new ByteListWriter();	

				raster.writeInts(CodePageUtils.CMD_RASTER_BEGIN);
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_PREFIX);
				raster.writeAsciiInt(dpi);			
				raster.writeInts(CodePageUtils.CMD_RESOLUTION_SUFFIX);	
				raster.writeInts(CodePageUtils.CMD_RASTER_SKIP);
				// Starts the raster 16 rows down, written as the same high/low pair used for later
				// skips.
				raster.writeByte(0);
				raster.writeByte(16);

				/** Raw Bitmap, Top-to-Bottom in Print Area */
				int page_skip = 0;
				for(int i=0; i < image.getHeight(); i++){
					ByteListWriter row = new ByteListWriter();
					ByteListWriter rowBytes = new ByteListWriter();
					/** Test for blank lines */
					int count = bitRaster.rows[i].index;
					/** Row contains All Zeros, Skip it! */
					if(count == -1){
						row = null;
					} else {
						++count;
						for(int b=0; b<count; b++){
							rowBytes.writeByte(bitRaster.rows[i].data[b]);
						}

						row.writeInts(CodePageUtils.CMD_RASTER_ROW);
						row.writeByte(rowBytes.size());
						row.writeBytes(rowBytes.toByteArray());
					}

					/** Add the row if it exists */
					if(row == null){
						page_skip += 1;
					} else {
						if(page_skip != 0){
							raster.writeInts(CodePageUtils.CMD_RASTER_SKIP);
							// A run of skipped rows goes out as a two-byte count, high byte first:
							// 300 blank rows become 0x01 0x2C.
							raster.writeByte(page_skip >> 8 & 0xFF);
							raster.writeByte(page_skip & 0xFF);
							page_skip = 0;
						}				
						raster.writeBytes(row.toByteArray());

						/** Send in chunks of 200 KB */
						if(raster.size() >= 204800)
						{
							lp.sendBytes(raster.toByteArray());
							raster.reset();
						}
					}
				}

				/** Complete the print command */
				lp.sendBytes(raster.toByteArray());
			}

			/** Reset the printer's mode */
			lp.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_INIT_DEFAULTS));
			image.recycle();
		}

		setBusyFlag(false);
		if(nh > 0)
		{
			transport.clearPending();
			if(!transport.queueWrites && nh > 0)
			{
				// Tall prints (more than 1.5 inches, e.g. 307 rows at resolution 204) poll the
				// status. They wait up to 2 s for bit16 or bit19 to appear, then up to 10 s from
				// that moment for both to clear. Status errors are ignored and retried every 10
				// ms.
				if(nh > (int)(this.resolution*1.5)) {
					/** Wait until the printer reports activity and then becomes idle again */
					long t1 = System.currentTimeMillis();
					boolean started = false;
					for(;;) {
						long t2 = System.currentTimeMillis();
						if(t1+10000L < t2 || (!started && t1+2000L < t2)) break;
						try {
							PrinterFlags flags = readPrinterStatus();
							if(started) {
								if(!flags.bit16 && !flags.bit19) break;
							} else if(flags.bit16 || flags.bit19) {
								t1 = System.currentTimeMillis();
								started = true;
							}
						} catch(Exception ex) {
						}
		
						try { Thread.sleep(10); } catch (Exception ex) { }
					}
				} else {
					ByteTransport ln = transport;
					if(ln == null) throw new PrinterException(3L);  
					// Short prints only pause for 200 ms, and only on transports whose
					// transportKind() is 0.
					if(ln.transportKind() == 0)							
						try { Thread.sleep(200); } catch (Exception ex) { }
				}
			}
			ret = true;
		} else {
			ret = false;
		}
			
		return ret;
	}
	/**
	 * Prints text to a thermal printer.
	 * 
	 * Characters above 0x7F are transcoded through the code page table, or drawn with the native font library when it is enabled.
	 * 
	 * <code>\r\n</code>, <code>\n\r</code> and <code>\r</code> are converted to <code>\n</code>.
	 */
	public final void printText(String text) throws PrinterException
	{
		/**
		 * The SizeConfig bag which holds the line spacing for the text.
		 */
		final SizeConfig cfg = settings;
		
		/**
		 * The width of the paper in pixels to print.
		 */
		final int paperWidth = this.paperWidth;

		final CodePageEntry[] codePageTable = CodePageUtils.CODE_PAGES;

		/** 
		 * No Settings Sent
		 */
		if(cfg == null) throw new PrinterException(5L);

		/**
		 * Get Connected Port
		 */
		ByteTransport LP = transport;
		
		/**
		 * No Connection Exists 
		 */
		if((LP==null) || (!LP.connected))
			throw new PrinterException(3L);

		/**
		 * Invalid Dimensions
		 */
		if(paperWidth < 0) throw new PrinterException(2L);
		
		int[] native_codepages = {
			1256, 864, 720, 1098, 862, 1255, 290, 20290,
		};	
		Arrays.sort(native_codepages);	
		boolean native_mode = Arrays.binarySearch(native_codepages, 0) >= 0;
		if(native_mode && !nativef.ensureLoaded())
			throw new PrinterException(12L, "For this codepage the native libraries must be available");	

		// Printers whose description contains "S'Print" get a fixed byte sequence instead of the
		// style command, and no style reset at the end.
		boolean sprint = description.contains("S'Print");
		
		/**
		 * Replace newline and carriage return with just newline.
		 */
		String data = text.replaceAll("\\r\\n", "\n").replaceAll("\\n\\r", "\n").replaceAll("\\r", "\n");

		onPrepare();

		/**
		 * Apply Desired Text Size, Inverse Settings, and other text style
		 * settings.
		 */
		ByteTransport port = transport;
		if(!sprint)
			port.sendBytes(AndroidUtils.buildCommand(cfg));
		else {
			ByteListWriter out = new ByteListWriter();
			out.writeBytes(AndroidUtils.toByteArray(new int[] { 0 }));
			out.writeBytes(AndroidUtils.toByteArray(new int[] { 7, 4, 27, 113 }));
			port.sendBytes(out.toByteArray());
		}

		/* Get Support Fonts */
		FontInfo fi;
		int fontheight;
		int fontwidth;
		// The native font is used only when enabled, loaded, and reported by getFontInfo with a
		// supported width; its height is then fixed at 24. Otherwise both sizes stay 0, which
		// turns off the native path in the loop.
		if(useNativeFont && nativef.ensureLoaded() && (fi = getFontInfo()) != null && nativef.IsFontWidthSupported(fi.width)) {
			fontwidth = fi.width;
			fontheight = 24;
		} else {
			fontwidth = 0;
			fontheight = 0;
		}

		boolean special = specialCodepage;
		ByteListWriter textBytes = new ByteListWriter();
		FontColor fontColor = new FontColor();
		fontColor.red = 255;
		fontColor.green = 255;
		fontColor.blue = 255;
		fontColor.alpha = 255;
		// Only the first 31 code page entries are tried, in table order.
		final CodePageEntry[] codePages = Arrays.copyOf(codePageTable, 31);

		final boolean nativeLoaded = nativef.ensureLoaded();

		int lastCodePageSelected = -1;
		boolean charOk = false;

		for(int offset = 0; offset < data.length(); offset++)
		{
			char character = data.charAt(offset); 

			/* Apply Special Chars */
			if(character > 0x7F) 
			{
				/*
				 * Select Base Code Page
				 */
				if(lastCodePageSelected == -1) 
				{
					// The first non-ASCII character selects entry 0 up front, so later switches
					// compare against a known selection.
					if(codePages[0].fontType == 1) 
					{
						/* Select Multi-Byte Font Support */
						textBytes.writeInts(CodePageUtils.CMD_ESC_116);
						textBytes.writeInts(CodePageUtils.CMD_FS_116_ZERO);	
					} else {
						/* Select Single-Byte Font Support */ 
						textBytes.writeInts(CodePageUtils.CMD_ESC_116);
						textBytes.writeInts(CodePageUtils.CMD_FS_37);
					}
					textBytes.writeByte(codePages[0].selectCode);
					lastCodePageSelected = 0;
				}

				// Entries are tried in order and the first that renders the character wins;
				// entries with code page 0 are skipped. When the native font is usable, it is
				// tried before the byte encoding of the same entry.
				for(int i = 0; i < codePages.length; i++) 
				{
					int codePage = codePages[i].codePage;

					if(0 == codePage) continue;

					/** Use the native font if it can draw the character */
					if(nativeLoaded && (fontwidth != 0) && (fontheight != 0) && nativef.CharAvailable(character, codePage, fontwidth, fontheight)) 
					{
						byte[] color = fontColor.toBytes();
						int[] glyph = nativef.GetFontDrawBuffer(character, codePages[i].codePage, fontwidth, fontheight, color, 0);

						if(glyph != null && glyph.length > 0) 
						{
							textBytes.writeInts(glyph);
							charOk = true;
							break;
						}
					}			

					/**
					 * Build String
					 */
					String ch = TextBuilder.create("").append(character).toString();

					// Any exception while encoding moves on to the next entry.
					try {
						// Reset so that a failure on this entry leaves the character marked as
						// unprinted.
						charOk = false;
						// getBytes gives '?' instead of failing on a character the page lacks, so the
						// encoder is asked first.
						if(!CodePageUtils.isDoubleByteCodePage(codePages[i].codePage) && !Charset.forName(CodePageUtils.codePageName(codePages[i].codePage)).newEncoder().canEncode(character)) continue;
						/**
						 * Convert the character (DBCS or SBCS)
						 */
						byte[] bytes = CodePageUtils.isDoubleByteCodePage(codePages[i].codePage)
								? CodePageUtils.encodeChar(codePages[i].codePage, ch.charAt(0))
								: ch.getBytes(CodePageUtils.codePageName(codePages[i].codePage));

						// Combining marks are preceded by 0x08, the ASCII backspace code.
						if(CodePageUtils.isCombiningChar(character)) 
						{
							textBytes.writeByte(0x08); 
						}

						/**
						 * Send Code Page Select
						**/
						if(lastCodePageSelected != i) 
						{
							lastCodePageSelected = i;

							if(codePages[i].fontType == 1) 
							{
								/**
								 * Select Multi-Byte Font Support
								 */
								textBytes.writeInts(CodePageUtils.CMD_ESC_116);
								textBytes.writeInts(CodePageUtils.CMD_FS_116_ZERO);
							} else {
								/**
								 * Select Single-Byte Font Support
								 */
								textBytes.writeInts(CodePageUtils.CMD_ESC_116);
								textBytes.writeInts(CodePageUtils.CMD_FS_37);
							}
							textBytes.writeByte(codePages[i].selectCode);

							if(special && codePages[i].codePage == 874) 
							{
								textBytes.writeInts(CodePageUtils.CMD_FS_37_ZERO);
							}
						}
						
						textBytes.writeBytes(bytes);
						
						charOk = true;
						break;
					} catch (Exception ex) {
					}
				}

				/**
				 * Print '?' when no code page could encode the character.
				 */
				if(!charOk)
				{
					textBytes.writeByte(0x3F);
				}
				
				charOk = false;	
			} else {
				// ASCII characters go out as single bytes under whichever code page is currently
				// selected.
				textBytes.writeByte(character);
			}
		}
		
		byte[] bucket = textBytes.toByteArray();
		transport.sendBytes(bucket);
		
		/**
		 * Reset printer back to start/default settings. 
		 */
		SizeConfig o = new SizeConfig();
		
		// The style reset keeps only the line spacing. A spacing outside 0..255 throws here, after
		// the text has already been sent.
		int w = cfg.lineSpacing;
		
		if((w < 0) || (w > 255)) throw new PrinterException(2L);
		
		o.lineSpacing = w;

		if(!sprint)
			transport.sendBytes(AndroidUtils.buildCommand(o));
		
		/** Send 1 Line Feed */
		feedLines(1);
	}

	/**
	 * Default for printers without this feature; it always fails with code 9.
	 */
	public void align(int alignment) throws PrinterException {
		throw new PrinterException(9L);
	}

	public final void clearPending() {
		transport.clearPending();
	}

	public final void disconnect() {
		transport.disconnect();
	}

	public abstract void cut(int mode) throws PrinterException;

	public void eject() throws PrinterException {
		throw new PrinterException(9L);
	}

	public final void feedLines(int count) throws PrinterException {
		if(count <= 0) throw new PrinterException(2L, "Number of Feeds must be > 0");
		// Sends count copies of the first byte of CMD_LF_10 in a single write.
		byte[] feeds = new byte[count];
		for(int i=0; i<count; i++)
			feeds[i] = AndroidUtils.toSignedByte(CodePageUtils.CMD_LF_10[0]);
		transport.sendBytes(feeds);
	}

	public FontInfo getFontInfo() {
		return null;
	}

	public final void setBusyFlag(Boolean busy) throws PrinterException {
		if(busy)
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_114_68_69));
		else
			transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_ESC_114_100_101));
	}

	public final void updateStatus() {
		FlagHolder status;
		// Without retryOnError no query is made, and printerStatus becomes an empty FlagHolder.
		if(!retryOnError) {
			status = new FlagHolder();
		} else {
			/** Up to 5 attempts */
			int attempts = 0;
			// After five failed reads it falls back to an empty holder; the exception is never
			// passed on.
			while(attempts < 5) {
				try {
					this.printerStatus = readResponse();
					return;
				} catch (Exception ex) {
					attempts++;
				}
			}
			status = new FlagHolder();
		}
		this.printerStatus = status;
	}

	/**
	 * Hook run before printing; does nothing by default.
	 */
	public void onPrepare() throws PrinterException {
	}

	public final byte[] transceive(byte[] data, int length) {
		return transport.transceive(data, length);
	}

	/**
	 * Sends a query and returns the two bytes following the 0x06 answer as an unsigned 16-bit value.
	 */
	public final int readWord() throws PrinterException {
		byte[] resp = new byte[1024];
		transport.clearPending();
		transport.sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_FS_73_49));
		long timer = System.currentTimeMillis();
		int index = 0;
		// Reading stops once three bytes have arrived or after 500 ms without new data.
		do {
			byte[] tmp = null;
			try { tmp = transport.drainAll(); } catch (Exception ex) { }
			if(tmp != null && tmp.length != 0) {
				timer = System.currentTimeMillis();
				System.arraycopy(tmp, 0, resp, index, tmp.length);
				index += tmp.length;
			} else if(System.currentTimeMillis() - timer > 500L) {
				break;
			}
		} while(index < 3);
		if(index == 0) throw new PrinterException(4L);
		// The answer must be exactly 0x06 followed by two bytes, high byte first: 06 01 2C gives
		// 0x012C = 300.
		if(index != 3 || resp[0] != 6) throw new PrinterException(4L);
		int high = resp[1];
		int highShifted = (high < 0 ? high + 256 : high) << 8;
		int low = resp[2];
		return (low < 0 ? low + 256 : low) | highShifted;
	}

	public void present(int length) throws PrinterException {
		throw new PrinterException(9L);
	}
}
