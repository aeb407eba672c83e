/*
 * Supplies accessibility data for either a DrawerLayout (mode 0) or a SlidingPaneLayout (mode 1),
 * chosen by which constructor runs, and each method casts layout back to the matching type. In
 * both modes, node info is built by copying from a freshly obtained node that the superclass
 * fills, the layout's class name is set, and only children that isIgnored does not reject are
 * exposed. Events from ignored children are refused. Drawer mode also adds the visible drawer's
 * title to window-state events and walks nested groups, while pane mode lists only visible direct
 * children.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public final class PaneAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * 0 selects drawer behavior and 1 selects pane behavior. It is fixed by the constructor, and
     * every switch treats any value other than 0 as pane mode.
     */
    public final int mode;
    /**
     * Scratch rectangle reused by both bounds copies in copyNodeInfo, so no new Rect is allocated
     * per call.
     */
    public final Rect tempRect;
    /**
     * Typed as ViewGroup so one field serves both modes. Casting it to the wrong layout type for
     * the mode would throw ClassCastException.
     */
    public final ViewGroup layout;

    /**
     * Selects mode 1. The DrawerLayout constructor at the end of the class selects mode 0.
     */
    public PaneAccessibilityDelegate(SlidingPaneLayout layout) {
        this.tempRect = new Rect();
        this.mode = 1;
        this.layout = layout;
    }

    /**
     * In drawer mode, a window-state-change event (type 32) is answered here. The title for the
     * visible drawer's side, left (3) or right (5), is appended to the event text, and true is
     * returned even when no drawer or title exists. Other events, and every event in pane mode, go
     * to the superclass.
     */
    @Override
    public final boolean dispatchPopulate(View child, AccessibilityEvent event) {
        boolean success;
        switch(this.mode) {
            case 0:
                if(event.getEventType() == 32) {
                    List text = event.getText();
                    View view = ((DrawerLayout)this.layout).findVisibleDrawer();
                    if(view != null) {
                        int gravity = ((DrawerLayout)this.layout).getDrawerViewAbsoluteGravity(view);
                        DrawerLayout drawer = (DrawerLayout)this.layout;
                        // Resolves relative gravity against the layout direction, so start and end
                        // drawers map to left or right.
                        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, drawer.getLayoutDirection());
                        CharSequence label;
                        if(absoluteGravity == 3) {
                            label = drawer.titleLeft;
                        }
                        else if(absoluteGravity == 5) {
                            label = drawer.titleRight;
                        }
                        else {
                            label = null;
                        }
                        if(label != null) {
                            text.add(label);
                        }
                    }

                    success = true;
                }
                else {
                    success = super.dispatchPopulate(child, event);
                }

                return success;
            default:
                success = super.dispatchPopulate(child, event);
                return success;
        }
    }

    @Override
    public final void onInitializeEvent(View child, AccessibilityEvent event) {
        super.onInitializeEvent(child, event);
        switch(this.mode) {
            case 0:
                event.setClassName(DrawerLayout.class.getName());
                break;
            default:
                event.setClassName(SlidingPaneLayout.class.getName());
        }

    }

    /**
     * The superclass fills a temporary copy, selected fields are copied from it into info, and
     * then the copy is recycled. Recycling before copyNodeInfo would read from a node that has
     * already gone back to the pool.
     */
    @Override
    public final void onInitializeNodeInfo(View child, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfoCompat compat = null;
        AccessibilityNodeInfo node;
        int childCount;
        View v;
        switch(this.mode) {
            case 0:
                node = AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info.info);
                if(node != null) {
                    compat = new AccessibilityNodeInfoCompat(node);
                }
                super.onInitializeNodeInfo(child, compat);
                ((AccessibilityNodeInfo)info.info).setSource(child);
                ViewParent parent = child.getParentForAccessibility();
                if(parent instanceof View) {
                    v = (View)parent;
                    ((AccessibilityNodeInfo)info.info).setParent(v);
                }

                this.copyNodeInfo(info, compat);
                ((AccessibilityNodeInfo)compat.info).recycle();
                info.setClassName(DrawerLayout.class.getName());
                // Children are added recursively by their accessibility importance, not by
                // visibility as in pane mode.
                this.addChildrenForAccessibility(info, (ViewGroup)child);
                break;
            default:
                node = AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info.info);
                if(node != null) {
                    compat = new AccessibilityNodeInfoCompat(node);
                }
                super.onInitializeNodeInfo(child, compat);
                this.copyNodeInfo(info, compat);
                ((AccessibilityNodeInfo)compat.info).recycle();
                info.setClassName(SlidingPaneLayout.class.getName());
                ((AccessibilityNodeInfo)info.info).setSource(child);
                ViewParent vp = child.getParentForAccessibility();
                if(vp instanceof View) {
                    View view = (View)vp;
                    ((AccessibilityNodeInfo)info.info).setParent(view);
                }

                // Only direct children that are visible (0) and not dimmed are added, and each is
                // first set to importance yes (1).
                childCount = ((SlidingPaneLayout)this.layout).getChildCount();

                for(int i = 0; i < childCount; ++i) {
                    v = ((SlidingPaneLayout)this.layout).getChildAt(i);
                    if(!this.isIgnored(v) && v.getVisibility() == 0) {
                        v.setImportantForAccessibility(1);
                        ((AccessibilityNodeInfo)info.info).addChild(v);
                    }
                }
        }

    }

    /**
     * In both modes, an event from an ignored child is dropped by returning false, without calling
     * the superclass.
     */
    @Override
    public final boolean onRequestSendEvent(ViewGroup parent, View view, AccessibilityEvent event) {
        boolean success;
        switch(this.mode) {
            case 0:
                if(!this.isIgnored(view)) {
                    success = super.onRequestSendEvent(parent, view, event);
                }
                else {
                    success = false;
                }

                return success;
            default:
                if(!this.isIgnored(view)) {
                    success = super.onRequestSendEvent(parent, view, event);
                }
                else {
                    success = false;
                }

                return success;
        }
    }

    public final void addChildrenForAccessibility(AccessibilityNodeInfoCompat info, ViewGroup group) {
        int childCount = group.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View v = group.getChildAt(i);
            if(!this.isIgnored(v)) {
                int important = v.getImportantForAccessibility();
                // Auto importance (0) is promoted to yes (1) and then falls through to be added
                // like case 1. Importance no (2) skips the view itself but recurses into its
                // children if it is a group. Any other value, such as no-hide-descendants, drops
                // the whole subtree.
                switch(important) {
                    case 0:
                        v.setImportantForAccessibility(1);
                    case 1:
                        ((AccessibilityNodeInfo)info.info).addChild(v);
                        break;
                    case 2:
                        if(v instanceof ViewGroup) {
                            this.addChildrenForAccessibility(info, (ViewGroup)v);
                        }
                }
            }
        }

    }


    /**
     * Data flows from sourceInfo into destInfo. Mode 1 also copies movement granularities; mode 0
     * does not.
     */
    public final void copyNodeInfo(AccessibilityNodeInfoCompat destInfo, AccessibilityNodeInfoCompat sourceInfo) {
        Rect rect;
        switch(this.mode) {
            case 0:
                // The same rectangle carries the parent bounds and then the screen bounds, so each
                // is written to destInfo before the next read overwrites it.
                rect = this.tempRect;
                sourceInfo.getBoundsInParent(rect);
                AccessibilityNodeInfoCompat.impl.setBoundsInParent(destInfo.info, rect);
                sourceInfo.getBoundsInScreen(rect);
                AccessibilityNodeInfoCompat.impl.setBoundsInScreen(destInfo.info, rect);
                AccessibilityNodeInfoCompat.impl.setCheckable(destInfo.info, AccessibilityNodeInfoCompat.impl.isCheckable(sourceInfo.info));
                AccessibilityNodeInfoCompat.impl.setPackageName(destInfo.info, sourceInfo.getPackageName());
                destInfo.setClassName(sourceInfo.getClassName());
                AccessibilityNodeInfoCompat.impl.setContentDescription(destInfo.info, sourceInfo.getContentDescription());
                AccessibilityNodeInfoCompat.impl.setEnabled(destInfo.info, sourceInfo.isEnabled());
                AccessibilityNodeInfoCompat.impl.setClickable(destInfo.info, sourceInfo.isClickable());
                AccessibilityNodeInfoCompat.impl.setFocusable(destInfo.info, sourceInfo.isFocusable());
                AccessibilityNodeInfoCompat.impl.setFocused(destInfo.info, sourceInfo.isFocused());
                AccessibilityNodeInfoCompat.impl.setChecked(destInfo.info, AccessibilityNodeInfoCompat.impl.isChecked(sourceInfo.info));
                AccessibilityNodeInfoCompat.impl.setSelected(destInfo.info, sourceInfo.isSelected());
                AccessibilityNodeInfoCompat.impl.setLongClickable(destInfo.info, sourceInfo.isLongClickable());
                destInfo.addAction(sourceInfo.getActions());
                break;
            default:
                rect = this.tempRect;
                sourceInfo.getBoundsInParent(rect);
                AccessibilityNodeInfoCompat.impl.setBoundsInParent(destInfo.info, rect);
                sourceInfo.getBoundsInScreen(rect);
                AccessibilityNodeInfoCompat.impl.setBoundsInScreen(destInfo.info, rect);
                AccessibilityNodeInfoCompat.impl.setCheckable(destInfo.info, AccessibilityNodeInfoCompat.impl.isCheckable(sourceInfo.info));
                AccessibilityNodeInfoCompat.impl.setPackageName(destInfo.info, sourceInfo.getPackageName());
                destInfo.setClassName(sourceInfo.getClassName());
                AccessibilityNodeInfoCompat.impl.setContentDescription(destInfo.info, sourceInfo.getContentDescription());
                AccessibilityNodeInfoCompat.impl.setEnabled(destInfo.info, sourceInfo.isEnabled());
                AccessibilityNodeInfoCompat.impl.setClickable(destInfo.info, sourceInfo.isClickable());
                AccessibilityNodeInfoCompat.impl.setFocusable(destInfo.info, sourceInfo.isFocusable());
                AccessibilityNodeInfoCompat.impl.setFocused(destInfo.info, sourceInfo.isFocused());
                AccessibilityNodeInfoCompat.impl.setChecked(destInfo.info, AccessibilityNodeInfoCompat.impl.isChecked(sourceInfo.info));
                AccessibilityNodeInfoCompat.impl.setSelected(destInfo.info, sourceInfo.isSelected());
                AccessibilityNodeInfoCompat.impl.setLongClickable(destInfo.info, sourceInfo.isLongClickable());
                destInfo.addAction(sourceInfo.getActions());
                int granularities = AccessibilityNodeInfoCompat.impl.getMovementGranularities(sourceInfo.info);
                AccessibilityNodeInfoCompat.impl.setMovementGranularities(destInfo.info, granularities);
        }

    }

    /**
     * Mode 0: when findOpenDrawer() returns a view, every other child is ignored; when it returns
     * null, nothing is ignored. Other modes defer to isDimmed.
     */
    public final boolean isIgnored(View child) {
        boolean success;
        switch(this.mode) {
            case 0:
                View view = ((DrawerLayout)this.layout).findOpenDrawer();
                success = view != null && view != child;
                break;
            default:
                success = ((SlidingPaneLayout)this.layout).isDimmed(child);
        }

        return success;
    }

    /**
     * Selects mode 0, which every drawer-mode cast relies on.
     */
    public PaneAccessibilityDelegate(DrawerLayout layout) {
        this.tempRect = new Rect();
        this.mode = 0;
        this.layout = layout;
    }
}
