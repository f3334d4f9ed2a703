/*
 * Shows each slide's thumbnails in a horizontally scrolling strip and turns each scroll offset
 * into the slide under the play head. Groups are built first, each one appending its thumbnails to
 * thumbs, and then added to imageGroups. ThumbStrip.onMeasure lays the groups out and writes every
 * thumbnail's x, and ThumbStrip.onDraw paints the thumbnails at those positions. onScrollChanged
 * maps the scroll offset to a group index, a 0..1 progress and currentThumb, and reports them to
 * the ImageGroupListener. The sizing setters request a new layout so that the positions follow any
 * change in widths or gaps.
 */
package com.km.musicslideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.util.PreviewTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of thumbnail groups, one group per slide. The centre line of the strip is the
 * play head: at scroll 0 it sits on the first thumbnail, at the end of the scroll range on the
 * last one. Each scroll is turned into the group under the play head and the strip's progress
 * (0..1), reported to the ImageGroupListener.
 */
public class PreviewThumbPlayer extends HorizontalScrollView {

    /**
     * Measuring and scrolling both walk this list in order, so its order is the order of the
     * groups on screen; ImageGroup does not add itself here.
     */
    public List<ImageGroup> imageGroups = new ArrayList<>();
    public ImageGroup currentGroup;
    /**
     * Filled only by the ImageGroup constructor, in the order the groups are built, so it holds
     * every thumbnail of every group in strip order.
     */
    public List<ImageItem> thumbs = new ArrayList<>();
    public ImageItem currentThumb;
    public OnThumbClickListener thumbClickListener;
    public ImageGroupListener imageGroupListener;
    public boolean isTouching;
    /**
     * While true, onScrollChanged first moves the strip to the offset it is given; a touch down
     * clears it so the user takes over.
     */
    public boolean autoScrolling;

    public int imageHeight;
    public int imageWidth;
    public int startPaddingWidth;
    public int endPaddingWidth;
    public int groupPaddingWidth;
    public int paddingVerticalHeight;

    public GestureDetector gestureDetector;
    public ThumbStrip strip;
    public Paint paint = new Paint();

    public PreviewThumbPlayer(Context context) {
        super(context);
        init();
    }

    public PreviewThumbPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setHorizontalScrollBarEnabled(false);
        // The tap listener is given this view, so it can read the thumbnails and the click
        // listener held here.
        gestureDetector = new GestureDetector(getContext(), new PreviewTapListener(this));
        strip = new ThumbStrip(getContext());
        addView(strip);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        // Each sizing setter asks the strip to lay out again, because item.x and the strip's width
        // are worked out only in ThumbStrip.onMeasure.
        strip.requestLayout();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        strip.requestLayout();
    }

    public void setStartPaddingWidth(int startPaddingWidth) {
        this.startPaddingWidth = startPaddingWidth;
        strip.requestLayout();
    }

    public void setEndPaddingWidth(int endPaddingWidth) {
        this.endPaddingWidth = endPaddingWidth;
        strip.requestLayout();
    }

    public void setGroupPaddingWidth(int groupPaddingWidth) {
        this.groupPaddingWidth = groupPaddingWidth;
        strip.requestLayout();
    }

    public void setPaddingVerticalHeight(int paddingVerticalHeight) {
        this.paddingVerticalHeight = paddingVerticalHeight;
        strip.requestLayout();
    }

    public void setImageGroupListener(ImageGroupListener imageGroupListener) {
        this.imageGroupListener = imageGroupListener;
    }

    public List<ImageGroup> getImageGroupList() {
        return imageGroups;
    }

    public int itemWidth(ImageItem item) {
        // A width of zero or less means the thumbnail takes the common imageWidth, so the
        // measuring and the group lookup agree on its size.
        return item.width > 0 ? item.width : imageWidth;
    }

    public int groupWidth(ImageGroup group) {
        int width = 0;
        for (ImageItem item : group.items) {
            width += itemWidth(item);
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touch state is tracked before the event is handled, so that scrolls caused by this
        // gesture report isTouching as true.
        if (action == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            autoScrolling = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        // The gesture detector sees every event for taps, while the scroll view's own handling
        // still decides the result.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Called by the view system for each scroll, and by the editor's timer with autoScrolling set:
     * then the strip is moved to the given position first.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int position = getScrollX();
        if (autoScrolling && position != l) {
            // scrollTo runs onScrollChanged again if the offset changes; that inner call reads the
            // new offset and does the reporting.
            scrollTo(l, 0);
            if (getScrollX() != position) {
                return; // the scroll came back through here and was reported
            }
            // If the strip could not move, the requested offset is used as it is, and the progress
            // below is clamped.
            position = l;
        }
        if (imageGroups.isEmpty()) {
            return;
        }
        // the group whose thumbnails (and the gap after them) hold the play head
        int groupIndex = -1;
        int length = 0;
        for (int i = 0; i < imageGroups.size(); i++) {
            // Each group spans its thumbnails plus the gap after it, except the last one; with
            // widths 100 and 50 and a gap of 10 the spans are 110 and 50, so offset 105 falls in
            // group 0 and offset 110 in group 1.
            int span = groupWidth(imageGroups.get(i)) + (i < imageGroups.size() - 1 ? groupPaddingWidth : 0);
            if (groupIndex < 0 && position < length + span) {
                groupIndex = i;
            }
            length += span;
        }
        // An offset at or past the total span, such as 200 in the example above, falls in no group
        // and is given the last group.
        if (groupIndex < 0) {
            groupIndex = imageGroups.size() - 1;
        }
        // Progress covers the whole strip and not one group: offset 80 over a total of 160 gives
        // 0.5.
        float progress = length > 0 ? Math.max(0f, Math.min(1f, position / (float) length)) : 0f;

        // At offset 0 this equals the first thumbnail's x as laid out by onMeasure, so
        // currentThumb ends as the last thumbnail that starts at or before the play head.
        int headX = startPaddingWidth + groupPaddingWidth + position;
        for (ImageItem item : thumbs) {
            if (item.x <= headX) {
                currentThumb = item;
            }
        }
        ImageGroup group = imageGroups.get(groupIndex);
        // Groups are compared by reference, so selection is reported only when the group under the
        // play head changes, while progress is reported on every scroll.
        if (group != currentGroup) {
            currentGroup = group;
            if (imageGroupListener != null) {
                imageGroupListener.onGroupSelected(groupIndex);
            }
        }
        if (imageGroupListener != null) {
            imageGroupListener.onGroupProgress(groupIndex, progress, isTouching);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // the play head
        paint.setColor(Color.WHITE);
        // The play head is the middle of the visible area in content coordinates; it is drawn
        // after the children, so it stays on top of the thumbnails.
        int x = getScrollX() + getWidth() / 2;
        canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
    }

    public static class ImageItem {
        public Bitmap bitmap;
        public int width;
        public int x;
        public int height;

        /**
         * x is written again by ThumbStrip.onMeasure on every layout, so the value passed here
         * lasts only until the next measure.
         */
        public ImageItem(Bitmap bitmap, int width, int x, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.x = x;
            this.height = height;
        }
    }

    /**
     * The thumbnails of one slide; startIndex and endIndex (exclusive) locate them in thumbs.
     */
    public class ImageGroup {
        public int startIndex;
        public int endIndex;
        public List<ImageItem> items;

        public ImageGroup(int startIndex, List<ImageItem> items) {
            this.startIndex = startIndex;
            // endIndex is exclusive: a group that starts at 3 and holds 2 items covers thumbs 3
            // and 4.
            this.endIndex = startIndex + items.size();
            this.items = items;
            thumbs.addAll(items);
        }
    }

    /**
     * The scrolled content: start padding, the groups each after a group gap, a gap, end padding.
     */
    public class ThumbStrip extends View {
        public Rect rect = new Rect();

        public ThumbStrip(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Start padding, then a gap before each group, then a gap and end padding: with
            // padding 20, gap 10, end padding 20 and one group of two 100-wide thumbnails, the
            // items sit at 30 and 130 and the strip is 260 wide.
            int x = startPaddingWidth;
            for (ImageGroup group : imageGroups) {
                x += groupPaddingWidth;
                for (ImageItem item : group.items) {
                    item.x = x;
                    x += itemWidth(item);
                }
            }
            x += groupPaddingWidth + endPaddingWidth;
            setMeasuredDimension(x, imageHeight + 2 * paddingVerticalHeight);
        }

        @Override
        public void onDraw(Canvas canvas) {
            paint.setColor(Color.DKGRAY);
            for (ImageItem item : thumbs) {
                // A height of zero or less falls back to imageHeight, and every thumbnail is drawn
                // from the same top, paddingVerticalHeight.
                int height = item.height > 0 ? item.height : imageHeight;
                rect.set(item.x, paddingVerticalHeight, item.x + itemWidth(item), paddingVerticalHeight + height);
                if (item.bitmap != null) {
                    // A null source rectangle scales the whole bitmap into the thumbnail's
                    // rectangle; a thumbnail with no bitmap is drawn as a dark grey block.
                    canvas.drawBitmap(item.bitmap, null, rect, null);
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }

    public interface ImageGroupListener {
        void onGroupSelected(int index);

        void onGroupProgress(int groupIndex, float groupProgress, boolean isScrolling);
    }

    public interface OnThumbClickListener {
        void onThumbClick(int index);
    }
}
