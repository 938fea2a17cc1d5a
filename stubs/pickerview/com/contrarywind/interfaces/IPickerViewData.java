// Stand-in for Android-PickerView (not served here).
package com.contrarywind.interfaces;

/** An item that a picker wheel shows. */
public interface IPickerViewData {
    String getPickerViewText();
}
