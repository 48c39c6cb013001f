package com.quanovik.utility;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A stack of cards: the first views of its adapter laid over each other, the first on top, each
 * lower card shifted a little down and right so the stack shows.
 */
public class SwipeStack extends FrameLayout {
    private static final int STACK_SIZE = 3;
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }
    };

    public SwipeStack(Context context) {
        super(context);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillStack();
    }

    private void fillStack() {
        removeAllViews();
        setClipToPadding(false); // the lower cards are shifted into the padding
        int offset = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = Math.min(STACK_SIZE, adapter.getCount()) - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            card.setTranslationX(i * offset);
            card.setTranslationY(i * offset);
            card.setClickable(false);
            addView(card);
        }
    }
}
