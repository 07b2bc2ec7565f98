// Replacement for the ImagePicker library's com.lzy.imagepicker.view.CropImageView: only its Style
// enum, which ImagePicker.setStyle takes (this stand-in does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
