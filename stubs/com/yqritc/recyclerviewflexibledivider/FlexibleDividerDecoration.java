// Stand-in for com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
// (RecyclerView-FlexibleDivider, not served): a divider of one colour after each item; its size
// comes from a dimension or a provider per position, a provider may hide it, and the last item
// has none unless showLastDivider() is set.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected final SizeProvider sizeProvider;
    protected final VisibilityProvider visibilityProvider;
    protected final boolean showLastDivider;

    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        sizeProvider = builder.sizeProvider;
        visibilityProvider = builder.visibilityProvider;
        showLastDivider = builder.showLastDivider;
    }

    /** The divider's size after the child, 0 where it has none. */
    protected int dividerSize(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION
                || (!showLastDivider && position == parent.getAdapter().getItemCount() - 1)
                || visibilityProvider.shouldHideDivider(position, parent)) {
            return 0;
        }
        return sizeProvider.dividerSize(position, parent);
    }

    public static class Builder<T extends Builder> {
        private final Context context;
        /**
         * With no colour set, this stub draws one flat light-grey colour; the library, when no
         * colour, paint or drawable is given, draws the theme's list divider drawable instead.
         */
        private int color = 0xFFDDDDDD;
        private SizeProvider sizeProvider = new SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                return 2;
            }
        };
        private VisibilityProvider visibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                return false;
            }
        };
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            final int size = context.getResources().getDimensionPixelSize(sizeId);
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public T sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }
    }
}
