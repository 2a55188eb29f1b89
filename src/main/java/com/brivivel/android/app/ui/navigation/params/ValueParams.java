/*
 * Base of params that hold one value. Subclasses add a typed accessor and a CREATOR built by
 * creator, and parcelling writes and reads that value with Parcel's generic writeValue and
 * readValue.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.ui.navigation.ContentParams;

import rx.functions.Func1;

/**
 * Params holding one value (a String or a Parcelable item), parcelled with Parcel.writeValue.
 */
abstract class ValueParams<T> implements ContentParams {
    final T value;

    ValueParams(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    ValueParams(Parcel in) {
        // ValueParams's class loader resolves the Parcelable item classes when the value is read
        // back.
        this.value = (T) in.readValue(ValueParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    /**
     * Adapts a Parcel reader and an array factory into a Parcelable.Creator, which any params
     * class in this package can use, including ones that don't extend ValueParams.
     */
    static <P> Creator<P> creator(Func1<Parcel, P> read, Func1<Integer, P[]> newArray) {
        return new Creator<P>() {
            @Override
            public P createFromParcel(Parcel source) {
                return read.call(source);
            }

            @Override
            public P[] newArray(int size) {
                return newArray.call(size);
            }
        };
    }
}
