/*
 * Holds a fixed-size array of booleans, all false at first, and calls every registered listener
 * after each set, whether or not the value changed. Callers can test the whole array, or a
 * half-open range of it, for all-true.
 */
package com.qihoo360.bang.recyclingserving.common2;

import java.util.ArrayList;

/**
 * <p>布尔值数组，多处需从一组值中判定，其中一个值的改变会影响结果，且会影响多处观察者，因此需要能通知观察者的Boolean数组
 */
public class ObservableBooleanArray {

    public interface OnValueChangedListener {
        void onValueChanged(int index, boolean newValue);
    }

    private final boolean[] values;

    private ArrayList<OnValueChangedListener> listeners;

    public ObservableBooleanArray(int size) {
        values = new boolean[size];
    }

    public boolean isAllTrue() {
        return isRangeTrue(0, values.length);
    }

    public boolean get(int i) {
        return values[i];
    }

    public void set(int i, boolean value) {
        values[i] = value;
        notifyListeners(i, value);
    }

    /**
     * Checks indices from start up to but not including end, so an empty range (start == end)
     * returns true.
     */
    public boolean isRangeTrue(int start, int end) {
        for (int i = start; i < end; i++) {
            if (!values[i]) return false;
        }
        return true;
    }

    /**
     * The listener list is created on the first add. Adding the same listener twice keeps both
     * entries, so it is called twice per set.
     */
    public boolean addListener(OnValueChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners.add(listener);
    }

    private void notifyListeners(int i, boolean value) {
        if (listeners != null) {
            for (OnValueChangedListener listener : listeners) {
                listener.onValueChanged(i, value);
            }
        }
    }

}
