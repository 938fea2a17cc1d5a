package com.contrarywind.interfaces;

/** Stand-in for Android-PickerView (not served here): an item that a picker wheel shows. */
public interface IPickerViewData {
    String getPickerViewText();
}
