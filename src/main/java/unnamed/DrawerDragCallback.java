/*
 * Handles drag gestures for one edge drawer of a DrawerLayout, acting as the callback of a
 * ViewDragHelper that is assigned to dragHelper after construction. Edge drags and touches capture
 * an unlocked drawer. Each position change is turned into an onScreen offset on the drawer's
 * layout params. On release the drawer settles fully open or fully closed, judged by velocity or
 * that offset. When dragging goes idle, the offset decides whether the open or close listener and
 * accessibility events fire, and the combined state of both edge draggers updates drawerState.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

public final class DrawerDragCallback extends ViewDragCallback {
    public final DrawerLayout drawerLayout;
    /**
     * Assigned from outside after construction. onViewDragStateChanged, onViewReleased and
     * onEdgeDragStarted dereference it, so it must be set before the helper delivers those
     * callbacks.
     */
    public ViewDragHelper dragHelper;
    /**
     * The edge this callback serves, compared as 3 for left and 5 for right by tryCaptureView and
     * onViewCaptured.
     */
    public final int gravity;
    public final WorkerTask peekRunnable = new WorkerTask(this, 2);

    public DrawerDragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        this.gravity = gravity;
    }

    public final void cancelPeek() {
        this.drawerLayout.removeCallbacks(this.peekRunnable);
    }

    /**
     * Capture requires isDrawerView, checkDrawerViewAbsoluteGravity(child, gravity) and
     * getDrawerLockMode(child) == 0 all to hold.
     */
    @Override
    public final boolean tryCaptureView(View child) {
        return this.drawerLayout.isDrawerView(child) && this.drawerLayout.checkDrawerViewAbsoluteGravity(child, this.gravity) && this.drawerLayout.getDrawerLockMode(child) == 0;
    }

    /**
     * Keeps the drawer between fully hidden and fully shown. For a left drawer (gravity 3), left
     * is clamped to [-childWidth, 0]. For a right drawer it is clamped to [parentWidth -
     * childWidth, parentWidth], so with parent 1080 and child 300 a request of 700 becomes 780.
     */
    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        if(this.drawerLayout.checkDrawerViewAbsoluteGravity(child, 3)) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        else {
            int width = this.drawerLayout.getWidth();
            return Math.max(width - child.getWidth(), Math.min(left, width));
        }
    }

    @Override
    public final int getViewTop(View child) {
        return child.getTop();
    }

    /**
     * The horizontal range equals the drawer width, the same span that clampViewPositionHorizontal
     * allows.
     */
    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        int newState, leftState, rightState;
        boolean fullyClosed;
        View capturedView;
        // Combined state: 1 if either leftDragger.dragState or rightDragger.dragState is 1, else 2 if
        // either is 2, else 0.
        newState = 2;
        capturedView = this.dragHelper.capturedView;
        leftState = this.drawerLayout.leftDragger.dragState;
        rightState = this.drawerLayout.rightDragger.dragState;

        if (leftState == 1 || rightState == 1) {
            newState = 1;
        } else if (leftState != 2 && rightState != 2) {
            newState = 0;
        }

        // Open and close bookkeeping runs only when dragging has gone idle (state 0) and a view is
        // captured. Offsets strictly between 0 and 1 trigger neither branch.
        if (capturedView != null && state == 0) {
            float offset = ((DrawerLayout.LayoutParams)capturedView.getLayoutParams()).onScreen;

            if (offset == 0.0F) {
                fullyClosed = true;
            } else if (offset == 1.0F) {
                fullyClosed = false;
            } else {
                fullyClosed = false;
            }

            if (fullyClosed) {
                DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams)capturedView.getLayoutParams();

                // knownOpen is flipped only on a change, so each close or open callback fires once per
                // transition.
                if (lp.knownOpen) {
                    lp.knownOpen = false;

                    if (this.drawerLayout.drawerListener != null) {
                        this.drawerLayout.drawerListener.onDrawerClosed();
                    }

                    // The close event is sent from the root view, and only while the layout has
                    // window focus. The open event below is sent from the layout itself, without
                    // that check.
                    if (this.drawerLayout.hasWindowFocus()) {
                        View rootView = this.drawerLayout.getRootView();

                        if (rootView != null) {
                            rootView.sendAccessibilityEvent(32);
                        }
                    }
                }
            } else if (offset == 1.0F) {
                DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams)capturedView.getLayoutParams();

                if (!lp.knownOpen) {
                    lp.knownOpen = true;

                    if (this.drawerLayout.drawerListener != null) {
                        this.drawerLayout.drawerListener.onDrawerOpened();
                    }

                    this.drawerLayout.sendAccessibilityEvent(32);
                }
            }
        }

        // drawerState is updated, and onDrawerStateChanged fires, only when the combined state
        // differs from the stored one.
        if (newState != this.drawerLayout.drawerState) {
            this.drawerLayout.drawerState = newState;

            if (this.drawerLayout.drawerListener != null) {
                this.drawerLayout.drawerListener.onDrawerStateChanged();
            }
        }
    }

    /**
     * Converts the new left edge into the fraction of the drawer that is visible. A left drawer of
     * width 300 at left -75 gives (300 - 75) / 300 = 0.75. A right drawer in a 1080 parent at left
     * 855 gives (1080 - 855) / 300 = 0.75.
     */
    @Override
    public final void onViewPositionChanged(View changedView, int left) {
        float offset;
        int childWidth = changedView.getWidth();

        if (this.drawerLayout.checkDrawerViewAbsoluteGravity(changedView, 3)) {
            offset = (float) (childWidth + left);
        } else {
            offset = (float) (this.drawerLayout.getWidth() - left);
        }

        offset /= (float)childWidth;

        this.drawerLayout.setDrawerViewOffset(changedView, offset);

        // A fully hidden drawer becomes INVISIBLE (4), and any visible fraction makes it VISIBLE
        // (0).
        changedView.setVisibility(offset == 0.0F ? 4 : 0);

        this.drawerLayout.invalidate();
    }

    /**
     * Clears isPeeking on the captured drawer before closing the drawer on the opposite edge.
     */
    @Override
    public final void onViewCaptured(View capturedChild) {
        ((DrawerLayout.LayoutParams)capturedChild.getLayoutParams()).isPeeking = false;

        int otherGravity;
        // The drawer at the opposite edge is passed to closeDrawer when this one is captured.
        if (this.gravity == 3) {
            otherGravity = 5;
        } else {
            otherGravity = 3;
        }

        View otherDrawer = this.drawerLayout.findDrawerWithGravity(otherGravity);

        if (otherDrawer != null) {
            this.drawerLayout.closeDrawer(otherDrawer);
        }

    }

    /**
     * Velocity picks the settle target first, and the offset decides only when velocity is zero. A
     * left drawer opens at left 0 on a rightward fling or an offset above 0.5; otherwise it closes
     * at -childWidth. A right drawer settles at parentWidth - childWidth on a leftward fling or an
     * offset above 0.5; otherwise it settles at parentWidth. At exactly 0.5 with no velocity, the
     * drawer closes.
     */
    @Override
    public final void onViewReleased(View releasedChild, float xvel) {
        int left;
        float offset = (((DrawerLayout.LayoutParams) releasedChild.getLayoutParams())).onScreen;
        int childWidth = releasedChild.getWidth();

        if (this.drawerLayout.checkDrawerViewAbsoluteGravity(releasedChild, 3)) {

            if ((xvel > 0.0F) || ((xvel == 0.0F) && (offset > 0.5F))) {
                left = 0;
            } else {
                left = -childWidth;
            }
        } else {
            left = this.drawerLayout.getWidth();

            if ((xvel < 0.0F) || ((xvel == 0.0F) && (offset > 0.5F))) {
                left -= childWidth;
            }

        }

        // The drawer settles at the chosen left and keeps its current top, so only its horizontal
        // position changes.
        this.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        this.drawerLayout.invalidate();
    }

    /**
     * Edge flag bit 1 selects the left drawer, and any other flags select the right one. A missing
     * drawer, or one whose lock mode is not 0, is not captured.
     */
    @Override
    public final void onEdgeDragStarted(int edgeFlags, int activePointerId) {
        View toCapture;

        if ((edgeFlags & 1) == 1) {
            toCapture = this.drawerLayout.findDrawerWithGravity(3);
        } else {
            toCapture = this.drawerLayout.findDrawerWithGravity(5);
        }

        if (toCapture != null && this.drawerLayout.getDrawerLockMode(toCapture) == 0) {
            this.dragHelper.captureChildView(toCapture, activePointerId);
        }
    }

    /**
     * Posts peekRunnable after 160 ms. cancelPeek removes the pending post.
     */
    @Override
    public final void schedulePeek() {
        this.drawerLayout.postDelayed(peekRunnable, 160L);
    }
}
