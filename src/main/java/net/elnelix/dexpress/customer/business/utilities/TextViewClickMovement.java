/*
 * Sends touches on a TextView's links to a listener instead of opening them. onTouchEvent records
 * the widget and its text, then feeds a GestureDetector. On a tap, the detector finds the URLSpan
 * under the finger, classifies its URL by prefix and reports the link's visible text. On a long
 * press, it reports only the URL. Any touch the detector doesn't claim falls through to
 * LinkMovementMethod. Because widget and buffer are set on each touch, linkAt only works after
 * onTouchEvent has run.
 */
package net.elnelix.dexpress.customer.business.utilities;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tap or a long press on a link of a TextView to a listener, instead of opening the link.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType linkType, String url);

        void onLongClick(String url);
    }

    public enum LinkType {
        PHONE, EMAIL_ADDRESS, WEB_URL, NONE
    }

    private final OnTextViewClickMovementListener listener;
    private final GestureDetector gestureDetector;
    private TextView widget;
    private Spannable buffer;

    public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                URLSpan link = linkAt(event);
                if (link == null) {
                    return false;
                }
                String url = link.getURL();
                LinkType type = url.startsWith("tel:") ? LinkType.PHONE : url.startsWith("mailto:") ? LinkType.EMAIL_ADDRESS
                        : url.startsWith("http") ? LinkType.WEB_URL : LinkType.NONE;
                // Reports the characters the span covers on screen, which can differ from its URL.
                listener.onLinkClicked(buffer.subSequence(buffer.getSpanStart(link), buffer.getSpanEnd(link)).toString(), type, url);
                // Returning true stops the || in onTouchEvent from also passing this up event to
                // super.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                URLSpan link = linkAt(event);
                if (link != null) {
                    listener.onLongClick(link.getURL());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        this.widget = widget;
        this.buffer = buffer;
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(widget, buffer, event);
    }

    private URLSpan linkAt(MotionEvent event) {
        // Converts the touch into text-layout coordinates by removing padding and adding scroll: a
        // tap at x 40 with 16 of left padding and no scroll lands at x 24.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        // When several spans cover the offset, only the first is used; when none does, the result
        // is null, which both handlers treat as no link.
        return links.length > 0 ? links[0] : null;
    }
}
