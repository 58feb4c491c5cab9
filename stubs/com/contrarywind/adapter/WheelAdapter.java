// Stand-in for the wheel adapter interface of the WheelView library (com.contrarywind:wheelview, not
// served by Maven Central): the items a picker column shows.
package com.contrarywind.adapter;

/**
 * Not generic here, unlike the library's WheelAdapter<T>.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
