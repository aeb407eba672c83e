/*
 * Opens a serial device through a native library at 115200 baud and keeps the returned descriptor
 * in fd, where -1 means closed. Closing resets fd to -1, so configure and repeated closes do
 * nothing afterwards, and finalization closes a port that was left open.
 */
package custom.android_serialport_api;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SerialPort {

	public int fd;

	public SerialPort(File device) throws IOException{
		fd = -1;

		fd = open(device.getAbsolutePath(), 115200, 0);
		if (fd == -1)
		{
			Log.e("SerialPort", "native open returns null");
			throw new IOException();
		}
	}
	static { System.loadLibrary("serial_port"); }

	private static native int open(java.lang.String path, int baudrate, int mode);
	private native void close(int fd);
	private native int setparameters(int fd, int bits, int parity, int stopbits, int flow);

	public final void closePort() {
		if(fd != -1){
			close(fd);
			fd = -1;
		}
	}

	public final void configure() {
		if(fd != -1){
			setparameters(fd, 8, 0, 1, 1);
		}
	}

	@Override
	public final void finalize(){
		if(fd != -1){
			closePort();
		}
	}
}
