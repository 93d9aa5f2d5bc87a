package com.belrito.market.ui.rxbinding;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * A text-view text change event.
 */
public final class TextViewTextChangeEvent extends ViewEvent<TextView> {
    /**
     * Create a text change event for {@code view}.
     */
    @CheckResult
    @NonNull
    public static TextViewTextChangeEvent create(@NonNull TextView view, @NonNull CharSequence text, int start,
                                                 int before, int count) {
        return new TextViewTextChangeEvent(view, text, start, before, count);
    }
    private final CharSequence text;
    private final int start;
    private final int before;
    private final int count;
    private TextViewTextChangeEvent(@NonNull TextView view, @NonNull CharSequence text, int start, int before, int count) {
        super(view);
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }
    @NonNull
    public CharSequence getText() {
        return text;
    }
    public int getStart() {
        return start;
    }
    public int getBefore() {
        return before;
    }
    public int getCount() {
        return count;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextViewTextChangeEvent)) {
            return false;
        }
        TextViewTextChangeEvent other = (TextViewTextChangeEvent) o;
        return other.getView() == getView()
                && text.equals(other.text)
                && start == other.start
                && before == other.before
                && count == other.count;
    }
    @Override
    public int hashCode() {
        int result = 17;
        result = result * 37 + getView().hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + start;
        result = result * 37 + before;
        result = result * 37 + count;
        return result;
    }
    @Override
    public String toString() {
        return "TextViewTextChangeEvent{"
                + "text="
                + text
                + ", start="
                + start
                + ", before="
                + before
                + ", count="
                + count
                + ", view="
                + getView()
                + '}';
    }
}
