/*
 * Creates and binds header rows for session lists: an adapter calls createSessionHeaderViewHolder
 * from onCreateViewHolder and bindSessionHeaderViewHolder from onBindViewHolder with the header's
 * date. The text shown is whatever the given function makes of that date.
 */
package com.brivivel.android.app.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.threeten.bp.LocalDateTime;

import rx.functions.Func1;

/**
 * Header rows over sessions, titled from a date by the given function. The layout's root is the
 * TextView.
 */
public class SessionsHeaderDelegate {
    private final Context mContext;
    private final int mLayoutRes;
    /**
     * Called on every bind, so the header text follows the function's format, e.g. a short
     * localized time.
     */
    private final Func1<LocalDateTime, String> mTitleFunc;

    private SessionsHeaderDelegate(Context context, int layoutRes, Func1<LocalDateTime, String> titleFunc) {
        mContext = context;
        mLayoutRes = layoutRes;
        mTitleFunc = titleFunc;
    }

    public static SessionsHeaderDelegate create(Context context, int layoutRes, Func1<LocalDateTime, String> titleFunc) {
        return new SessionsHeaderDelegate(context, layoutRes, titleFunc);
    }

    public SectionHeaderViewHolder createSessionHeaderViewHolder(ViewGroup parent) {
        return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false));
    }

    /**
     * The date is passed to the function as it is; this method does no formatting of its own.
     */
    public void bindSessionHeaderViewHolder(SectionHeaderViewHolder holder, LocalDateTime date) {
        ((TextView) holder.itemView).setText(mTitleFunc.call(date));
    }

    /**
     * Adds no fields; it gives adapters a concrete type to cast to, and its package-private
     * constructor leaves creation to this delegate.
     */
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        SectionHeaderViewHolder(View view) {
            super(view);
        }
    }
}
