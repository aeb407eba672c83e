/*
 * Runs one action on target, chosen by kind, after casting target to the type that kind expects.
 * Kinds 0 to 4 are one-shot UI steps: calling perform on a DeferredAction, setting a progress bar
 * to GONE, making a drawer peek, sending a refresh indicator back to its start, and selecting item
 * 0. Kinds 5 to 7 are keep-alive loops for three connection types, and any other kind reads USB
 * input. These loops return only when the target's linkState becomes 2, so run() blocks until
 * then. They read and write lastActivity, queueWrites and pending on the connection objects.
 */
package unnamed;

import android.hardware.usb.UsbEndpoint;
import android.os.SystemClock;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

public final class WorkerTask implements Runnable {
	public final int kind;
	public final Object target;

	public WorkerTask(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		// Cases 5 to 7 leave run only by return, and default is the last case, so no case falls
		// through into another.
		switch (this.kind) {
			case 0: {
				((DeferredAction) this.target).perform();
				break;
			}
			case 1: {
				((ContentLoadingProgressBar) this.target).setVisibility(0x8);
				break;
			}
			case 2: {
				DrawerDragCallback callback = (DrawerDragCallback) this.target;
				int edgeSize = callback.dragHelper.edgeSize;
				int gravity = callback.gravity;
				// Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
				boolean leftEdge = (gravity == 3);
				View drawer;
				int targetLeft;
				if (leftEdge) {
					drawer = callback.drawerLayout.findDrawerWithGravity(3);
					// At the peek position edgeSize pixels of the drawer show. A 300-pixel left
					// drawer with edgeSize 20 targets left -280; a right drawer on a 1080-pixel
					// layout targets 1060.
					targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
				} else {
					drawer = callback.drawerLayout.findDrawerWithGravity(5);
					targetLeft = callback.drawerLayout.getWidth() - edgeSize;
				}
				// Acts only when the drawer is more hidden than that peek position and getDrawerLockMode(drawer)
				// returns 0.
				if ((drawer != null) && (((leftEdge) && (drawer.getLeft() < targetLeft)) || ((!leftEdge)) && (drawer.getLeft() > targetLeft)) && callback.drawerLayout.getDrawerLockMode(drawer) == 0) {
					DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
					callback.dragHelper.slideViewTo(drawer, targetLeft, drawer.getTop());
					layoutParams.isPeeking = true;
					callback.drawerLayout.invalidate();

					// The drawer on the opposite side is closed so that both drawers don't show
					// together.
					int otherGravity = gravity == 3 ? 5 : 3;
					View openNav = callback.drawerLayout.findDrawerWithGravity(otherGravity);
					if (openNav != null) {
						callback.drawerLayout.closeDrawer(openNav);
					}

					DrawerLayout drawerLayout = callback.drawerLayout;
					// The childrenCanceledTouch flag makes sure the children receive the cancel event only once.
					if (!drawerLayout.childrenCanceledTouch) {
						// Cancel any touch in progress on the children
						long uptimeMillis = SystemClock.uptimeMillis();
						// Action 0x3 is MotionEvent.ACTION_CANCEL. The single event goes to every
						// child and is recycled only after the loop.
						MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 0x3, 0.0f, 0.0f, 0);
						int childCount = drawerLayout.getChildCount();
						int index = 0x0;
						while (index < childCount) {
							drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
							index++;
						}
						cancelEvent.recycle();
						drawerLayout.childrenCanceledTouch = true;
					}
				}
				break;
			}
			case 3: {
				((SwipeRefreshLayout) this.target).returningToStart = true;
				SwipeRefreshLayout layout = (SwipeRefreshLayout) this.target;
				int offset = layout.currentTargetOffsetTop;
				// The animation starts from paddingTop plus the current currentTargetOffsetTop,
				// after returningToStart has been set.
				SwipeRefreshLayout.animateOffsetToStartPosition(layout, layout.getPaddingTop() + offset, layout.returnToStartPositionListener);
				break;
			}
			case 4: {
				((SelectionController) this.target).select(0);
				break;
			}
			case 5: {
				// Sends a keep-alive sequence after 20 seconds without activity
				byte[] keepAlive = { 0, 24 };
				while (true) {
					((BondedBluetoothConnection) this.target).lastActivity = System.currentTimeMillis();
					while (true) {
						BondedBluetoothConnection transport = (BondedBluetoothConnection) this.target;
						if (transport.linkState == 2) {
							return;
						}
						if ((transport.linkState == 0) || (transport.outStream == null)) {
							try {
								Thread.sleep(100);
								break;
							} catch (Exception exception) {
								break;
							}
						} else {
							try {
								Thread.sleep(1000);
							} catch (Exception exception) {
							}
							if (((BondedBluetoothConnection) this.target).lastActivity + 20000 < System.currentTimeMillis()) {
								((BondedBluetoothConnection) this.target).suspendQueueing();
								try {
									((BondedBluetoothConnection) this.target).sendBytes(keepAlive);
								} catch (Exception exception) {
								}
								((BondedBluetoothConnection) this.target).lastActivity = System.currentTimeMillis();
								((BondedBluetoothConnection) this.target).queueWrites = ((BondedBluetoothConnection) this.target).savedQueueWrites;
							}
						}
					}
				}
			}
			case 6: {
				// Sends a keep-alive byte after 20 seconds without activity
				byte[] keepAlive = { 24 };
				while (true) {
					((FileStreamPort) this.target).lastActivity = System.currentTimeMillis();
					while (true) {
						FileStreamPort transport = (FileStreamPort) this.target;
						if (transport.linkState == 2) {
							return;
						}
						if ((transport.linkState == 0) || (transport.outStream == null)) {
							try {
								Thread.sleep(100);
								break;
							} catch (Exception exception) {
								break;
							}
						} else {
							try {
								Thread.sleep(1000);
							} catch (Exception exception) {
							}
							if (((FileStreamPort) this.target).lastActivity + 20000 < System.currentTimeMillis()) {
								((FileStreamPort) this.target).suspendQueueing();
								try {
									((FileStreamPort) this.target).sendBytes(keepAlive);
								} catch (Exception exception) {
								}
								((FileStreamPort) this.target).lastActivity = System.currentTimeMillis();
								((FileStreamPort) this.target).queueWrites = ((FileStreamPort) this.target).savedQueueWrites;
							}
						}
					}
				}
			}
			case 7: {
				// Sends a keep-alive byte after 20 seconds without activity
				byte[] keepAlive = { 24 };
				while (true) {
					((NetworkPrinterConnection) this.target).lastActivity = System.currentTimeMillis();
					while (true) {
						NetworkPrinterConnection transport = (NetworkPrinterConnection) this.target;
						if (transport.linkState == 2) {
							return;
						}
						if ((transport.linkState == 0) || (transport.input == null)) {
							try {
								Thread.sleep(100);
								break;
							} catch (Exception exception) {
								break;
							}
						} else {
							try {
								Thread.sleep(1000);
							} catch (Exception exception) {
							}
							if (((NetworkPrinterConnection) this.target).lastActivity + 20000 < System.currentTimeMillis()) {
								((NetworkPrinterConnection) this.target).suspendQueueing();
								try {
									((NetworkPrinterConnection) this.target).sendBytes(keepAlive);
								} catch (Exception exception) {
								}
								((NetworkPrinterConnection) this.target).lastActivity = System.currentTimeMillis();
								((NetworkPrinterConnection) this.target).queueWrites = ((NetworkPrinterConnection) this.target).savedQueueWrites;
							}
						}
					}
				}
			}
			default: {
				// Reads incoming USB data into the transport's receive buffer
				byte[] buffer = new byte[512];
				int received;
				while (true) {
					UsbPrinterTransport transport = (UsbPrinterTransport) this.target;
					int state = transport.linkState;
					if (state == 2) {
						break;
					}
					UsbEndpoint endpoint = transport.readEndpoint;
					if ((state != 0) && (endpoint != null)) {
						received = 0;
						try {
							received = transport.connection.bulkTransfer(endpoint, buffer, 512, 1000);
						} catch (Exception e) {
						}
						// bulkTransfer returns a negative count on timeout or error, and a thrown
						// exception leaves received at 0, so neither adds anything.
						if (received > 0) {
							// The whole chunk is appended to pending byte by byte while its
							// monitor is held.
							synchronized (((UsbPrinterTransport) this.target).pending) {
								for (int index = 0x0; index < received; index = index + 0x1) {
									((UsbPrinterTransport) this.target).pending.add(buffer[index]);
								}
							}
						}
					} else {
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
}
